/*
 * Notified of tail frame ad clicks; true for a tap, false for a long press.
 */
package com.kwai.theater.component.reward.reward.widget.tailframe;

public interface TailFrameCallback {
    void onFrameClicked(boolean isClick);
}
