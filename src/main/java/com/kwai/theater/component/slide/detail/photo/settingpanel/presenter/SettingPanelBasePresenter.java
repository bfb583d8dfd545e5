/*
 * Shared base for the setting panel presenters. onBind stores the caller context as a
 * SettingPanelCallerContext, and logClick uses it to report a click on a panel button with the
 * current episode number, page name and enter action. Subclasses call super.onBind before they
 * touch mCallerContext, because it stays null until then.
 */
package com.kwai.theater.component.slide.detail.photo.settingpanel.presenter;

import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.slide.detail.photo.settingpanel.SettingPanelCallerContext;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.mvp.Presenter;

public class SettingPanelBasePresenter extends Presenter {
    /**
     * Cast from getCallerContext in onBind and null before the first bind, so logClick must not
     * run before that.
     */
    public SettingPanelCallerContext mCallerContext;

    /**
     * Every click is reported under the same element name. Only element_id, such as SHARE or
     * OPEN_DANMAKU from the subclasses, tells the buttons apart.
     */
    public void logClick(String element_id) {
        TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(
                CtAdTemplateHelper.getPhotoInfo(mCallerContext.mDetailCallerContext.mAdTemplate)
        );

        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(mCallerContext.mDetailCallerContext.mAdTemplate)
                        .setPageName(SlideLogHelper.getPageName(mCallerContext.mDetailCallerContext.mAdTemplate))
                        .setElementName("TUBE_FUNC_POPUP_BUTTON")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setCtAdTemplate(mCallerContext.mDetailCallerContext.mAdTemplate)
                                        .setTubeNum(tubeEpisode.episodeNumber)
                                        .setElementId(element_id)
                                        .setEnterAction(mCallerContext.mEnterAction)
                                        .build()
                        )
        );
    }

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = (SettingPanelCallerContext) getCallerContext();
    }
}
