/*
 * Lets a caller attach typed handlers for an image view's load-success and load-failure events.
 * Each method registers a lambda under an event name through the inherited register. When that
 * event fires, the lambda decodes the raw payload into a params object and passes it to the
 * handler. A PatchProxy check at method entry and another at lambda entry can each short-circuit
 * their step.
 */
package com.kwai.kcmp.core.views.kcmp.image;

import com.kwai.kcmp.core.base.event.Event;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ImageEvent extends Event {
    /**
     * Registration happens once per call. The handler then runs each time "onLoad" is dispatched,
     * and it receives the LoadSuccessParams that the companion decode builds from the raw data.
     */
    public final void onLoadEvent(@NotNull Function1<? super LoadSuccessParams, Unit> handler) {
        // A true result means a patch handled the call, so nothing is registered.
        if (PatchProxy.applyVoidOneRefs(handler, this, ImageEvent.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        register("onLoad", data -> {
            // Any value other than the PatchProxyResult.class sentinel is a patched result, and it
            // replaces both the decoding and the handler call.
            Object result = PatchProxy.applyTwoRefsWithListener(handler, data, null, ImageEvent.class, "3");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
            handler.invoke(LoadSuccessParams.Companion.decode(data));
            Unit unit = Unit.INSTANCE;
            // onMethodExit pairs with the listener-based apply above and is reached only on the
            // unpatched path.
            PatchProxy.onMethodExit(ImageEvent.class, "3");
            return unit;
        });
    }

    /**
     * Same flow as onLoadEvent, but bound to "onLoadError" and decoding LoadErrorParams instead.
     */
    public final void onLoadErrorEvent(@NotNull Function1<? super LoadErrorParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, ImageEvent.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        register("onLoadError", data -> {
            Object result = PatchProxy.applyTwoRefsWithListener(handler, data, null, ImageEvent.class, "4");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
            handler.invoke(LoadErrorParams.Companion.decode(data));
            Unit unit = Unit.INSTANCE;
            PatchProxy.onMethodExit(ImageEvent.class, "4");
            return unit;
        });
    }
}
