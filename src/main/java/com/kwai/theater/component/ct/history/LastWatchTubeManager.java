/*
 * Holds the most recently watched tube id and episode number in static fields shared across the
 * process; they start as null and 0 until the setters run.
 */
package com.kwai.theater.component.ct.history;

/** 追剧记录：最近观看的剧id和集数 */
public class LastWatchTubeManager {
    private static String sLastWatchTubeId;
    private static int sWatchEpisodeNum;

    public static String getLastWatchTubeId() {
        return sLastWatchTubeId;
    }

    public static int getWatchEpisodeNum() {
        return sWatchEpisodeNum;
    }

    public static void setLastWatchTubeId(String tubeId) {
        sLastWatchTubeId = tubeId;
    }

    public static void setWatchEpisodeNum(int watchEpisodeNum) {
        sWatchEpisodeNum = watchEpisodeNum;
    }
}
