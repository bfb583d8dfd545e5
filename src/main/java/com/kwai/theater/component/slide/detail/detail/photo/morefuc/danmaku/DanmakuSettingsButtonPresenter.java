/*
 * Adds a danmaku-settings entry to the function-button panel and logs a click each time it is
 * tapped. It overrides the base presenter's createButtonView to build a PanelFuncButtonVertical
 * with the settings icon and label, and onFuncButtonClick to run the inherited click handling
 * before reporting a TUBE_MORE_POPUP_BUTTON click with element id SET_DANMAKU.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku;

import android.widget.LinearLayout;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.PanelFuncButtonVertical;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;

public class DanmakuSettingsButtonPresenter extends AbsFuncButtonPresenter {
    private PanelFuncButtonVertical mFuncButton;

    /**
     * Builds the click record from mAdTemplate: the page name comes from SlideLogHelper, and the
     * element params carry the template, the id SET_DANMAKU and the template's enterAction, so
     * mAdTemplate must be non-null by the time a click arrives.
     */
    private void logClick() {
        if (PatchProxy.applyVoid(this, DanmakuSettingsButtonPresenter.class, "3")) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mAdTemplate).setPageName(SlideLogHelper.getPageName(this.mAdTemplate)).setElementName("TUBE_MORE_POPUP_BUTTON").setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(this.mAdTemplate).setElementId("SET_DANMAKU").setEnterAction(this.mAdTemplate.enterAction).build()));
    }

    @Override
    public void onFuncButtonClick() {
        if (PatchProxy.applyVoid(this, DanmakuSettingsButtonPresenter.class, "2")) {
            return;
        }
        // The base handling runs first and the log second, so the report is sent only after the
        // parent's click work has returned.
        super.onFuncButtonClick();
        logClick();
    }

    @Override
    public LinearLayout createButtonView() {
        // Any result other than the PatchProxyResult.class sentinel is cast and returned as the
        // view, and the body below is skipped.
        Object result = PatchProxy.apply(this, DanmakuSettingsButtonPresenter.class, "1");
        if (result != PatchProxyResult.class) {
            return (LinearLayout) result;
        }

        PanelFuncButtonVertical v = new PanelFuncButtonVertical(getContext());
        this.mFuncButton = v;
        v.setButtonImageResource(R.drawable.ic_danmaku_setting);
        this.mFuncButton.setButtonText("\u5f39\u5e55\u8bbe\u7f6e");
        return this.mFuncButton;
    }
}
