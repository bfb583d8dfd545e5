/*
 * Sends a show report for a today-read book card once it becomes visible. onInit builds a
 * visibility tracker on the root view and a listener. onBind starts the tracker and registers the
 * listener, and onUnbind undoes both. A visible callback routes through dispatchShowReport to
 * reportShow, which uses a flag kept on the book data so each book reports at most once.
 */
package com.kwai.theater.component.recfeed.novel.block.todayRead.item.presenter;

import com.kwai.theater.component.base.widget.visible.PopupVisibleTracker;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.mvp.TodayReadItemBase;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.mvp.TodayReadItemModel;
import com.kwai.theater.framework.core.visible.VisibleListener;

public class TodayReadExposurePresenter extends TodayReadItemBase {
    public PopupVisibleTracker exposureHelper;
    public VisibleListener exposureListener;

    public static void dispatchShowReport(TodayReadExposurePresenter todayReadExposurePresenter) {
        todayReadExposurePresenter.reportShow();
    }

    public final void reportShow() {
        // The flag is on the bound book data, not on this presenter, so rebinding the same book or
        // seeing it again sends nothing.
        if (((TodayReadItemModel) this.item).data.mHasReportLogShow) {
            return;
        }
        ((TodayReadItemModel) this.item).data.mHasReportLogShow = true;
        ConanReporter.reportShow(ShowMetaData
                .obtain(((TodayReadItemModel) this.item).data)
                .setElementName("NOVEL_SHOW_CARD")
                .setPageName("NOVEL_BOOK_MALL")
                .setPageParams(ConanParams.create().setPageGender(((TodayReadItemModel) this.item).getGenderLabel()).toJsonString())
                .setElementParams(ConanParams.create()
                        .setElementType("TODAY_READ")
                        .setBookId(((TodayReadItemModel) this.item).data.id)
                        .setHeight(((TodayReadItemModel) this.item).position + 1)
                        .setLlsid(((TodayReadItemModel) this.item).data.getLlsid())
                        .setBookName(((TodayReadItemModel) this.item).data.name)
                        .toJsonString())
        );
    }

    @Override
    public void onBind() {
        super.onBind();
        // This relies on onInit having created the tracker and listener.
        this.exposureHelper.start();
        this.exposureHelper.addListener(this.exposureListener);
    }

    @Override
    public void onInit() {
        super.onInit();
        this.exposureHelper = new PopupVisibleTracker(getRootView(), 70);
        this.exposureListener = new VisibleListener() {
            @Override
            public void onInvisible() {
            }

            @Override
            public void onVisible() {
                TodayReadExposurePresenter.dispatchShowReport(TodayReadExposurePresenter.this);
            }
        };
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Stopping the tracker and removing the listener on unbind keeps a recycled view from
        // reporting for the item it held before.
        this.exposureHelper.stop();
        this.exposureHelper.removeListener(this.exposureListener);
    }
}
