/*
 * Adds the danmaku settings entry to the more panel: a fixed icon and label, with a click report
 * sent on each press. MoreFuncDialog adds this entry only when the danmaku flag is set and danmaku
 * is already on.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku;

import android.widget.LinearLayout;

import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.slide.detail.DetailDrawables;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.MoreFuncButton;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.MoreButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;

public class DanmakuSettingPresenter extends MoreButtonPresenter {
    public MoreFuncButton settingButton;

    /**
     * Sends a click report tagged with the settings browse key; detailInfo.enterAction is passed
     * as the cover url parameter, and the page name comes from the same detail item.
     */
    public final void reportSettingClick() {
        ConanReporter.reportClick(ClickMetaData.obtain(this.detailInfo).setPageName(SlideLogHelper.getPageName(detailInfo)).setElementName("TUBE_MORE_POPUP_BUTTON").setElementParams(ConanRequestParams.create().setDetailInfo(this.detailInfo).setBrowseKey("SET_DANMAKU").setCoverUrl(this.detailInfo.enterAction).toJsonString()));
    }

    /**
     * Keeps the button in a field and returns that same button for the panel.
     */
    @Override
    public LinearLayout createButton() {
        MoreFuncButton moreFuncButton = new MoreFuncButton(getContext());
        this.settingButton = moreFuncButton;
        moreFuncButton.setButtonImageResource(DetailDrawables.danmakuSettingIcon);
        this.settingButton.setButtonText("弹幕设置");
        return this.settingButton;
    }

    /**
     * The base notification runs first and the report follows.
     */
    @Override
    public void notifyListener() {
        super.notifyListener();
        reportSettingClick();
    }
}
