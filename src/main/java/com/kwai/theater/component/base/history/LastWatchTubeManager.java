/*
 * Static holder for the last watched tube id and episode number, shared across the process. The
 * getters and setters are plain and unsynchronized, and nothing survives process death.
 */
package com.kwai.theater.component.base.history;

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

    public static void setWatchEpisodeNum(int episodeNum) {
        sWatchEpisodeNum = episodeNum;
    }
}
