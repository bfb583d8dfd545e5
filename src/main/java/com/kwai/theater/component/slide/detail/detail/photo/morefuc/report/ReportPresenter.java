/*
 * Report button of the more-functions panel, shown as an icon with a label. On tap it first
 * notifies the panel listener through the base class and then sends a click log with the REPORT
 * action.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.report;

import android.widget.LinearLayout;

import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.component.slide.detail.DetailDrawableIds;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.MoreFuncButtonView;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.AbstractMoreFuncPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;

public class ReportPresenter extends AbstractMoreFuncPresenter {

    @Override
    public void notifyItemClick() {
        super.notifyItemClick();
        trackReportClick();
    }

    @Override
    public LinearLayout createItemView() {
        MoreFuncButtonView buttonView = new MoreFuncButtonView(getContext());
        buttonView.setButtonImageResource(DetailDrawableIds.moreFuncReportIcon);
        buttonView.setButtonText("作品举报");
        return buttonView;
    }

    /**
     * Reads detailInfo, which the base class sets in onBind, so it needs a bound presenter; the
     * log also carries the item's enter action.
     */
    public final void trackReportClick() {
        ConanReporter.reportClick(ClickMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_MORE_POPUP_BUTTON")
                .setElementParams(ConanParams.create()
                        .fromDetailInfo(detailInfo)
                        .setAction("REPORT")
                        .setEnterAction(detailInfo.enterAction)
                        .toJsonString()));
    }
}
