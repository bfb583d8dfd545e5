/*
 * Callbacks for the lifecycle of a rendering Surface: creation, first rendered frame, size change
 * and destruction.
 */
package com.kwai.framework.player.ui;

import android.view.Surface;

public interface ContentFrameCallback {

    void onSurfaceCreate(Surface surface);

    void onSurfaceFirstFrameRender();

    void onSurfaceDestroy(Surface surface);

    void onSurfaceChanged(int width, int height);
}
