package com.kwai.theater.framework.popup;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * How a bubble stands against the others of its page (DefaultBubbleConflictStrategy): its
 * priority in the queue (a lower value comes first) and its level.
 */
@API(level = APIAccessLevel.PUBLIC)
public class KwaiBubbleOption {

    /** The bubble levels of the conflict strategy. */
    public enum Level {
        /** Shown at once, whatever else is shown. */
        LEVEL_1,
        /** Waits its turn; once one has shown on a page, the others of the page are dropped. */
        LEVEL_2,
        /** Waits its turn, ahead of the level-2 bubbles. */
        LEVEL_S
    }

    public static final KwaiBubbleOption LV_1 = new KwaiBubbleOption(0, Level.LEVEL_1);
    public static final KwaiBubbleOption LV_S = new KwaiBubbleOption(1, Level.LEVEL_S);
    /** The welfare coin box's bubble: waits like LV_S, behind it. */
    public static final KwaiBubbleOption COIN_BOX = new KwaiBubbleOption(2, Level.LEVEL_S);
    /** A bubble that names no option. */
    public static final KwaiBubbleOption DEFAULT = new KwaiBubbleOption(100, Level.LEVEL_2);

    public final int priority;
    @NonNull
    public final Level level;

    public KwaiBubbleOption(int priority, @NonNull Level level) {
        this.priority = priority;
        this.level = level;
    }
}
