/*
 * Callback for image loads, reporting progress, a possibly null drawable and a completed bitmap.
 */
package com.velbeno.image.fresco.wrapper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public interface ImageCallback {
    /**
     * Interface fields are implicitly static and final, so this is a constant null shared by every
     * implementation.
     */
    StackTraceElement[] stackTrace = null;

    void onCompleted(@Nullable Drawable drawable);

    void onCompletedBitmap(Bitmap bitmap);

    void onProgress(float progress);
}
