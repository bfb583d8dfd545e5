/*
 * Report button for the more-functions panel. createButton builds a MoreFuncButton with the report
 * icon and label, and the base presenter places it and routes taps to notifyListener. Each tap
 * first notifies the listener through the base class, then logs a click event with button type
 * REPORT.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.report;

import android.widget.LinearLayout;

import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ElementParamsBuilder;
import com.kwai.theater.component.slide.detail.DrawableIds;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.MoreFuncButton;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.MoreButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;

public class ReportButtonPresenter extends MoreButtonPresenter {
    @Override
    public LinearLayout createButton() {
        MoreFuncButton moreFuncButton = new MoreFuncButton(getContext());
        moreFuncButton.setButtonImageResource(DrawableIds.reportIcon);
        moreFuncButton.setButtonText("作品举报");
        return moreFuncButton;
    }

    @Override
    public void notifyListener() {
        super.notifyListener();
        trackReportClick();
    }

    /**
     * Reads detailInfo, which the base onBind sets, so it must run only after binding; enterAction
     * is read directly from detailInfo.
     */
    public final void trackReportClick() {
        ConanReporter.logClick(ClickMetaData.obtain(this.detailInfo).setPageName(SlideLogHelper.getPageName(this.detailInfo)).setElementName("TUBE_MORE_POPUP_BUTTON").setElementParams(ElementParamsBuilder.obtain().setDetailInfo(this.detailInfo).setButtonType("REPORT").setEnterAction(this.detailInfo.enterAction).build()));
    }
}
