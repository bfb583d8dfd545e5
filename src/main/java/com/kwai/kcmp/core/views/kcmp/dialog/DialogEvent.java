/*
 * Registers dialog callbacks: each of the four methods wraps a no-argument handler in a
 * one-argument function and passes it to the inherited register method under a fixed lowercase
 * key. Two hot-patch hooks apply per callback, one when registering and one each time the wrapper
 * runs, and they use different strings.
 */
package com.kwai.kcmp.core.views.kcmp.dialog;

import com.kwai.kcmp.core.base.event.Event;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DialogEvent extends Event {
    /**
     * Keys here are all lowercase, unlike the camel case used by the image events, and register
     * receives them exactly as written.
     */
    private static final String ON_DISMISS = "ondismiss";

    private static final String ON_MASK_CLICK = "onmaskclick";

    private static final String ON_CONFIRM = "onconfirm";

    private static final String ON_CANCEL = "oncancel";

    public static final DialogEvent.Companion Companion = new DialogEvent.Companion((DefaultConstructorMarker)null);

    public DialogEvent() {
        super();
    }

    public final void onDismiss(@NotNull Function0<Unit> handler) {
        // Hot-patch hook: a patched implementation replaces the whole call.
        if (PatchProxy.applyVoidOneRefs(handler, this, DialogEvent.class, "1")) {
            return;
        }
        // Runs after the hook, so a patched registration never reaches it. A null handler throws
        // here and nothing is registered.
        Intrinsics.checkNotNullParameter(handler, "handler");
        // The wrapper uses the argument it receives only to pass it to its own hook, then calls
        // handler and returns Unit.INSTANCE.
        this.register("ondismiss", new Function1<Object, Unit>() {
            public final Unit invoke(Object it) {
                // String "5" is for the wrapper's hook, distinct from "1" for onDismiss itself.
                // onMaskClick, onConfirm and onCancel pair "2" with "6", "3" with "7" and "4" with
                // "8" the same way.
                Object patched = PatchProxy.applyTwoRefsWithListener(handler, it, null, DialogEvent.class, "5");
                if (patched != PatchProxyResult.class) {
                    return (Unit) patched;
                }
                handler.invoke();
                Unit result = Unit.INSTANCE;
                // Reached only on the unpatched path and only when the handler returns normally; a
                // throwing handler skips it.
                PatchProxy.onMethodExit(DialogEvent.class, "5");
                return result;
            }
        });
    }

    public final void onMaskClick(@NotNull Function0<Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, DialogEvent.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.register("onmaskclick", new Function1<Object, Unit>() {
            public final Unit invoke(Object it) {
                Object patched = PatchProxy.applyTwoRefsWithListener(handler, it, null, DialogEvent.class, "6");
                if (patched != PatchProxyResult.class) {
                    return (Unit) patched;
                }
                handler.invoke();
                Unit result = Unit.INSTANCE;
                PatchProxy.onMethodExit(DialogEvent.class, "6");
                return result;
            }
        });
    }

    public final void onConfirm(@NotNull Function0<Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, DialogEvent.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.register("onconfirm", new Function1<Object, Unit>() {
            public final Unit invoke(Object it) {
                Object patched = PatchProxy.applyTwoRefsWithListener(handler, it, null, DialogEvent.class, "7");
                if (patched != PatchProxyResult.class) {
                    return (Unit) patched;
                }
                handler.invoke();
                Unit result = Unit.INSTANCE;
                PatchProxy.onMethodExit(DialogEvent.class, "7");
                return result;
            }
        });
    }

    public final void onCancel(@NotNull Function0<Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, DialogEvent.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.register("oncancel", new Function1<Object, Unit>() {
            public final Unit invoke(Object it) {
                Object patched = PatchProxy.applyTwoRefsWithListener(handler, it, null, DialogEvent.class, "8");
                if (patched != PatchProxyResult.class) {
                    return (Unit) patched;
                }
                handler.invoke();
                Unit result = Unit.INSTANCE;
                PatchProxy.onMethodExit(DialogEvent.class, "8");
                return result;
            }
        });
    }

    /**
     * Empty holder whose public constructor only forwards to the private one; the static field
     * builds it with a null marker.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
