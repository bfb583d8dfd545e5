/*
 * Lets callers register click handlers for a button. Each onClick call registers its own wrapper
 * under the onclick event name. The wrapper decodes the raw parameter into ButtonClickParams
 * before calling the handler, and a PatchProxy patch may take over at either step.
 */
package com.kwai.kcmp.core.views.kcmp.button;

import kotlin.jvm.functions.Function1;

import com.kwai.kcmp.core.base.event.Event;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * 按钮事件，支持注册点击回调
 */
public final class ButtonEvent extends Event {
    @NotNull
    public static final String CLICK = "onclick";
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public final void onClick(@NotNull Function1<? super ButtonClickParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, ButtonEvent.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        register("onclick", (Object param) -> {
            Object result = PatchProxy.applyTwoRefsWithListener(handler, param, null, ButtonEvent.class, "2");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
            handler.invoke(ButtonClickParams.Companion.decode(param));
            Unit response = Unit.INSTANCE;
            PatchProxy.onMethodExit(ButtonEvent.class, "2");
            return response;
        });
    }

    /**
     * Holds no members; it is created only through the public constructor taking a
     * DefaultConstructorMarker, which delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
