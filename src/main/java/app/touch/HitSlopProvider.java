package app.touch;

import android.graphics.Rect;

import androidx.annotation.Nullable;

/**
 * Exposes a custom hit slop rectangle.
 */
public interface HitSlopProvider {

    /**
     * Returns the hit slop rect, or null if there is none.
     */
    @Nullable
    Rect getHitSlopRect();
}
