/*
 * Carries the page state, popup and activity from SettingPanel to its child presenters; release
 * has no body, so the fields keep their values.
 */
package com.kwai.theater.component.slide.detail.detail.photo.settingpanel;

import android.app.Activity;

import com.kwai.theater.component.slide.detail.detail.DetailPageModel;
import com.kwai.theater.framework.core.mvp.BaseModel;
import com.kwai.theater.framework.popup.PopupBuilder;

public class SettingPanelModel extends BaseModel {

    public DetailPageModel pageModel;
    public PopupBuilder popupBuilder;
    public Activity activity;
    public String sourceTag;
    public boolean isRecSlide;

    @Override
    public void release() {}
}
