/*
 * Base contract for an object that reports an intrinsic size as a packed long and draws onto an
 * ImageView.
 */
package com.kwai.kcmp.compose.ui.graphics.painter;

import androidx.compose.runtime.internal.StabilityInferred;

import com.kwai.kcmp.core.views.ImageView;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public abstract class Painter {
    public static final int $stable = 0;

    public abstract long getIntrinsicSize_6VN5vmo();

    public abstract void applyTo(@NotNull ImageView imageView);

    /**
     * The default returns false, meaning alpha is not applied; subclasses that store alpha
     * override this.
     */
    public boolean applyAlpha(float f) {
        return false;
    }
}
