/*
 * Caller context for the episode chooser list; it adds the choose parameters and the slide scene
 * to the generic recycler context.
 */
package com.kwai.theater.component.panel.gridselection.choose.mvp;

import com.kwai.theater.component.ct.fragment.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.model.response.model.CtAdResultData;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.tube.panel.choose.TubeEpisodeChooseParam;

public class EpisodeSelectionChooseCallerContext
        extends RecyclerViewCallerContext<CtAdResultData, CtAdTemplate> {
    public TubeEpisodeChooseParam mTubeEpisodeChooseParam;
    public SlideLocalScene mSlideScene;
}
