package com.kwai.theater.widget.comments.model;

/**
 * The settings of a live comment list: whether a slide on it is its own (the list keeps the
 * touch while it moves) rather than the page's.
 */
public class LiveCommentsConfig {
    public boolean mIsSlideAvailable;
}
