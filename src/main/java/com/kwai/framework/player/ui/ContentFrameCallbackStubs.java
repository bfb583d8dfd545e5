/*
 * Static notify helpers that take a ContentFrameCallback and the event's arguments; every body is
 * empty, so calling one has no effect and never reaches the callback.
 */
package com.kwai.framework.player.ui;

import android.view.Surface;

public final class ContentFrameCallbackStubs {

    public static void notifySurfaceCreate(ContentFrameCallback callback,Surface surface) {
    }

    public static void notifyFirstFrameRender(ContentFrameCallback callback) {
    }

    public static void notifySurfaceDestroy(ContentFrameCallback callback,Surface surface) {
    }

    public static void notifySurfaceChanged(ContentFrameCallback callback,int width, int height) {
    }
}
