/*
 * Adapts a KWUI shadow node and its native view to the KCMPBaseModule prop interface. setProp
 * takes each key and value, rewrites a few compound or web-style values into the finer props the
 * shadow node understands, and passes every other key through unchanged. Those values are frame
 * rects, gradient backgrounds, corner radii, the border shorthand, numeric visibility codes and
 * transform strings. The shadow node and the raw view are both built on first use through the two
 * abstract factories, and the raw view is built from the shadow, so asking for the view also
 * creates the shadow. After a batch of props, updateViewPropsComplete copies the shadow's props
 * onto the Android view, and onDestroy destroys the raw view. Each method first calls PatchProxy,
 * and when that returns anything other than PatchProxyResult.class (or true for void methods), the
 * method returns that result instead of running its own body.
 */
package com.kwai.kcmp.core.render.android.expand.component.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseProps;
import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseView;
import com.kwai.kcmp.component.kwui.android.component.base.KWUICSSViewExtensionKt;
import com.kwai.kcmp.component.kwui.android.component.base.KWUIRenderExtensionKt;
import com.kwai.kcmp.component.kwui.android.component.base.KWUIShadowNode;
import com.kwai.kcmp.component.kwui.android.component.base.event.KWUIEventEmitter;
import com.kwai.kcmp.component.kwui.android.component.swiper.SwiperViewHolderContainer;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt__IterablesKt;
import kotlin.collections.CollectionsKt__MutableCollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt__StringsKt;

import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt__StringNumberConversionsKt;
import kotlin.text.StringsKt__StringsJVMKt;

public abstract class KCMPBaseView<ShadowNode extends KWUIShadowNode, UiBaseView extends KWUIBaseView<?>> extends KCMPBaseModule {

    /**
     * Kotlin Lazy holding the shadow node; it is created by createShadowNode on the first
     * getShadow call.
     */
    @NotNull
    private final Lazy shadow$delegate;

    /**
     * Kotlin Lazy holding the raw view; its initializer reads the shadow, so the shadow is always
     * created before the raw view.
     */
    @NotNull
    private final Lazy rawView$delegate;

    @NotNull
    public abstract UiBaseView createRawView(@NotNull Context context, @NotNull ShadowNode shadowNode);

    @NotNull
    public abstract ShadowNode createShadowNode(@NotNull Context context);

    /**
     * Neither factory runs here; both lambdas capture the context and run only when their Lazy is
     * first read.
     */
    public KCMPBaseView(@NotNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.shadow$delegate = LazyKt.lazy(() -> createShadowLazily(this, context));
        this.rawView$delegate = LazyKt.lazy(() -> createRawViewLazily(this, context));
    }

    private static final KWUIShadowNode createShadowLazily(KCMPBaseView view, Context context) {
        Object apply = PatchProxy.applyTwoRefsWithListener(view, context, null, KCMPBaseView.class, "18");
        if (apply != PatchProxyResult.class) {
            return (KWUIShadowNode) apply;
        }
        // Subclass factory; its result becomes the single shadow node shared by every prop
        // handler.
        KWUIShadowNode shadowNode = view.createShadowNode(context);
        PatchProxy.onMethodExit(KCMPBaseView.class, "18");
        return shadowNode;
    }

    private static final KWUIBaseView createRawViewLazily(KCMPBaseView view, Context context) {
        Object apply = PatchProxy.applyTwoRefsWithListener(view, context, null, KCMPBaseView.class, "19");
        if (apply != PatchProxyResult.class) {
            return (KWUIBaseView) apply;
        }
        // Passing getShadow() here ties the view to the same node that setProp writes into.
        KWUIBaseView rawView = view.createRawView(context, view.getShadow());
        PatchProxy.onMethodExit(KCMPBaseView.class, "19");
        return rawView;
    }

    private final boolean handleBorderRadius(Object propValue) {
        Object applyOneRefs = PatchProxy.applyOneRefs(propValue, this, KCMPBaseView.class, "4");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Boolean) applyOneRefs).booleanValue();
        }
        // Only strings are accepted, in the form "tl,tr,bl,br"; any other type is rejected without
        // touching the shadow.
        if (!(propValue instanceof String)) {
            return false;
        }
        List list;
        try {
            // Splits on commas and parses each piece as a float; one unparsable piece rejects the
            // whole value.
            List<String> parts = StringsKt__StringsKt.split$default((CharSequence) propValue, new String[]{","}, false, 0, 6, (Object) null);
            ArrayList arrayList = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(parts, 10));
            Iterator it = parts.iterator();
            while (it.hasNext()) {
                arrayList.add(Float.valueOf(Float.parseFloat((String) it.next())));
            }
            list = arrayList;
        } catch (NumberFormatException unused) {
            return false;
        }
        // Example: "4,4,0,0" gives four floats, so the top corners get 4 and the bottom corners
        // get 0; three or five values are rejected.
        if (list.size() != 4) {
            return false;
        }
        getShadow().setProp("borderTopLeftRadius", list.get(0));
        getShadow().setProp("borderTopRightRadius", list.get(1));
        // The third value goes to bottom-left and the fourth to bottom-right.
        getShadow().setProp("borderBottomLeftRadius", list.get(2));
        getShadow().setProp("borderBottomRightRadius", list.get(3));
        return true;
    }

    private final boolean handleVisibility(Object propValue) {
        Object applyOneRefs = PatchProxy.applyOneRefs(propValue, this, KCMPBaseView.class, "5");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Boolean) applyOneRefs).booleanValue();
        }
        // Integers are codes: 0 becomes "hidden", 1 becomes "visible" and any other integer
        // becomes "gone". Strings are forwarded as given.
        if (!(propValue instanceof Integer) && !(propValue instanceof String)) {
            return false;
        }
        // Returns the shadow node's own result rather than a fixed true.
        return getShadow().setProp("visibility", propValue instanceof Integer ? ((Number) propValue).intValue() != 0 ? ((Number) propValue).intValue() != 1 ? "gone" : "visible" : "hidden" : (String) propValue);
    }

    private final boolean handleBorder(Object propValue) {
        Object applyOneRefs = PatchProxy.applyOneRefs(propValue, this, KCMPBaseView.class, "6");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Boolean) applyOneRefs).booleanValue();
        }
        // Expects exactly "width style color" separated by single spaces, for example "1 solid
        // red" gives width "1", style "solid" and color "red".
        if (!(propValue instanceof String)) {
            return false;
        }
        List parts = StringsKt__StringsKt.split$default((CharSequence) propValue, new String[]{" "}, false, 0, 6, (Object) null);
        // Repeated spaces produce empty parts, so "1  solid red" has four parts and is rejected.
        if (parts.size() != 3) {
            return false;
        }
        String str = (String) parts.get(0);
        String str2 = (String) parts.get(1);
        String str3 = (String) parts.get(2);
        getShadow().setProp("borderWidth", str);
        getShadow().setProp("borderStyle", str2);
        getShadow().setProp("borderColor", str3);
        return true;
    }

    private final boolean handleTransform(Object propValue) {
        Object applyOneRefs = PatchProxy.applyOneRefs(propValue, this, KCMPBaseView.class, "7");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Boolean) applyOneRefs).booleanValue();
        }
        if (!(propValue instanceof String)) {
            return false;
        }
        ArrayList arrayList;
        try {
            // Splits on "|" into groups, then each group on spaces with empty tokens dropped, and
            // flattens all tokens into one list. Grouping does not matter, only the total token
            // count.
            List<String> parts = StringsKt__StringsKt.split$default((CharSequence) propValue, new String[]{"|"}, false, 0, 6, (Object) null);
            arrayList = new ArrayList();
            for (String str : parts) {
                ArrayList arrayList2 = new ArrayList();
                for (Object obj : StringsKt__StringsKt.split$default(str, new String[]{" "}, false, 0, 6, (Object) null)) {
                    if (((String) obj).length() > 0) {
                        arrayList2.add(obj);
                    }
                }
                CollectionsKt__MutableCollectionsKt.addAll(arrayList, arrayList2);
            }
            // Any count other than eleven rejects the value before any prop is written.
            if (arrayList.size() != 11) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        // 0: rotateZ, 1-2: scale, 3-4: translation relative to size, 5-6: pivot, 9-10: rotateX/rotateY
        try {
            KWUIBaseProps props = getShadow().getProps();
            // The translation tokens are fractions of the current size. For example, width 200
            // with token 3 equal to "0.5" gives translateX 100.
            float width = props.getWidth() * Float.parseFloat((String) arrayList.get(3));
            float height = props.getHeight() * Float.parseFloat((String) arrayList.get(4));
            // The pivot is sent as a map with float "x" and "y" entries built from tokens 5 and 6.
            Map mapOf = MapsKt.mapOf(TuplesKt.to("x", Float.valueOf(Float.parseFloat((String) arrayList.get(5)))), TuplesKt.to("y", Float.valueOf(Float.parseFloat((String) arrayList.get(6)))));
            getShadow().setProp("pivotPoint", mapOf);
            // Rotation and scale tokens are forwarded as the raw strings, not as parsed floats.
            getShadow().setProp("rotateZ", arrayList.get(0));
            getShadow().setProp("scaleX", arrayList.get(1));
            getShadow().setProp("scaleY", arrayList.get(2));
            getShadow().setProp("translateX", Float.valueOf(width));
            getShadow().setProp("translateY", Float.valueOf(height));
            getShadow().setProp("rotateX", arrayList.get(9));
            getShadow().setProp("rotateY", arrayList.get(10));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private final Rect normalizeFrame(Rect frame) {
        Object applyOneRefs = PatchProxy.applyOneRefs(frame, this, KCMPBaseView.class, "9");
        // Inside a SwiperViewHolderContainer the frame is moved to the origin while right and
        // bottom are kept. For example, (10,20,110,220) becomes (0,0,110,220). Any other parent
        // gets the frame unchanged.
        return applyOneRefs != PatchProxyResult.class ? (Rect) applyOneRefs : view().getParent() instanceof SwiperViewHolderContainer ? new Rect(0, 0, frame.right, frame.bottom) : frame;
    }

    private final boolean handleFrame(Object propValue) {
        Object applyOneRefs = PatchProxy.applyOneRefs(propValue, this, KCMPBaseView.class, "8");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Boolean) applyOneRefs).booleanValue();
        }
        // Non-Rect values are rejected.
        Rect rect = propValue instanceof Rect ? (Rect) propValue : null;
        if (rect == null) {
            return false;
        }
        // The Android view gets the normalized rect, but the shadow keeps the original rect.
        // Calling view() here creates the raw view, and so the shadow, if they do not exist yet.
        KWUIRenderExtensionKt.setFrame(view(), normalizeFrame(rect));
        getShadow().setProp("frame", propValue);
        return true;
    }

    private final boolean handleBackgroundImage(Object propValue) {
        Object applyOneRefs = PatchProxy.applyOneRefs(propValue, this, KCMPBaseView.class, "10");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Boolean) applyOneRefs).booleanValue();
        }
        // Non-string values are reported as handled even though nothing is stored.
        if (!(propValue instanceof String)) {
            return true;
        }
        String str = (String) propValue;
        if (!StringsKt__StringsJVMKt.startsWith$default(str, "linear-gradient", false, 2, (Object) null)) {
            // Plain image values such as URLs go to backgroundImage unchanged.
            return getShadow().setProp("backgroundImage", propValue);
        }
        // Strips "linear-gradient(", removes every ")" and trims the result. For example,
        // "linear-gradient(1, #FFF, #000)" becomes "1, #FFF, #000".
        String gradient = StringsKt__StringsKt.trim(StringsKt__StringsJVMKt.replace$default(StringsKt__StringsJVMKt.replace$default(str, "linear-gradient(", "", false, 4, (Object) null), ")", "", false, 4, (Object) null)).toString();
        List parts = StringsKt__StringsKt.split$default((CharSequence) gradient, new String[]{","}, false, 0, 6, (Object) null);
        // At least an angle and two colors are required.
        if (parts.size() < 3) {
            return false;
        }
        try {
            Integer angle = StringsKt__StringNumberConversionsKt.toIntOrNull(StringsKt__StringsKt.trim((String) parts.get(0)).toString());
            // A first part that is not an integer rejects the gradient.
            if (angle == null) {
                return false;
            }
            // Continuing the example, angle 1 maps to 180, and the loop below produces
            // "180,#FFF,#000" with each part trimmed.
            int convertGradientAngle = convertGradientAngle(angle.intValue());
            StringBuilder sb = new StringBuilder();
            sb.append(convertGradientAngle);
            int size = parts.size();
            for (int i = 1; i < size; i++) {
                sb.append(",");
                sb.append(StringsKt__StringsKt.trim((String) parts.get(i)).toString());
            }
            String sb2 = sb.toString();
            Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
            return getShadow().setProp("linearGradient", sb2);
        } catch (NumberFormatException unused) {
            return getShadow().setProp("linearGradient", gradient);
        }
    }

    // Maps the given value modulo 8 to a gradient angle in degrees; negative remainders pass through unchanged.
    private final int convertGradientAngle(int web135Angle) {
        // Examples: 12 % 8 = 4 gives 315, 9 % 8 = 1 gives 180, and -3 stays -3.
        switch (web135Angle % 8) {
            case 0:
                return 0;
            case 1:
                return 180;
            case 2:
                return 270;
            case 3:
                return 90;
            case 4:
                return 315;
            case 7:
                return 135;
            case 5:
                return 45;
            case 6:
                return 225;
            default:
                return web135Angle;
        }
    }

    @Override
    public boolean setProp(@NotNull String propKey, @NotNull Object propValue) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(propKey, propValue, this, KCMPBaseView.class, "3");
        if (applyTwoRefs != PatchProxyResult.class) {
            return ((Boolean) applyTwoRefs).booleanValue();
        }
        Intrinsics.checkNotNullParameter(propKey, "propKey");
        Intrinsics.checkNotNullParameter(propValue, "propValue");
        boolean z = true;
        // Keys with special handling return their handler's result. rotateX and rotateY are
        // forwarded as-is but always report true. Every other key returns whatever the shadow's
        // setProp returns.
        switch (propKey) {
            case "frame":
                return handleFrame(propValue);
            case "backgroundImage":
                return handleBackgroundImage(propValue);
            case "borderRadius":
                return handleBorderRadius(propValue);
            case "rotateX":
                getShadow().setProp("rotateX", propValue);
                break;
            case "rotateY":
                getShadow().setProp("rotateY", propValue);
                break;
            case "visibility":
                return handleVisibility(propValue);
            case "border":
                return handleBorder(propValue);
            case "transform":
                return handleTransform(propValue);
            default:
                z = getShadow().setProp(propKey, propValue);
                break;
        }
        return z;
    }

    @Override
    public void updateViewPropsComplete() {
        if (PatchProxy.applyVoid(this, KCMPBaseView.class, "16")) {
            return;
        }
        // super runs first; the common props are then copied onto the native view before the
        // component applies its own props.
        super.updateViewPropsComplete();
        UiBaseView rawView = rawView();
        // Reads the shadow's props, which the preceding setProp calls have filled.
        KWUICSSViewExtensionKt.setCommonProp(rawView.view(), getProps());
        rawView.applyPropsToView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, KCMPBaseView.class, "17")) {
            return;
        }
        super.onDestroy();
        // Reading the lazy value here builds the raw view and the shadow if they were never
        // requested before this call.
        getRawView().destroy();
    }

    private final ShadowNode getShadow() {
        Object apply = PatchProxy.apply(this, KCMPBaseView.class, "1");
        return apply != PatchProxyResult.class ? (ShadowNode) apply : (ShadowNode) this.shadow$delegate.getValue();
    }

    private final UiBaseView getRawView() {
        Object apply = PatchProxy.apply(this, KCMPBaseView.class, "2");
        return apply != PatchProxyResult.class ? (UiBaseView) apply : (UiBaseView) this.rawView$delegate.getValue();
    }

    @NotNull
    public final KWUIBaseProps getProps() {
        Object apply = PatchProxy.apply(this, KCMPBaseView.class, "14");
        if (apply != PatchProxyResult.class) {
            return (KWUIBaseProps) apply;
        }
        // The props object belongs to the shared shadow node, so it reflects every value written
        // through setProp.
        return getShadow().getProps();
    }

    @NotNull
    public final ShadowNode getShadowNode() {
        Object apply = PatchProxy.apply(this, KCMPBaseView.class, "12");
        if (apply != PatchProxyResult.class) {
            return (ShadowNode) apply;
        }
        return getShadow();
    }

    @NotNull
    public final KWUIEventEmitter getEventEmitter() {
        Object apply = PatchProxy.apply(this, KCMPBaseView.class, "15");
        if (apply != PatchProxyResult.class) {
            return (KWUIEventEmitter) apply;
        }
        // Events come from the shadow node, not the raw view.
        return getShadow().getEventEmitter();
    }

    @Override
    @NotNull
    public View view() {
        Object apply = PatchProxy.apply(this, KCMPBaseView.class, "11");
        // Delegates to the raw view, creating it on the first call.
        return apply != PatchProxyResult.class ? (View) apply : getRawView().view();
    }

    @NotNull
    public final UiBaseView rawView() {
        Object apply = PatchProxy.apply(this, KCMPBaseView.class, "13");
        return apply != PatchProxyResult.class ? (UiBaseView) apply : getRawView();
    }
}
