package com.kwai.theater.components.push.widget;

import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * A hot board drama as the home-screen widget shows it and keeps it (the day's list, cached as
 * JSON): its id, name, cover and the episode the viewer is at. Read and written by
 * SimpleTubeInfoHolder.
 */
public class SimpleTubeInfo extends BaseJsonParse {
    public String tubeId;
    public String name;
    public String coverUrl;
    public int watchEpisodeNum;
}
