/*
 * Sends one show report per book when its card becomes visible. onInit builds a VisibilityHelper
 * on the root view and a listener whose onVisible triggers the report. onBind starts watching and
 * attaches the listener, and onUnbind stops watching and detaches it, so the two calls must stay
 * paired. A flag stored on the Book blocks repeat reports, even across rebinds of the same Book.
 */
package com.kwai.theater.component.recfeed.novel.block.todayRead.item.presenter;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.visible.VisibilityHelper;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.mvp.TodayReadItemModel;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.mvp.TodayReadItemMvp;
import com.kwai.theater.framework.core.visible.VisibleListener;

public class TodayReadShowPresenter extends TodayReadItemMvp {
    /**
     * Both helper fields are created in onInit, which must run before onBind or onUnbind touch
     * them.
     */
    public VisibilityHelper visibilityHelper;
    public VisibleListener visibilityListener;

    @Override
    public void onBind() {
        super.onBind();
        this.visibilityHelper.startObserve();
        this.visibilityHelper.addVisibleListener(this.visibilityListener);
    }

    @Override
    public void onInit() {
        super.onInit();
        // The helper watches the root view; 70 is passed on unchanged and its meaning lies in
        // VisibilityHelper.
        this.visibilityHelper = new VisibilityHelper(getRootView(), 70);
        this.visibilityListener = new VisibleListener() {
            @Override
            public void onVisible() {
                TodayReadShowPresenter.this.reportShow();
            }

            @Override
            public void onInvisible() {
            }
        };
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.visibilityHelper.stopObserve();
        this.visibilityHelper.removeVisibleListener(this.visibilityListener);
    }

    public final void reportShow() {
        // The flag lives on the Book, not the presenter, so a book scrolled away and rebound is
        // still reported once. It is set before the report is sent, so a report that fails is not
        // retried.
        if (((Book) ((TodayReadItemModel) this.model).item).mHasReportLogShow) {
            return;
        }
        ((Book) ((TodayReadItemModel) this.model).item).mHasReportLogShow = true;
        ConanReporter.reportShow(ShowMetaData.obtain((Book) ((TodayReadItemModel) this.model).item).setElementName("NOVEL_SHOW_CARD").setPageName("NOVEL_BOOK_MALL").setPageParams(ConanRequestParams.create().setRefer(((TodayReadItemModel) this.model).getGenderText()).toJsonString()).setElementParams(ConanRequestParams.create().setTargetUrl("TODAY_READ").setSeriesTitle(((Book) ((TodayReadItemModel) this.model).item).id).setKindId(((TodayReadItemModel) this.model).position + 1).setLlsid(((TodayReadItemModel) this.model).item.getLlsid()).setEpisodeName(((Book) ((TodayReadItemModel) this.model).item).name).toJsonString()));
    }
}
