/*
 * Defines two public static int codes for seek bar interactions: DEFAULT is 0 and SWIPE_SEEK is 1.
 */
package com.kwai.theater.widget;

public class SeekBarInteractionType {
    public static int DEFAULT = 0;
    public static int SWIPE_SEEK = 1;
}
