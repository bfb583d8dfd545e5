/*
 * Collects up to three optional slider callbacks: one when a drag on the slider begins and one
 * when it ends, both given the pan gesture parameters, and one given the new progress as a Float.
 * Public methods such as beginDragSlider accept only non-null handlers. The $core_release getters
 * and setters let module code read a handler or clear it with null.
 */
package com.kwai.kcmp.core.views;

import kotlin.jvm.functions.Function1;

import com.kwai.kcmp.core.base.ComposeEvent;
import com.kwai.kcmp.core.base.event.PanGestureParams;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SliderEvent
        extends ComposeEvent {

    /**
     * Each handler starts as null, so any code that reads them through the getters must handle a
     * missing handler.
     */
    @Nullable
    private Function1<? super PanGestureParams, Unit> beginDragSliderHandlerFn;
    @Nullable
    private Function1<? super PanGestureParams, Unit> endDragSliderHandlerFn;
    @Nullable
    private Function1<? super Float, Unit> progressDidChangedHandlerFn;

    /**
     * Calling this again replaces the earlier handler, and only the latest one is kept.
     */
    public final void beginDragSlider(@NotNull Function1<? super PanGestureParams, Unit> handlerFn) {
        if (PatchProxy.applyVoidOneRefs(handlerFn, this, SliderEvent.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handlerFn, "handlerFn");
        this.beginDragSliderHandlerFn = handlerFn;
    }

    public final void endDragSlider(@NotNull Function1<? super PanGestureParams, Unit> handlerFn) {
        if (PatchProxy.applyVoidOneRefs(handlerFn, this, SliderEvent.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handlerFn, "handlerFn");
        this.endDragSliderHandlerFn = handlerFn;
    }

    @Nullable
    public final Function1<PanGestureParams, Unit> getBeginDragSliderHandlerFn$core_release() {
        // The cast narrows the stored wildcard type to a concrete one and changes nothing at run
        // time, because generics are erased.
        return (Function1<PanGestureParams, Unit>) this.beginDragSliderHandlerFn;
    }

    @Nullable
    public final Function1<PanGestureParams, Unit> getEndDragSliderHandlerFn$core_release() {
        return (Function1<PanGestureParams, Unit>) this.endDragSliderHandlerFn;
    }

    @Nullable
    public final Function1<Float, Unit> getProgressDidChangedHandlerFn$core_release() {
        return (Function1<Float, Unit>) this.progressDidChangedHandlerFn;
    }

    public final void progressDidChanged(@NotNull Function1<? super Float, Unit> handlerFn) {
        if (PatchProxy.applyVoidOneRefs(handlerFn, this, SliderEvent.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handlerFn, "handlerFn");
        this.progressDidChangedHandlerFn = handlerFn;
    }

    /**
     * Unlike the public registration methods, this accepts null and has no null check, so it can
     * also remove a handler.
     */
    public final void setBeginDragSliderHandlerFn$core_release(@Nullable Function1<? super PanGestureParams, Unit> oneArgFunction) {
        this.beginDragSliderHandlerFn = oneArgFunction;
    }

    public final void setEndDragSliderHandlerFn$core_release(@Nullable Function1<? super PanGestureParams, Unit> oneArgFunction) {
        this.endDragSliderHandlerFn = oneArgFunction;
    }

    public final void setProgressDidChangedHandlerFn$core_release(@Nullable Function1<? super Float, Unit> oneArgFunction) {
        this.progressDidChangedHandlerFn = oneArgFunction;
    }
}
