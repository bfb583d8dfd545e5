/*
 * Adds a dislike entry to the function-button panel and logs each tap. createButtonView builds a
 * fresh PanelFuncButtonVertical with the dislike icon and label and returns it without keeping a
 * reference. onFuncButtonClick runs the base click handling first, then sends a
 * TUBE_MORE_POPUP_BUTTON click with element id DISLIKE for the current mAdTemplate.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike;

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

public class PhotoDislikeButtonPresenter extends AbsFuncButtonPresenter {
    private void logClick() {
        if (PatchProxy.applyVoid(this, PhotoDislikeButtonPresenter.class, "3")) {
            return;
        }
        // Same record shape as the danmaku buttons, differing only in element id; the page name is
        // resolved from the template on each click, and mAdTemplate must be non-null.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mAdTemplate).setPageName(SlideLogHelper.getPageName(this.mAdTemplate)).setElementName("TUBE_MORE_POPUP_BUTTON").setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(this.mAdTemplate).setElementId("DISLIKE").setEnterAction(this.mAdTemplate.enterAction).build()));
    }

    @Override
    public void onFuncButtonClick() {
        if (PatchProxy.applyVoid(this, PhotoDislikeButtonPresenter.class, "2")) {
            return;
        }
        super.onFuncButtonClick();
        logClick();
    }

    @Override
    public LinearLayout createButtonView() {
        // Any result other than the PatchProxyResult.class sentinel is returned as the view, and
        // no new button is built.
        Object result = PatchProxy.apply(this, PhotoDislikeButtonPresenter.class, "1");
        if (result != PatchProxyResult.class) {
            return (LinearLayout) result;
        }

        PanelFuncButtonVertical panelFuncButtonVertical = new PanelFuncButtonVertical(getContext());
        panelFuncButtonVertical.setButtonImageResource(R.drawable.slide_detail_more_func_dislike_icon);
        panelFuncButtonVertical.setButtonText("\u4e0d\u611f\u5174\u8da3");
        return panelFuncButtonVertical;
    }
}
