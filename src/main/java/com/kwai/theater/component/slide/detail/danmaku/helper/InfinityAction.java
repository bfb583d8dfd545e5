/*
 * Holds one step of a timeline: an action on a view with a local progress and an ActionContext,
 * active while the overall fraction lies between startFraction and startFraction plus duration.
 * runWithContext maps the overall fraction into that window and invokes the action only inside it.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper;

import android.view.View;

import bv.q;

import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import fu.j1_2;

import org.jetbrains.annotations.NotNull;

public final class InfinityAction {
    private final float startFraction;
    private final float duration;
    @NotNull
    private final q<View, Float, ActionContext, j1_2> action;

    public InfinityAction(float startFraction, float duration,
            @NotNull q<? super View, ? super Float, ? super ActionContext, j1_2> action) {
        Intrinsics.checkNotNullParameter(action, "action");

        this.startFraction = startFraction;
        this.duration = duration;
        this.action = (q<View, Float, ActionContext, j1_2>) action;
    }

    public final void runWithContext(@NotNull View view, float fraction, @NotNull ActionContext context) {
        if (!PatchProxy.isSupport(InfinityAction.class) || !PatchProxy.applyVoidThreeRefs(view, fraction, context, this, InfinityAction.class, "1")) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(context, "context");
            // Both ends are inclusive. Example: start 0.2, duration 0.4: fraction 0.5 gives (0.5 -
            // 0.2) / 0.4 = 0.75, fraction 0.6 gives 1.0, fraction 0.7 is skipped.
            if (fraction <= this.startFraction + this.duration && this.startFraction <= fraction) {
                float localFraction = (fraction - this.startFraction) / this.duration;
                this.action.invoke(view, localFraction, context);
            }
        }

    }
}
