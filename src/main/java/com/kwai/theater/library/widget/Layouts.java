package com.kwai.theater.library.widget;

/**
 * Layout ids of the widget library's views that its code inflates by these names.
 */
public final class Layouts {
    /** A live comment in a bubble (CommentAdapter). */
    public static final int commentBubbleItem = R.layout.comment_bubble_item;
    /** A plain live comment row, its text under {@link ViewIds#commentText} (CommentAdapter). */
    public static final int commentPlainItem = R.layout.comment_plain_item;

    private Layouts() {
    }
}
