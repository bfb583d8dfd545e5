/*
 * Wraps an Android view of type T, built by the subclass's createViewInstance, together with a
 * KWUIShadowNode that supplies its props and event emitter. Callers reach the view through view(),
 * which goes to getView() and then to the delegate whose lambda calls createViewInstance with the
 * stored context. The geometry getters read pixel values from that view and convert them to dp
 * with SizeUtil.px2dpAsFloat, returning maps keyed "x"/"y" or "width"/"height". Child lists and
 * prop application are handed to KWUIRawViewExport.DefaultImpls. Every method except getContext,
 * getShadow, destroy and the abstract factory first asks PatchProxy, and any result other than
 * PatchProxyResult.class replaces the normal one.
 */
package com.kwai.kcmp.component.kwui.android.component.base;

import android.content.Context;
import android.view.View;

import com.kwai.kcmp.component.kwui.android.component.base.event.KWUIEventEmitter;
import com.kwai.kcmp.component.kwui.android.utils.SizeUtil;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import cv.f0_2;

import fu.p;
import fu.r;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class KWUIBaseView<T extends View> implements KWUIRawViewExport {

    @NotNull
    private final KWUIShadowNode shadow;
    @NotNull
    private final p view$delegate;
    @NotNull
    private final Context context;

    public KWUIBaseView(@NotNull Context context, @NotNull KWUIShadowNode shadow) {
        f0_2.p(context, "context");
        f0_2.p(shadow, "shadow");
        this.context = context;
        this.shadow = shadow;
        // The view is created lazily on first access
        this.view$delegate = r.a(() -> {
            // The lambda has its own hook check under key "13"; when it supplies a view,
            // createViewInstance is skipped and onMethodExit is not reached.
            Object apply = PatchProxy.
                    applyOneRefsWithListener(this, null, KWUIBaseView.class, "13");
            if (apply != PatchProxyResult.class) {
                return (View) apply;
            }
            View view = KWUIBaseView.this.createViewInstance(KWUIBaseView.this.getContext());
            PatchProxy.onMethodExit(KWUIBaseView.class, "13");
            return view;
        });
    }

    private final T getView() {
        Object apply = PatchProxy.apply(this, KWUIBaseView.class, "1");
        if (apply != PatchProxyResult.class) {
            return (T) apply;
        }
        return (T) this.view$delegate.getValue();
    }

    @Override
    public void applyPropsToView() {
        if (PatchProxy.applyVoid(this, KWUIBaseView.class, "12")) {
            return;
        }
        KWUIRawViewExport.DefaultImpls.applyPropsToView(this);
    }

    /**
     * Works on view(), so if the view does not exist yet this call creates it first.
     */
    public final void clearFocus() {
        if (!PatchProxy.applyVoid(this, KWUIBaseView.class, "9")) {
            view().clearFocus();
        }
    }

    /**
     * Empty by default, so subclasses override it only when their view holds something to release.
     */
    public void destroy() {
    }

    /**
     * Called from the delegate lambda with getContext() and must return a non-null view, since
     * view() hands it out unchecked.
     */
    @NotNull
    public abstract T createViewInstance(@NotNull Context context);

    @Override
    @Nullable
    public List<KWUIRawViewExport> getChildren() {
        Object apply = PatchProxy.apply(this, KWUIBaseView.class, "10");
        if (apply != PatchProxyResult.class) {
            return (List) apply;
        }
        return KWUIRawViewExport.DefaultImpls.getChildren(this);
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @NotNull
    public final KWUIEventEmitter getEventEmitter() {
        Object apply = PatchProxy.apply(this, KWUIBaseView.class, "4");
        if (apply != PatchProxyResult.class) {
            return (KWUIEventEmitter) apply;
        }
        // Both the emitter here and the props below come from getShadow(), which is not final, so
        // a subclass that overrides getShadow changes where they come from.
        return getShadow().getEventEmitter();
    }

    @Nullable
    public Map<String, Object> getLocationOnScreen() {
        Object apply = PatchProxy.apply(this, KWUIBaseView.class, "6");
        if (apply != PatchProxyResult.class) {
            return (Map) apply;
        }
        int[] location = new int[2];
        // Fills location with the view's screen coordinates in pixels, x at index 0 and y at index
        // 1, before conversion to dp.
        view().getLocationOnScreen(location);
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("x", Float.valueOf(SizeUtil.px2dpAsFloat(location[0])));
        hashMap.put("y", Float.valueOf(SizeUtil.px2dpAsFloat(location[1])));
        return hashMap;
    }

    @Nullable
    public Map<String, Object> getOrigin() {
        Object apply = PatchProxy.apply(this, KWUIBaseView.class, "5");
        if (apply != PatchProxyResult.class) {
            return (Map) apply;
        }
        Map<String, Object> hashMap = new HashMap<>();
        // getX and getY give the position relative to the parent including translation, unlike
        // getLocationOnScreen above.
        hashMap.put("x", Float.valueOf(SizeUtil.px2dpAsFloat(view().getX())));
        hashMap.put("y", Float.valueOf(SizeUtil.px2dpAsFloat(view().getY())));
        return hashMap;
    }

    @NotNull
    public final KWUIBaseProps getProps() {
        Object apply = PatchProxy.apply(this, KWUIBaseView.class, "3");
        if (apply != PatchProxyResult.class) {
            return (KWUIBaseProps) apply;
        }
        return getShadow().getProps();
    }

    @NotNull
    public KWUIShadowNode getShadow() {
        return this.shadow;
    }

    @Nullable
    public Map<String, Object> getSize() {
        Object apply = PatchProxy.apply(this, KWUIBaseView.class, "7");
        if (apply != PatchProxyResult.class) {
            return (Map) apply;
        }
        Map<String, Object> hashMap = new HashMap<>();
        // Width and height are the laid-out size, so both are 0 until the view has been through
        // layout.
        hashMap.put("width", Float.valueOf(SizeUtil.px2dpAsFloat(view().getWidth())));
        hashMap.put("height", Float.valueOf(SizeUtil.px2dpAsFloat(view().getHeight())));
        return hashMap;
    }

    public final void requestFocus() {
        if (!PatchProxy.applyVoid(this, KWUIBaseView.class, "8")) {
            view().requestFocus();
        }
    }

    @Override
    public void setChildren(@NotNull List<? extends KWUIRawViewExport> list) {
        if (PatchProxy.applyVoidOneRefs(list, this, KWUIBaseView.class, "11")) {
            return;
        }
        KWUIRawViewExport.DefaultImpls.setChildren(this, list);
    }

    @Override
    @NotNull
    public T view() {
        Object apply = PatchProxy.apply(this, KWUIBaseView.class, "2");
        if (apply != PatchProxyResult.class) {
            return (T) apply;
        }
        return getView();
    }
}
