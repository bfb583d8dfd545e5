package com.kwai.theater.library.widget;

/**
 * View ids of the widget library's layouts that its code looks up by these names.
 */
public final class ViewIds {
    /** The text of a plain live comment row (comment_plain_item). */
    public static final int commentText = R.id.comment_text;

    private ViewIds() {
    }
}
