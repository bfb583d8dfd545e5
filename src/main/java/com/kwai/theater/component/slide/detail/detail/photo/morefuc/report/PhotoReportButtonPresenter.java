/*
 * Report button for the panel: it builds a vertical panel button with the report icon and label.
 * On click it first notifies the shared listener through the base class, then logs a click event.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.report;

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

public class PhotoReportButtonPresenter extends AbsFuncButtonPresenter {
    /**
     * Uses the template set during onBind, so this only works after bind. Sends the page name from
     * SlideLogHelper, element name TUBE_MORE_POPUP_BUTTON, element id REPORT and the template's
     * enterAction.
     */
    private void logClick() {
        if (PatchProxy.applyVoid(this, PhotoReportButtonPresenter.class, "3")) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mAdTemplate).setPageName(SlideLogHelper.getPageName(this.mAdTemplate)).setElementName("TUBE_MORE_POPUP_BUTTON").setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(this.mAdTemplate).setElementId("REPORT").setEnterAction(this.mAdTemplate.enterAction).build()));
    }

    @Override // com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter
    public void onFuncButtonClick() {
        if (PatchProxy.applyVoid(this, PhotoReportButtonPresenter.class, "2")) {
            return;
        }
        // The shared listener runs before the click is logged.
        super.onFuncButtonClick();
        logClick();
    }

    @Override // com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter
    public LinearLayout createButtonView() {
        Object patchResult = PatchProxy.apply(this, PhotoReportButtonPresenter.class, "1");
        // PatchProxyResult.class marks "no patched result"; any other value is returned as the
        // button view.
        if (patchResult != PatchProxyResult.class) {
            return (LinearLayout) patchResult;
        }
        // isShareFunction is not overridden, so in the two-row layout this button goes in the
        // second row.
        PanelFuncButtonVertical panelFuncButtonVertical = new PanelFuncButtonVertical(getContext());
        panelFuncButtonVertical.setButtonImageResource(R.drawable.slide_detail_more_func_report_icon);
        panelFuncButtonVertical.setButtonText("作品举报");
        return panelFuncButtonVertical;
    }
}
