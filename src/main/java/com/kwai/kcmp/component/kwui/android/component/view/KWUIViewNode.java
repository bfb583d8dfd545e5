/*
 * Builds the shadow node for a plain view component and hands context, props, state and event
 * emitter to KWUIShadowNode. The constructor that takes a mask fills in defaults: bit 2 replaces
 * props with new KWUIViewProps, bit 4 replaces state with a new BaseState, and bit 8 replaces the
 * emitter with one built on the resolved props. Control flows through the private five-argument
 * constructor into the public four-argument one.
 */
package com.kwai.kcmp.component.kwui.android.component.view;

import android.content.Context;

import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseProps;
import com.kwai.kcmp.component.kwui.android.component.base.KWUIShadowNode;
import com.kwai.kcmp.component.kwui.android.component.base.event.KWUIEventEmitter;
import com.kwai.kcmp.component.kwui.android.component.base.layout.BaseState;

import kotlin.jvm.internal.DefaultConstructorMarker;
import cv.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class KWUIViewNode extends KWUIShadowNode {
    public KWUIViewNode(Context context, KWUIBaseProps props, BaseState state, KWUIEventEmitter eventEmitter, int mask, DefaultConstructorMarker marker) {
        // Example: mask 10 (2 | 8) creates new KWUIViewProps and a new emitter on them, and keeps
        // the given state. Bit 1 is never tested, so the context is always used as passed.
        this(context, (mask & 2) != 0 ? new KWUIViewProps(context) : props, state, eventEmitter, mask);
    }

    // The default emitter must be built on the same props instance that is passed on
    private KWUIViewNode(Context context, KWUIBaseProps props, BaseState state, KWUIEventEmitter eventEmitter, int mask) {
        this(context, props, (mask & 4) != 0 ? new BaseState() : state, (mask & 8) != 0 ? new KWUIEventEmitter(props) : eventEmitter);
    }

    /**
     * Every construction path ends here, with all four arguments annotated non-null.
     */
    public KWUIViewNode(@NotNull Context context, @NotNull KWUIBaseProps props, @NotNull BaseState state, @NotNull KWUIEventEmitter eventEmitter) {
        super(context, props, state, eventEmitter);
        Intrinsics.p(context, "context");
        Intrinsics.p(props, "props");
        Intrinsics.p(state, "state");
        Intrinsics.p(eventEmitter, "eventEmitter");
    }
}
