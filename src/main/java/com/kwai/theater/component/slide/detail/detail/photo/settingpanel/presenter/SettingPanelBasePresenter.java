/*
 * Base for the setting panel presenters. onBind takes the shared SettingPanelCallerContext from
 * the presenter framework, and logClick uses it to report a tap on a panel button with the current
 * episode number and entry action. Subclasses call super.onBind first so that mCallerContext is
 * set before they read it.
 */
package com.kwai.theater.component.slide.detail.detail.photo.settingpanel.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.SettingPanelCallerContext;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.mvp.Presenter;

public class SettingPanelBasePresenter extends Presenter {
    /**
     * Assigned in onBind and null until then, so logClick and subclass code must run only after
     * binding.
     */
    public SettingPanelCallerContext mCallerContext;

    /**
     * Builds one click event for the detail template under element name TUBE_FUNC_POPUP_BUTTON.
     * Its element params carry elementId (for example "SHARE"), the episode number read through
     * the template's photo info, and the panel's enter action.
     */
    public void logClick(String elementId) {
        // When PatchProxy reports the call handled, the body is skipped.
        if (PatchProxy.applyVoidOneRefs(elementId, this, SettingPanelBasePresenter.class, "2")) {
            return;
        }
        TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(DetailInfoHelper.getPhotoInfo(this.mCallerContext.mDetailCallerContext.mAdTemplate));
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mCallerContext.mDetailCallerContext.mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(this.mCallerContext.mDetailCallerContext.mAdTemplate))
                .setElementName("TUBE_FUNC_POPUP_BUTTON").setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(this.mCallerContext.mDetailCallerContext.mAdTemplate)
                        .setTubeNum(tubeEpisode.episodeNumber).setElementId(elementId)
                        .setEnterAction(this.mCallerContext.mEnterAction).build()));
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, SettingPanelBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        // The cast throws if the framework hands over any other context type.
        this.mCallerContext = (SettingPanelCallerContext) getCallerContext();
    }
}
