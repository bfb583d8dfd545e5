/*
 * Supplies the danmaku-settings entry of the more-functions panel. createButtonView builds a
 * vertical panel button with the settings icon and label. Each click runs the base presenter's
 * click handling first and then reports a click event tagged SET_DANMAKU.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.danmaku;

import android.widget.LinearLayout;

import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.photo.morefuc.PanelFuncButtonVertical;
import com.kwai.theater.component.slide.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;

public class DanmakuSettingsButtonPresenter extends AbsFuncButtonPresenter {

    /**
     * Set each time createButtonView runs; the click path does not touch it, so the button's icon
     * and text stay as built.
     */
    private PanelFuncButtonVertical mFuncButton;

    /**
     * Builds the click record from mAdTemplate: page name, the popup-button element name, and
     * params with the element id and the template's enterAction. mAdTemplate must be non-null by
     * then because enterAction is read directly.
     */
    private void logClick() {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(mAdTemplate)
                        .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                        .setElementName("TUBE_MORE_POPUP_BUTTON")
                        .setElementParams(ConanLogExpParam.obtain()
                                .setCtAdTemplate(mAdTemplate)
                                .setElementId("SET_DANMAKU")
                                .setEnterAction(mAdTemplate.enterAction)
                                .build())
        );
    }

    @Override
    public void onFuncButtonClick() {
        super.onFuncButtonClick();
        // Logged after the base handling returns, so the event is reported whatever the base click
        // did.
        logClick();
    }

    @Override
    public LinearLayout createButtonView() {
        mFuncButton = new PanelFuncButtonVertical(getContext());
        mFuncButton.setButtonImageResource(R.drawable.ic_danmaku_setting);
        mFuncButton.setButtonText("弹幕设置");
        return mFuncButton;
    }
}
