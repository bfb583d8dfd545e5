/*
 * Serializable arguments for the episode selection tab: the entry detail info, its slide local
 * scene and a dialog type restricted by HalfScreenDialogType.
 */
package com.kwai.theater.component.slide.detail.panel;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.model.tube.HalfScreenDialogType;

import java.io.Serializable;

public class TubePanelTabParam implements Serializable {
    private static final long serialVersionUID = -7261450741552263091L;
    public DetailInfo mEnterTemplate ;
    public SlideLocalScene mSlideLocalScene;
    @HalfScreenDialogType
    public int mDialogType;

}
