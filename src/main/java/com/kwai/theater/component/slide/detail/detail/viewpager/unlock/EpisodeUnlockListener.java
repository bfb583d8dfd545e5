/*
 * Callback that receives the full episode list, the chosen TubeEpisode and the current DetailInfo
 * when an episode is chosen.
 */
package com.kwai.theater.component.slide.detail.detail.viewpager.unlock;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.model.TubeEpisode;

import java.util.List;

public interface EpisodeUnlockListener {
    void onEpisodeChoose(List<DetailInfo> detailInfoList, TubeEpisode tubeEpisode, DetailInfo curDetailInfo);
}
