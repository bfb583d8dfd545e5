/*
 * Sets button attributes through chainable setters. Each setter lets a PatchProxy patch take over
 * first and checks that its argument is non-null. It then logs the attribute name under the
 * KCMPButton tag and stores the value with the base class's with, under a key equal to the method
 * name. It returns this so calls can be chained, as in text("OK").fontSize(14.0).
 */
package com.kwai.kcmp.core.views.kcmp.button;

import com.kwai.kcmp.core.base.Attr;
import com.kwai.kcmp.core.log.KLog;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ButtonAttr extends Attr {
    /**
     * <p>
     * 设置文本颜色
     */
    @NotNull
    public final ButtonAttr color(@NotNull String color) {
        // When the patch returns anything other than the PatchProxyResult class sentinel, that
        // object is returned in place of this and the value is not stored.
        Object applyOneRefs = PatchProxy.applyOneRefs(color, this, ButtonAttr.class, "3");
        if (applyOneRefs != PatchProxyResult.class) {
            return (ButtonAttr) applyOneRefs;
        }
        Intrinsics.checkNotNullParameter(color, "color");
        // Only the attribute name is logged, never the value.
        KLog.INSTANCE.i("KCMPButton", "color");
        with("color", color);
        return this;
    }

    @NotNull
    public final ButtonAttr fontFamily(@NotNull String family) {
        Object applyOneRefs = PatchProxy.applyOneRefs(family, this, ButtonAttr.class, "6");
        if (applyOneRefs != PatchProxyResult.class) {
            return (ButtonAttr) applyOneRefs;
        }
        Intrinsics.checkNotNullParameter(family, "family");
        KLog.INSTANCE.i("KCMPButton", "fontFamily");
        with("fontFamily", family);
        return this;
    }

    /**
     * <p>
     * 设置文本字体大小
     */
    @NotNull
    public final ButtonAttr fontSize(double size) {
        // fontSize takes a primitive double, so it uses the double variant of the patch hook and
        // has no null check.
        Object applyDouble = PatchProxy.applyDouble(ButtonAttr.class, "4", this, size);
        if (applyDouble != PatchProxyResult.class) {
            return (ButtonAttr) applyDouble;
        }
        KLog.INSTANCE.i("KCMPButton", "fontSize");
        // The double is boxed so the base class receives an object; for example, 14.0 is stored as
        // a Double of 14.0 under fontSize.
        with("fontSize", Double.valueOf(size));
        return this;
    }

    @NotNull
    public final ButtonAttr fontStyle(@NotNull String style) {
        Object applyOneRefs = PatchProxy.applyOneRefs(style, this, ButtonAttr.class, "7");
        if (applyOneRefs != PatchProxyResult.class) {
            return (ButtonAttr) applyOneRefs;
        }
        Intrinsics.checkNotNullParameter(style, "style");
        KLog.INSTANCE.i("KCMPButton", "fontStyle");
        with("fontStyle", style);
        return this;
    }

    @NotNull
    public final ButtonAttr fontWeight(@NotNull String weight) {
        Object applyOneRefs = PatchProxy.applyOneRefs(weight, this, ButtonAttr.class, "5");
        if (applyOneRefs != PatchProxyResult.class) {
            return (ButtonAttr) applyOneRefs;
        }
        Intrinsics.checkNotNullParameter(weight, "weight");
        KLog.INSTANCE.i("KCMPButton", "fontWeight");
        with("fontWeight", weight);
        return this;
    }

    /**
     * <p>
     * 设置图片源地址
     */
    @NotNull
    public final ButtonAttr src(@NotNull String src) {
        Object applyOneRefs = PatchProxy.applyOneRefs(src, this, ButtonAttr.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (ButtonAttr) applyOneRefs;
        }
        Intrinsics.checkNotNullParameter(src, "src");
        KLog.INSTANCE.i("KCMPButton", "src");
        // As with every setter here, the key equals the method name; calling src twice passes the
        // second value under the same key, and what happens to the first is up to with in the base
        // class.
        with("src", src);
        return this;
    }

    /**
     * <p>
     * 设置文本内容
     */
    @NotNull
    public final ButtonAttr text(@NotNull String text) {
        Object applyOneRefs = PatchProxy.applyOneRefs(text, this, ButtonAttr.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return (ButtonAttr) applyOneRefs;
        }
        Intrinsics.checkNotNullParameter(text, "text");
        KLog.INSTANCE.i("KCMPButton", "text");
        with("text", text);
        return this;
    }

    @NotNull
    public final ButtonAttr textAlign(@NotNull String align) {
        // Each setter passes its own id string to PatchProxy, here 8, and the ids 1 to 9 are all
        // distinct across the class, so a patch can target one setter.
        Object applyOneRefs = PatchProxy.applyOneRefs(align, this, ButtonAttr.class, "8");
        if (applyOneRefs != PatchProxyResult.class) {
            return (ButtonAttr) applyOneRefs;
        }
        Intrinsics.checkNotNullParameter(align, "align");
        KLog.INSTANCE.i("KCMPButton", "textAlign");
        with("textAlign", align);
        return this;
    }

    @NotNull
    public final ButtonAttr textOverflow(@NotNull String overflow) {
        Object applyOneRefs = PatchProxy.applyOneRefs(overflow, this, ButtonAttr.class, "9");
        if (applyOneRefs != PatchProxyResult.class) {
            return (ButtonAttr) applyOneRefs;
        }
        Intrinsics.checkNotNullParameter(overflow, "overflow");
        KLog.INSTANCE.i("KCMPButton", "textOverflow");
        // Returning this lets textOverflow end a chain or continue it like any other setter.
        with("textOverflow", overflow);
        return this;
    }
}
