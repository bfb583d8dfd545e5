/*
 * Adapter for ImageCallback in which progress and drawable completion do nothing, while bitmap
 * completion is passed to ImageCallbacks.onCompletedBitmap along with this callback. Subclasses
 * override only the events they need.
 */
package com.velbeno.image.fresco.wrapper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import callback.ImageCallbacks;

public class BaseImageCallback implements ImageCallback {
    @Override // com.velbeno.image.fresco.wrapper.ImageCallback
    public void onProgress(float progress) {
    }

    @Override // com.velbeno.image.fresco.wrapper.ImageCallback
    public void onCompleted(@Nullable Drawable drawable) {
    }

    @Override // com.velbeno.image.fresco.wrapper.ImageCallback
    public void onCompletedBitmap(Bitmap bitmap) {
        ImageCallbacks.onCompletedBitmap(this, bitmap);
    }
}
