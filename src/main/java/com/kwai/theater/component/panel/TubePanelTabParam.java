/*
 * Serializable settings for the episode-selection grid tab: the entering template, its slide
 * scene, and a dialog type that DetailPagePanelTabFragment fills in.
 */
package com.kwai.theater.component.panel;

import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.model.tube.HalfScreenDialogType;

import java.io.Serializable;

public class TubePanelTabParam implements Serializable {
    private static final long serialVersionUID = -7261450741552263091L;
    public CtAdTemplate mEnterTemplate;
    public @HalfScreenDialogType
    int mDialogType;
    public SlideLocalScene mSlideLocalScene;
}
