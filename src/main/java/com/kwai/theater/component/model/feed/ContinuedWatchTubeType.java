/*
 * Integer codes for which tube a continued-watch prompt draws on, from 0 to 3.
 */
package com.kwai.theater.component.model.feed;

public @interface ContinuedWatchTubeType {
    int BASE = 0;
    int LAST_COLLECT = 1;
    int PLAY_LONGEST = 2;
    int LAST_WATCH = 3;
}
