/*
 * Lets callers attach no-argument handlers to a loading view's start and end events. Each method
 * registers a lambda under "onLoadingStart" or "onLoadingEnd". When the event fires, the lambda
 * ignores its payload and invokes the handler. The class also exposes both event names as
 * constants, while the register calls use matching string literals.
 */
package com.kwai.kcmp.core.views.kcmp.loading;

import com.kwai.kcmp.core.base.event.Event;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LoadingEvent extends Event {

    /**
     * Equals the name that onLoadingStart registers under, as LOADING_END does for onLoadingEnd,
     * so other code can refer to either event by constant.
     */
    @NotNull
    public static final String LOADING_START = "onLoadingStart";
    @NotNull
    public static final String LOADING_END = "onLoadingEnd";
    /**
     * The companion has no members beyond its constructors; the two constants are static fields of
     * LoadingEvent itself.
     */
    @NotNull
    public static final LoadingEvent.Companion Companion = new LoadingEvent.Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored and construction forwards to the private constructor; the
         * static field above passes null for it.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final void onLoadingStart(@NotNull Function0<Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, LoadingEvent.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        // The payload data is never read, because the handler takes no arguments.
        register("onLoadingStart", data -> {
            Object result = PatchProxy.applyTwoRefsWithListener(handler, data, null, LoadingEvent.class, "3");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
            handler.invoke();
            Unit unit = Unit.INSTANCE;
            PatchProxy.onMethodExit(LoadingEvent.class, "3");
            return unit;
        });
    }

    public final void onLoadingEnd(@NotNull Function0<Unit> handler) {
        // A patched entry returns here and skips registration, just as in onLoadingStart.
        if (PatchProxy.applyVoidOneRefs(handler, this, LoadingEvent.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        register("onLoadingEnd", data -> {
            Object result = PatchProxy.applyTwoRefsWithListener(handler, data, null, LoadingEvent.class, "4");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
            handler.invoke();
            Unit unit = Unit.INSTANCE;
            PatchProxy.onMethodExit(LoadingEvent.class, "4");
            return unit;
        });
    }
}
