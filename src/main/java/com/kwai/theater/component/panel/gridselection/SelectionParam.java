/*
 * Serializable holder that the grid fragment fills and hands to its page list: the scene, the
 * template the panel opened with, and the number of the playing episode.
 */
package com.kwai.theater.component.panel.gridselection;

import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.SlideLocalScene;

import java.io.Serializable;

public class SelectionParam implements Serializable {
    private static final long serialVersionUID = -4904518577081745737L;
    public SlideLocalScene mSlideLocalScene;
    // 选集面板进入时的剧集
    public CtAdTemplate mEnterTemplate;
    // 当前正在播放的剧集
    public int mPlayingTubeEpisodeNumber;
}
