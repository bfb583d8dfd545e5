/*
 * Keeps the single optional callback that a switch runs with its new on or off state as a Boolean.
 */
package com.kwai.kcmp.core.views;

import kotlin.jvm.functions.Function1;

import com.kwai.kcmp.core.base.ComposeEvent;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SwitchEvent
        extends ComposeEvent {

    /**
     * Stays null until a handler is registered, so readers must allow for a missing handler.
     */
    @Nullable
    private Function1<? super Boolean, Unit> switchOnChangedHandlerFn;

    @Nullable
    public final Function1<Boolean, Unit> getSwitchOnChangedHandlerFn$core_release() {
        return (Function1<Boolean, Unit>) this.switchOnChangedHandlerFn;
    }

    /**
     * Accepts null, which clears the handler; switchOnChanged below rejects null instead.
     */
    public final void setSwitchOnChangedHandlerFn$core_release(@Nullable Function1<? super Boolean, Unit> oneArgFunction) {
        this.switchOnChangedHandlerFn = oneArgFunction;
    }

    public final void switchOnChanged(@NotNull Function1<? super Boolean, Unit> handlerFn) {
        if (PatchProxy.applyVoidOneRefs(handlerFn, this, SwitchEvent.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handlerFn, "handlerFn");
        // A later registration overwrites the earlier one.
        this.switchOnChangedHandlerFn = handlerFn;
    }
}
