package com.kwai.theater.widget.comments.item;

/**
 * One row of a live room's comment list (CommentAdapter): its text, already styled, and its type:
 * 1 is a plain row (a system notice), any other value a comment in a bubble.
 */
public class CommentItem {
    private final CharSequence mContent;
    private final int mType;

    public CommentItem(CharSequence content) {
        this(content, 0);
    }

    public CommentItem(CharSequence content, int type) {
        mContent = content;
        mType = type;
    }

    public CharSequence getContent() {
        return mContent;
    }

    public int getType() {
        return mType;
    }
}
