package com.kwai.theater.component.base.widget.banner;

/**
 * A tap on the player's progress bar that the bar did not use (it was not dragging), posted with
 * where it fell so that the banner ad over the bar can take it as a tap on its close button.
 */
public class ProgressUnusedClickEvent {
    private final float mOffsetX;
    private final float mOffsetY;

    public ProgressUnusedClickEvent(float offsetX, float offsetY) {
        mOffsetX = offsetX;
        mOffsetY = offsetY;
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    public float getOffsetY() {
        return mOffsetY;
    }
}
