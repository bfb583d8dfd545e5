/*
 * Declares callbacks for orientation and size changes, each carrying the landscape flag. The
 * nested DefaultImpls holds empty static bodies that take the listener as their first argument, so
 * an implementer can delegate to them and leave either callback as a no-op.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine;

import org.jetbrains.annotations.NotNull;

public interface DanmakuOrientationListener {
    void onOrientationChange(boolean isLandscape);

    void onSizeChange(int width, int height, boolean isLandscape);

    public final class DefaultImpls {
        public static void onOrientationChange(@NotNull DanmakuOrientationListener danmakuOrientationListener, boolean isLandscape) {
        }

        public static void onSizeChange(@NotNull DanmakuOrientationListener danmakuOrientationListener, int width, int height, boolean isLandscape) {
        }
    }
}
