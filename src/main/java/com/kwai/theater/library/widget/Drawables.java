package com.kwai.theater.library.widget;

/**
 * Drawable ids of the widget library that its code sets by these names.
 */
public final class Drawables {
    /** The bubble of a live comment on one line. */
    public static final int commentBubbleSingleLine = R.drawable.comment_bubble_single_line;
    /** The bubble of a live comment on more lines. */
    public static final int commentBubbleMultiLine = R.drawable.comment_bubble_multi_line;

    private Drawables() {
    }
}
