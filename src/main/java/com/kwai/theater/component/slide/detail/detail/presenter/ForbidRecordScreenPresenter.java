/*
 * Sets or clears the activity window's secure flag each time a slide detail page attaches, using
 * the forbidRecordScreen value of the episode behind the bound detail.
 */
package com.kwai.theater.component.slide.detail.detail.presenter;

import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.PhotoInfoHelper;
import com.kwai.theater.component.slide.detail.detail.SlideDetailPresenter;

public class ForbidRecordScreenPresenter extends SlideDetailPresenter {
    /**
     * Read in onBind and applied only when the attach listener runs.
     */
    public boolean forbidScreenRecord;

    public final PageListener screenFlagListener = new BaseSlideListener() {
        @Override
        public void onAttach() {
            super.onAttach();
            // 8192 is the window's secure flag, which blocks screenshots and screen recording
            if (ForbidRecordScreenPresenter.this.forbidScreenRecord) {
                ForbidRecordScreenPresenter.this.getActivity().getWindow().addFlags(8192);
            } else {
                // Clearing in the other case keeps a flag set for an earlier protected episode
                // from staying on the activity window.
                ForbidRecordScreenPresenter.this.getActivity().getWindow().clearFlags(8192);
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        // The listener reads the field only when onAttach fires, so assigning it just after
        // registration still applies to later attaches.
        this.model.lifecycleListeners.add(this.screenFlagListener);
        this.forbidScreenRecord = PhotoInfoHelper
                .getTubeEpisode(DetailInfoHelper.getPhotoInfo(this.model.detailInfo)).forbidRecordScreen;
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.model.lifecycleListeners.remove(this.screenFlagListener);
    }
}
