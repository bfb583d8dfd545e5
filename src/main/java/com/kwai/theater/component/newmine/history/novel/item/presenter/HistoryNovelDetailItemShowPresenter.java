/*
 * Reports a show event for a novel row in the history list when the row first appears on screen.
 * onBind attaches a first-visible listener to the row root and also checks visibility right away,
 * so a row that is already on screen when bound is reported without waiting for the callback. Both
 * paths go through logShow. onUnbind detaches the listener so a recycled root stops calling back
 * into this presenter.
 */
package com.kwai.theater.component.newmine.history.novel.item.presenter;

import android.view.View;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.newmine.history.novel.item.mvp.HistoryNovelDetailItemBasePresenter;
import com.kwai.theater.component.newmine.history.novel.item.mvp.HistoryNovelDetailItemCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class HistoryNovelDetailItemShowPresenter extends HistoryNovelDetailItemBasePresenter {
    /**
     * Calls logShow only on the root's first-visible callback. It holds no per-book state, so the
     * book's own flag is what stops repeat reports.
     */
    private final ViewVisibleListener mVisibleListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View view) {
            logShow();
        }
    };
    private KSLinearLayout mItemRoot;

    /**
     * The book's own flag keeps this to one report, whether the visibility callback or the check in
     * onBind gets here first, and also when a recycled row is bound to the book again.
     */
    private void logShow() {
        if (mCallerContext.mModel.mHasReportLogShow) {
            return;
        }
        mCallerContext.mModel.mHasReportLogShow = true;
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain(mCallerContext.mModel)
                        .setElementName("NOVEL_SHOW_CARD")
                        .setPageName("TUBE_MY_PROFILE")
                        .setPageParams(ConanLogExpParam.obtain().build())
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setNovelId(mCallerContext.mModel.id)
                                        .setNovelName(mCallerContext.mModel.name)
                                        .setShowIndex(mCallerContext.mCurrentPosition + 1)
                                        .setShowIndexPlusOne(mCallerContext.mCurrentPosition)
                                        .setLlsid(mCallerContext.mModel.getLlsid())
                                        .setTabName("HISTORY")
                                        .build()));
    }

    @Override
    public void onBind() {
        super.onBind();
        mItemRoot = (KSLinearLayout) findViewById(R.id.ksad_novel_history_item_base);
        mItemRoot.setViewVisibleListener(mVisibleListener);
        // Reports at once when the row is already visible at bind time, instead of relying only on
        // the listener.
        if (mItemRoot.checkViewVisible()) {
            logShow();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Cleared so the view stops calling back into this presenter once it is unbound.
        mItemRoot.setViewVisibleListener(null);
    }
}
