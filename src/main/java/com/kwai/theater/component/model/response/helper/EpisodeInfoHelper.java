/*
 * Returns the episode held in a detail item's photo info, with no null check on either object.
 */
package com.kwai.theater.component.model.response.helper;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.model.TubeEpisode;

public class EpisodeInfoHelper {
    public static TubeEpisode getTubeEpisode(DetailInfo detailInfo) {
        return detailInfo.photoInfo.tubeEpisode;
    }
}
