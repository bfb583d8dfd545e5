package com.kwai.theater.widget;

/**
 * How the progress bar draws itself: the default look, or the deep-grey one (thumb always shown)
 * that the home tab sets.
 */
public class SeekBarShowStyle {
    public static final int DEFAULT = 0;
    public static final int DEEP_GRAY = 1;
}
