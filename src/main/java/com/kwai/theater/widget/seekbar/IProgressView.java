/*
 * Contract for a progress view built around a ScaleAnimSeekBar, which can be shown, hidden,
 * switched to landscape and given touch events from outside itself.
 */
package com.kwai.theater.widget.seekbar;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.kwai.theater.widget.ScaleAnimSeekBar;

public interface IProgressView {
    void setSpeedEnable(boolean speedEnable);

    void showSpeedText();

    void hideAndForbidScroll();

    boolean handleOutSideTouchEvent(@NonNull MotionEvent event, boolean isSeekBarScrolling);

    void setIsLandscape(boolean isLandscape);

    void show();

    void hide();

    ScaleAnimSeekBar getSeekBar();
}
