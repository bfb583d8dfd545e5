package com.kwai.theater.component.history.novel.item.presenter;

import android.view.View;

import com.kwai.theater.component.history.novel.item.mvp.HistoryNovelDetailItemBasePresenter;
import com.kwai.theater.component.history.novel.item.mvp.HistoryNovelDetailItemCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

/**
 * Reports one show event per bound item when its root view first becomes visible.
 */
public class HistoryNovelDetailItemShowPresenter extends HistoryNovelDetailItemBasePresenter {
    private KSRelativeLayout mItemRoot;
    private final ViewVisibleListener mVisibleListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View view) {
            logShow();
        }
    };

    /**
     * Logs at most once per book: the book's own flag guards against double logging when both the
     * bind-time visibility check and the listener fire, or when the row is bound again. The show
     * index is one-based, so position 0 is sent as 1, while the plus-one field carries the raw
     * position.
     */
    private void logShow() {
        if (mCallerContext.mModel.mHasReportLogShow) {
            return;
        }
        mCallerContext.mModel.mHasReportLogShow = true;
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(mCallerContext.mModel)
                .setElementName("NOVEL_SHOW_CARD")
                .setPageName("NOVEL_HISTORY")
                .setPageParams(
                        ConanLogExpParam.obtain().setSource(mCallerContext.mHistoryDetailParam.enterSource)
                                .build())
                .setElementParams(ConanLogExpParam.obtain()
                        .setNovelId(mCallerContext.mModel.id)
                        .setNovelName(mCallerContext.mModel.name)
                        .setShowIndex(mCallerContext.mCurrentPosition + 1)
                        .setShowIndexPlusOne(mCallerContext.mCurrentPosition)
                        .setLlsid(mCallerContext.mModel.getLlsid())
                .build())
        );
    }

    @Override
    public void onBind() {
        super.onBind();
        // The listener is attached before the visibility check, so an item that is already visible
        // is logged right away and a hidden one is logged later.
        mItemRoot = findViewById(R.id.ksad_tube_history_item_base);
        mItemRoot.setViewVisibleListener(mVisibleListener);
        if (mItemRoot.checkViewVisible()) {
            logShow();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Detaching keeps a recycled view from logging for an item that is no longer bound to it.
        mItemRoot.setViewVisibleListener(null);
    }
}
