/*
 * Notified with an optional string and the old and new speed.
 */
package com.kwai.theater.component.slide.detail.danmaku.listener;

import androidx.annotation.Nullable;

public interface PlaySpeedChangedListener {
    void onSpeedChanged(@Nullable String str, float oldSpeed, float newSpeed);
}
