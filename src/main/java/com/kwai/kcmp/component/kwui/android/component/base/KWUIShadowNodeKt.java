/*
 * Builds KWUIShadowNode instances from a context, props, state and event emitter. The default
 * factory creates props from the context, a new BaseState, and an emitter constructed with that
 * same props object; the other factory takes all four parts from the caller.
 */
package com.kwai.kcmp.component.kwui.android.component.base;

import android.content.Context;

import com.kwai.kcmp.component.kwui.android.component.base.event.KWUIEventEmitter;
import com.kwai.kcmp.component.kwui.android.component.base.layout.BaseState;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import cv.f0_2;

import org.jetbrains.annotations.NotNull;

public final class KWUIShadowNodeKt {

    @NotNull
    public static final KWUIShadowNode createDefaultKCMPShadowNode(@NotNull Context context) {
        Object applyOneRefs = PatchProxy.applyOneRefs(context, null, KWUIShadowNodeKt.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return (KWUIShadowNode) applyOneRefs;
        }
        f0_2.p(context, "context");
        KWUIBaseProps props = new KWUIBaseProps(context);
        // The same props instance goes both to the node and to the emitter's constructor.
        return new KWUIShadowNode(context, props, new BaseState(), new KWUIEventEmitter(props));
    }

    @NotNull
    public static final KWUIShadowNode createKCMPShadowNode(@NotNull Context context, @NotNull KWUIBaseProps props, @NotNull BaseState state, @NotNull KWUIEventEmitter emitter) {
        // The hook receives all four arguments; if it supplies a node, the argument checks and
        // construction below are skipped.
        Object apply = PatchProxy.applyFourRefs(context, props, state, emitter, null, KWUIShadowNodeKt.class, "1");
        if (apply != PatchProxyResult.class) {
            return (KWUIShadowNode) apply;
        }
        f0_2.p(context, "context");
        f0_2.p(props, "props");
        f0_2.p(state, "state");
        f0_2.p(emitter, "eventEmitter");
        return new KWUIShadowNode(context, props, state, emitter);
    }
}
