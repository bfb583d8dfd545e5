/*
 * Holds every argument of one Lottie call so the recompose scope can run that call again.
 * LottieKt.Lottie builds one after ending its restart group and registers it through updateScope.
 * When the runtime invokes it with a composer and a force value, it forwards all stored values
 * unchanged to LottieKt.relaunchLottie, which composes Lottie again.
 */
package com.kwai.kcmp.compose.foundation.kcmp.lottie;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri;
import com.kwai.kcmp.compose.ui.Modifier;

/**
 * Implementing Function2 lets an instance be passed straight to ScopeUpdateScope.updateScope; the
 * fields are final and set once in the constructor.
 */
public final class LottieContent implements Function2 {
    public final ResourceUri uri;
    public final Modifier modifier;
    public final boolean enabled;
    public final double progress;
    public final Function1 onAnimationLoaded;
    public final Function0 onAnimationStart;
    public final Function0 onAnimationEnd;
    public final Function0 onAnimationCancel;
    public final Function0 onAnimationRepeat;
    public final Function1 onAnimationUpdate;
    public final Function1 onViewCreated;
    /**
     * changed, changed1 and defaults are the masks from the first call, not recomputed dirty
     * masks; the restart path itself adds bit 0 to changed.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;

    public LottieContent(ResourceUri uri, Modifier modifier, boolean enabled, double progress,
            Function1 onAnimationLoaded, Function0 onAnimationStart, Function0 onAnimationEnd,
            Function0 onAnimationCancel, Function0 onAnimationRepeat, Function1 onAnimationUpdate,
            Function1 onViewCreated, int changed, int changed1, int defaults) {
        this.uri = uri;
        this.modifier = modifier;
        this.enabled = enabled;
        this.progress = progress;
        this.onAnimationLoaded = onAnimationLoaded;
        this.onAnimationStart = onAnimationStart;
        this.onAnimationEnd = onAnimationEnd;
        this.onAnimationCancel = onAnimationCancel;
        this.onAnimationRepeat = onAnimationRepeat;
        this.onAnimationUpdate = onAnimationUpdate;
        this.onViewCreated = onViewCreated;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object force) {
        // force arrives boxed and is cast to Integer, then unboxed to int, so it must be a
        // non-null Integer; the Unit from relaunchLottie is returned.
        return LottieKt.relaunchLottie(uri, modifier, enabled, progress, onAnimationLoaded, onAnimationStart,
                onAnimationEnd, onAnimationCancel, onAnimationRepeat, onAnimationUpdate, onViewCreated, changed,
                changed1, defaults, (Composer) composer, (Integer) force);
    }
}
