/*
 * Collects touch callbacks for a compose button and connects them to the base event registry.
 * touchDown and touchUp each keep a list of handlers. Each calls register only when the first
 * handler of its kind arrives, so one dispatcher per event name decodes the raw parameter into
 * TouchParams once and calls every stored handler in the order they were added. touchMove keeps no
 * list and passes a new wrapper to register on each call. Every method first asks PatchProxy
 * whether a patch takes the call over, and returns early if so.
 */
package com.kwai.kcmp.core.views.compose;

import kotlin.jvm.functions.Function1;

import com.kwai.kcmp.core.base.ComposeEvent;
import com.kwai.kcmp.core.base.event.EventName;
import com.kwai.kcmp.core.base.event.TouchParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class ButtonEvent extends ComposeEvent {
    @NotNull
    private ArrayList<Function1<TouchParams, Unit>> touchDownHandlers;
    @NotNull
    private ArrayList<Function1<TouchParams, Unit>> touchUpHandlers;

    public ButtonEvent() {
        if (PatchProxy.applyVoid(this, ButtonEvent.class, "1")) {
            return;
        }
        touchDownHandlers = new ArrayList<>();
        touchUpHandlers = new ArrayList<>();
    }

    /** 注册 TOUCH_DOWN 事件回调 */
    public final void touchDown(@NotNull final Function1<? super TouchParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, ButtonEvent.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");

        // 仅在添加第一个回调时注册一次，事件分发给所有已添加的回调
        if (touchDownHandlers.isEmpty()) {
            // Example: three touchDown calls make one register call and a list of three; one
            // TOUCH_DOWN event then runs all three with the same decoded TouchParams.
            register(EventName.TOUCH_DOWN.getValue(), (Object param) -> {
                Object result = PatchProxy.applyTwoRefsWithListener(this, param, null, ButtonEvent.class, "5");
                // Any value other than the PatchProxyResult class sentinel means a patch handled
                // the event, and that value is returned instead of running the handlers.
                if (result != PatchProxyResult.class) {
                    return (Unit) result;
                }
                TouchParams touchParams = TouchParams.Companion.decode(param);
                for (Function1<TouchParams, Unit> handle : touchDownHandlers) {
                    handle.invoke(touchParams);
                }
                Unit response = Unit.INSTANCE;
                PatchProxy.onMethodExit(ButtonEvent.class, "5");
                return response;
            });
        }
        // Adding after the emptiness check matters: adding first would leave the list never empty
        // at that check, so the dispatcher would never be registered. The method reference adapts
        // the wildcard-typed handler to the list's element type.
        touchDownHandlers.add(handler::invoke);
    }

    /** 注册 TOUCH_UP 事件回调 */
    public final void touchUp(@NotNull final Function1<? super TouchParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, ButtonEvent.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");

        // 仅在添加第一个回调时注册一次，事件分发给所有已添加的回调
        if (touchUpHandlers.isEmpty()) {
            register(EventName.TOUCH_UP.getValue(), (Object param) -> {
                Object result = PatchProxy.applyTwoRefsWithListener(this, param, null, ButtonEvent.class, "6");
                if (result != PatchProxyResult.class) {
                    return (Unit) result;
                }
                TouchParams touchParams = TouchParams.Companion.decode(param);
                for (Function1<TouchParams, Unit> handle : touchUpHandlers) {
                    handle.invoke(touchParams);
                }
                Unit response = Unit.INSTANCE;
                PatchProxy.onMethodExit(ButtonEvent.class, "6");
                return response;
            });
        }
        touchUpHandlers.add(handler::invoke);
    }

    /** 注册 TOUCH_MOVE 事件回调 */
    public final void touchMove(@NotNull final Function1<? super TouchParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, ButtonEvent.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");

        // Each call registers its own wrapper under TOUCH_MOVE, and that wrapper decodes the
        // parameter for just this handler.
        register(EventName.TOUCH_MOVE.getValue(), (Object param) -> {
            Object result = PatchProxy.applyTwoRefsWithListener(handler, param, null, ButtonEvent.class, "7");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
            handler.invoke(TouchParams.Companion.decode(param));
            Unit response = Unit.INSTANCE;
            PatchProxy.onMethodExit(ButtonEvent.class, "7");
            return response;
        });
    }
}
