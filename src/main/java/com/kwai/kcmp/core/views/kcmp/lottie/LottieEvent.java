/*
 * Registers handlers for a Lottie animation view's lifecycle events: loaded, start, end, cancel,
 * repeat and progress update. Each method checks the patch hook, null-checks the handler, and
 * calls the inherited register with the event name and a lambda. When the event fires, the lambda
 * checks the hook again, converts the raw payload if the handler takes an argument, invokes the
 * handler and returns Unit. Loaded yields a Boolean, update yields a Double that defaults to 0.0,
 * and the other four pass nothing.
 */
package com.kwai.kcmp.core.views.kcmp.lottie;

import com.kwai.kcmp.core.base.event.Event;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LottieEvent extends Event {
    public final void onAnimationLoaded(@NotNull Function1<? super Boolean, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, LottieEvent.class, "1")) {
            return;
        }

        Intrinsics.checkNotNullParameter(handler, "handler");
        // Comparing against Boolean.TRUE means a null payload or the string "true" both arrive as
        // false, so the event source has to send an actual Boolean true.
        register("onAnimationLoaded", data -> {
            // The patch ids inside the lambdas ("7" to "12") differ from those of the registering
            // methods ("1" to "6"), so the hook can replace registration and dispatch separately.
            Object result = PatchProxy.applyTwoRefsWithListener(handler, data, null, LottieEvent.class, "7");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
            // The handler receives the payload when it is a Boolean, and false otherwise.
            handler.invoke(Boolean.TRUE.equals(data));
            Unit unit = Unit.INSTANCE;
            // This line is reached only when no patch result was returned, matching the
            // listener-based apply above.
            PatchProxy.onMethodExit(LottieEvent.class, "7");
            return unit;
        });
    }

    /**
     * Start, end, cancel and repeat share one shape: the payload is ignored and the handler takes
     * no arguments.
     */
    public final void onAnimationStart(@NotNull Function0<Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, LottieEvent.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        register("onAnimationStart", data -> {
            Object result = PatchProxy.applyTwoRefsWithListener(handler, data, null, LottieEvent.class, "8");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
            handler.invoke();
            Unit unit = Unit.INSTANCE;
            PatchProxy.onMethodExit(LottieEvent.class, "8");
            return unit;
        });
    }

    public final void onAnimationEnd(@NotNull Function0<Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, LottieEvent.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        register("onAnimationEnd", data -> {
            Object result = PatchProxy.applyTwoRefsWithListener(handler, data, null, LottieEvent.class, "9");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
            handler.invoke();
            Unit unit = Unit.INSTANCE;
            PatchProxy.onMethodExit(LottieEvent.class, "9");
            return unit;
        });
    }

    public final void onAnimationCancel(@NotNull Function0<Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, LottieEvent.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        register("onAnimationCancel", data -> {
            Object result = PatchProxy.applyTwoRefsWithListener(handler, data, null, LottieEvent.class, "10");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
            handler.invoke();
            Unit unit = Unit.INSTANCE;
            PatchProxy.onMethodExit(LottieEvent.class, "10");
            return unit;
        });
    }

    public final void onAnimationRepeat(@NotNull Function0<Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, LottieEvent.class, "5")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        register("onAnimationRepeat", data -> {
            Object result = PatchProxy.applyTwoRefsWithListener(handler, data, null, LottieEvent.class, "11");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
            handler.invoke();
            Unit unit = Unit.INSTANCE;
            PatchProxy.onMethodExit(LottieEvent.class, "11");
            return unit;
        });
    }

    /**
     * Delivers the animation progress to the handler as a primitive double.
     */
    public final void onAnimationUpdate(@NotNull Function1<? super Double, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, LottieEvent.class, "6")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        register("onAnimationUpdate", data -> {
            Object result = PatchProxy.applyTwoRefsWithListener(handler, data, null, LottieEvent.class, "12");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
            // Only a boxed Double is accepted, and an Integer, a Float or null counts as missing.
            // For example, a payload of 0.75 passes 0.75, while an Integer payload of 1 passes
            // 0.0.
            Double progress = null;
            if (data instanceof Double) {
                progress = (Double) data;
            }
            // A missing progress becomes 0.0, so the handler cannot tell it apart from a real
            // progress of zero.
            handler.invoke(progress == null ? 0.0d : progress.doubleValue());
            Unit unit = Unit.INSTANCE;
            PatchProxy.onMethodExit(LottieEvent.class, "12");
            return unit;
        });
    }
}
