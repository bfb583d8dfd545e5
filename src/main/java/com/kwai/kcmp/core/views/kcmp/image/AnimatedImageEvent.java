/*
 * Registers animated-image callbacks: each of the five methods wraps a no-argument handler in a
 * one-argument function and registers it under a fixed camel-case key with the inherited register.
 * One hot-patch hook guards the registration and a second guards every call of the wrapper. The
 * first uses "1" to "5" and the second "6" to "10", in method order.
 */
package com.kwai.kcmp.core.views.kcmp.image;

import com.kwai.kcmp.core.base.event.Event;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AnimatedImageEvent extends Event {
    /**
     * Keys are camel case, unlike the lowercase dialog keys, and register receives them exactly as
     * written here.
     */
    private static final String ON_START = "onStart";

    private static final String ON_FINISH = "onFinish";

    private static final String ON_REPEAT = "onRepeat";

    private static final String ON_LOAD_SUCCESS = "onLoadSuccess";

    private static final String ON_LOAD_FAILED = "onLoadFailed";

    public static final AnimatedImageEvent.Companion Companion = new AnimatedImageEvent.Companion((DefaultConstructorMarker)null);

    public AnimatedImageEvent() {
        super();
    }

    public final void onStart(@NotNull Function0<Unit> handler) {
        // Hot-patch hook: a patched implementation replaces the whole call.
        if (PatchProxy.applyVoidOneRefs(handler, this, AnimatedImageEvent.class, "1")) {
            return;
        }
        // A null handler throws here, after the hook, so nothing is registered.
        Intrinsics.checkNotNullParameter(handler, "handler");
        // The wrapper uses the value it is called with only to hand it to its hook, and returns
        // Unit.INSTANCE after running the handler.
        this.register("onStart", new Function1<Object, Unit>() {
            public final Unit invoke(Object it) {
                Object patched = PatchProxy.applyTwoRefsWithListener(handler, it, null, AnimatedImageEvent.class, "6");
                // When a patch answers, its result is cast to Unit and returned, and the handler
                // is not called.
                if (patched != PatchProxyResult.class) {
                    return (Unit) patched;
                }
                handler.invoke();
                Unit result = Unit.INSTANCE;
                // Called only after the handler returns normally; the patched path and a throwing
                // handler both skip it.
                PatchProxy.onMethodExit(AnimatedImageEvent.class, "6");
                return result;
            }
        });
    }

    public final void onFinish(@NotNull Function0<Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, AnimatedImageEvent.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        // Same wrapper shape as onStart, with hook "7". All five register calls in this class
        // repeat this shape, so a change to one reaches the others only if it is repeated.
        this.register("onFinish", new Function1<Object, Unit>() {
            public final Unit invoke(Object it) {
                Object patched = PatchProxy.applyTwoRefsWithListener(handler, it, null, AnimatedImageEvent.class, "7");
                if (patched != PatchProxyResult.class) {
                    return (Unit) patched;
                }
                handler.invoke();
                Unit result = Unit.INSTANCE;
                PatchProxy.onMethodExit(AnimatedImageEvent.class, "7");
                return result;
            }
        });
    }

    public final void onRepeat(@NotNull Function0<Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, AnimatedImageEvent.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.register("onRepeat", new Function1<Object, Unit>() {
            public final Unit invoke(Object it) {
                Object patched = PatchProxy.applyTwoRefsWithListener(handler, it, null, AnimatedImageEvent.class, "8");
                if (patched != PatchProxyResult.class) {
                    return (Unit) patched;
                }
                handler.invoke();
                Unit result = Unit.INSTANCE;
                PatchProxy.onMethodExit(AnimatedImageEvent.class, "8");
                return result;
            }
        });
    }

    public final void onLoadSuccess(@NotNull Function0<Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, AnimatedImageEvent.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.register("onLoadSuccess", new Function1<Object, Unit>() {
            public final Unit invoke(Object it) {
                Object patched = PatchProxy.applyTwoRefsWithListener(handler, it, null, AnimatedImageEvent.class, "9");
                if (patched != PatchProxyResult.class) {
                    return (Unit) patched;
                }
                handler.invoke();
                Unit result = Unit.INSTANCE;
                PatchProxy.onMethodExit(AnimatedImageEvent.class, "9");
                return result;
            }
        });
    }

    public final void onLoadFailed(@NotNull Function0<Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, AnimatedImageEvent.class, "5")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.register("onLoadFailed", new Function1<Object, Unit>() {
            public final Unit invoke(Object it) {
                // Hook "10" is the last wrapper string, paired with "5" for onLoadFailed itself.
                Object patched = PatchProxy.applyTwoRefsWithListener(handler, it, null, AnimatedImageEvent.class, "10");
                if (patched != PatchProxyResult.class) {
                    return (Unit) patched;
                }
                handler.invoke();
                Unit result = Unit.INSTANCE;
                PatchProxy.onMethodExit(AnimatedImageEvent.class, "10");
                return result;
            }
        });
    }

    /**
     * Empty holder: the public constructor takes a marker only to reach the private one, and the
     * static Companion field supplies null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
