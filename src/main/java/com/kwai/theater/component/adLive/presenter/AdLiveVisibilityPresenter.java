/*
 * Slide detail model that carries the VisibilityController AdLivePresenter subscribes to; release
 * just defers to the parent.
 */
package com.kwai.theater.component.adLive.presenter;

import com.kwai.theater.component.base.widget.visible.VisibilityController;
import com.kwai.theater.component.slide.detail.detail.SlideDetailModel;

public class AdLiveVisibilityPresenter extends SlideDetailModel {

    public VisibilityController visibilityHelper;

    @Override
    public void release() {
        super.release();
    }
}
