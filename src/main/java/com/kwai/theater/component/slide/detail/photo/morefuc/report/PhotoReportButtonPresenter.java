/*
 * The report button of the more-functions panel, shown as a vertical icon-and-text button. A click
 * first notifies the panel listener through the base class, then logs a click for the report
 * element with the bound template's page name and enter action.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.report;

import android.widget.LinearLayout;

import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.photo.morefuc.PanelFuncButtonVertical;
import com.kwai.theater.component.slide.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;

public class PhotoReportButtonPresenter extends AbsFuncButtonPresenter {

    /**
     * Uses mAdTemplate set by the base onBind, so it must only run on a bound presenter.
     */
    private void logClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_MORE_POPUP_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .setElementId("REPORT")
                        .setEnterAction(mAdTemplate.enterAction)
                        .build()));
    }

    @Override
    public void onFuncButtonClick() {
        // The listener is told before the log is written, and the log is still written when no
        // listener is set.
        super.onFuncButtonClick();
        logClick();
    }

    @Override
    public LinearLayout createButtonView() {
        PanelFuncButtonVertical panelFuncButtonVertical = new PanelFuncButtonVertical(getContext());
        panelFuncButtonVertical.setButtonImageResource(R.drawable.slide_detail_more_func_report_icon);
        panelFuncButtonVertical.setButtonText("作品举报");
        return panelFuncButtonVertical;
    }
}
