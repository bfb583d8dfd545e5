/*
 * Play-state codes that VideoPlayMonitor writes into VideoPlayReportMsg.playState, one per event
 * from START 1 to BUFFER_END 8. SOURCE retention keeps the annotation out of class files, and the
 * constants are plain ints.
 */
package com.kwai.theater.framework.core.commercial.base.player;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoPlayState {
    public static final int BUFFER_END = 8;
    public static final int BUFFER_START = 7;
    public static final int COMPLETE = 4;
    public static final int ERROR = 6;
    public static final int FIRST_FRAME = 5;
    public static final int PAUSE = 2;
    public static final int RESUME = 3;
    public static final int START = 1;
}
