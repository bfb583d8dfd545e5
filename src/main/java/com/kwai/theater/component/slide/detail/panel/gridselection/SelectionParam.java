/*
 * Serializable holder for the entering detail item, its local scene and the playing episode
 * number, which the fragment fills in and passes to the episode page list.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;

import java.io.Serializable;

public class SelectionParam implements Serializable {

    private static final long serialVersionUID = -4904518577081745737L;

    public DetailInfo mEnterTemplate;

    public SlideLocalScene mSlideLocalScene;

    public int mPlayingTubeEpisodeNumber;
}
