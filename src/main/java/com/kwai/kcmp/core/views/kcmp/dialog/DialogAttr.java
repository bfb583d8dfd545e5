/*
 * Builds a dialog's attribute set through chained setters. Each setter first offers the call to a
 * hot-patch hook. If no patch answers, it checks reference arguments for null, hands a fixed key
 * and the value to the inherited with method, and returns this so calls can be chained in any
 * order.
 */
package com.kwai.kcmp.core.views.kcmp.dialog;

import com.kwai.kcmp.core.base.ContainerAttr;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DialogAttr extends ContainerAttr {
    /**
     * Private key names that match the literal text each setter passes to with, so a renamed key
     * has to change in both places.
     */
    private static final String CANCELABLE = "cancelable";

    private static final String MASK = "mask";

    private static final String MASK_COLOR = "maskColor";

    private static final String MESSAGE = "message";

    private static final String CONFIRM_VALUE = "confirmValue";

    private static final String TITLE = "title";

    private static final String CANCEL_VALUE = "cancelValue";

    public static final DialogAttr.Companion Companion = new DialogAttr.Companion((DefaultConstructorMarker)null);

    public DialogAttr() {
        super();
    }

    @NotNull
    public final DialogAttr cancelable(boolean isCancelable) {
        // Hot-patch hook: a patched implementation hands back its own result.
        Object patched = PatchProxy.applyBoolean(DialogAttr.class, "1", this, isCancelable);
        // PatchProxyResult.class is the sentinel for "no patch". Any other value is cast and
        // returned in place of this, and the attribute below is not written.
        if (patched != PatchProxyResult.class) {
            return (DialogAttr) patched;
        }
        // Booleans skip the null check and go straight to with.
        this.with("cancelable", isCancelable);
        return this;
    }

    @NotNull
    public final DialogAttr mask(boolean hasMask) {
        Object patched = PatchProxy.applyBoolean(DialogAttr.class, "2", this, hasMask);
        if (patched != PatchProxyResult.class) {
            return (DialogAttr) patched;
        }
        this.with("mask", hasMask);
        return this;
    }

    @NotNull
    public final DialogAttr maskColor(@NotNull String maskColor) {
        // Reference arguments use applyOneRefs, whose argument order (value, this, class, id)
        // differs from applyBoolean's (class, id, this, value).
        Object patched = PatchProxy.applyOneRefs(maskColor, this, DialogAttr.class, "3");
        if (patched != PatchProxyResult.class) {
            return (DialogAttr) patched;
        }
        // The check runs only after the hook, so a patch sees the raw argument. A null here
        // throws, naming the parameter, and nothing is written.
        Intrinsics.checkNotNullParameter(maskColor, "maskColor");
        this.with("maskColor", maskColor);
        return this;
    }

    @NotNull
    public final DialogAttr message(@NotNull String msg) {
        Object patched = PatchProxy.applyOneRefs(msg, this, DialogAttr.class, "4");
        if (patched != PatchProxyResult.class) {
            return (DialogAttr) patched;
        }
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.with("message", msg);
        return this;
    }

    @NotNull
    public final DialogAttr confirmValue(@NotNull String value) {
        Object patched = PatchProxy.applyOneRefs(value, this, DialogAttr.class, "5");
        if (patched != PatchProxyResult.class) {
            return (DialogAttr) patched;
        }
        Intrinsics.checkNotNullParameter(value, "value");
        this.with("confirmValue", value);
        return this;
    }

    @NotNull
    public final DialogAttr title(@NotNull String title) {
        Object patched = PatchProxy.applyOneRefs(title, this, DialogAttr.class, "6");
        if (patched != PatchProxyResult.class) {
            return (DialogAttr) patched;
        }
        Intrinsics.checkNotNullParameter(title, "title");
        this.with("title", title);
        return this;
    }

    @NotNull
    public final DialogAttr cancelValue(@NotNull String value) {
        Object patched = PatchProxy.applyOneRefs(value, this, DialogAttr.class, "7");
        if (patched != PatchProxyResult.class) {
            return (DialogAttr) patched;
        }
        Intrinsics.checkNotNullParameter(value, "value");
        this.with("cancelValue", value);
        return this;
    }

    /**
     * Holds no state. The public constructor takes a marker only to reach the private one, and the
     * static Companion field passes null for it.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
