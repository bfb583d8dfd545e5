/*
 * Restart lambda for one Canvas call. It stores every argument and the three flag words, and when
 * the scope recomposes, invoke passes them back through CanvasKt.CanvasComposable, which calls
 * Canvas again on the Composer it is given.
 */
package com.kwai.kcmp.compose.foundation.kcmp.canvas;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import com.kwai.kcmp.compose.ui.Modifier;

public final class CanvasComposableLambda implements Function2 {
    public final boolean enabled;
    public final boolean interactive;
    public final boolean clipped;
    public final Modifier modifier;
    public final Function1 onReady;
    public final Function1 onSizeChanged;
    public final Function1 onDrawComplete;
    public final Function1 onTouchStart;
    public final Function1 onTouchMove;
    public final Function1 onTouchEnd;
    public final Function1 onTap;
    public final Function1 onViewCreated;
    public final Function3 drawCallback;
    /**
     * These are the flag words of the original Canvas call. changedFlags holds the 3-bit change
     * slots of the first ten arguments and changedFlags1 those of onTap, onViewCreated and
     * drawCallback. defaultFlags has one bit for each argument that takes its default value.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int defaultFlags;

    public CanvasComposableLambda(
        boolean enabled,
        boolean interactive,
        boolean clipped,
        Modifier modifier,
        Function1 onReady,
        Function1 onSizeChanged,
        Function1 onDrawComplete,
        Function1 onTouchStart,
        Function1 onTouchMove,
        Function1 onTouchEnd,
        Function1 onTap,
        Function1 onViewCreated,
        Function3 drawCallback,
        int changedFlags,
        int changedFlags1,
        int defaultFlags
    ) {
        this.enabled = enabled;
        this.interactive = interactive;
        this.clipped = clipped;
        this.modifier = modifier;
        this.onReady = onReady;
        this.onSizeChanged = onSizeChanged;
        this.onDrawComplete = onDrawComplete;
        this.onTouchStart = onTouchStart;
        this.onTouchMove = onTouchMove;
        this.onTouchEnd = onTouchEnd;
        this.onTap = onTap;
        this.onViewCreated = onViewCreated;
        this.drawCallback = drawCallback;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return CanvasKt.CanvasComposable(
            this.enabled,
            this.interactive,
            this.clipped,
            this.modifier,
            this.onReady,
            this.onSizeChanged,
            this.onDrawComplete,
            this.onTouchStart,
            this.onTouchMove,
            this.onTouchEnd,
            this.onTap,
            this.onViewCreated,
            this.drawCallback,
            this.changedFlags,
            this.changedFlags1,
            this.defaultFlags,
            (Composer) composer,
            (Integer) changed
        );
    }
}
