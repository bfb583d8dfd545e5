package com.kwai.theater.framework.popup.bubble;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/** The types of a {@link Bubble}. */
@API(level = APIAccessLevel.PUBLIC)
public final class BubbleInterface {
    private BubbleInterface() {
    }

    /** Which side of its anchor a bubble shows on. */
    @API(level = APIAccessLevel.PUBLIC)
    public enum Position {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM
    }
}
