/*
 * Reports an exposure event for a history novel card the first time it becomes visible. onBind
 * attaches a listener to the card's root view, and its first-visible callback calls logShow.
 * onBind also calls logShow at once if the root already reports itself visible. logShow marks the
 * Book so later calls for the same book do nothing, then sends a NOVEL_SHOW_CARD event under the
 * HISTORY tab. onUnbind detaches the listener.
 */
package com.kwai.theater.component.mine.subTab.history.novel.item.presenter;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.history.novel.item.mvp.HistoryNovelDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class HistoryNovelDetailItemShowPresenter extends HistoryNovelDetailItemBasePresenter {
    private KSLinearLayout mItemRoot;
    private ViewVisibleListener mVisibleListener;

    public HistoryNovelDetailItemShowPresenter() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailItemShowPresenter.class, "1")) {
            return;
        }
        // One listener is built per presenter and reused across binds, so onUnbind can detach it
        // by clearing the root's listener.
        this.mVisibleListener = new ViewVisibleListener() {
            @Override
            public void onFirstVisible(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                HistoryNovelDetailItemShowPresenter.this.logShow();
            }
        };
    }

    private void logShow() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailItemShowPresenter.class, "4")) {
            return;
        }
        // The book's own flag reports each card once, even when a recycled row is bound again.
        if (this.mCallerContext.mModel.mHasReportLogShow) {
            return;
        }
        this.mCallerContext.mModel.mHasReportLogShow = true;
        // The flag is set before sending, so a second call for the same book is filtered. The show
        // indices come from mCurrentPosition: position 0 yields 1 for setShowIndex and 0 for
        // setShowIndexPlusOne.
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(this.mCallerContext.mModel).setElementName("NOVEL_SHOW_CARD").setPageName(this.mCallerContext.mFragment.getPage2()).setPageParams(ConanLogExpParam.obtain().build()).setElementParams(ConanLogExpParam.obtain().setNovelId(this.mCallerContext.mModel.id).setNovelName(this.mCallerContext.mModel.name).setShowIndex(this.mCallerContext.mCurrentPosition + 1).setShowIndexPlusOne(this.mCallerContext.mCurrentPosition).setLlsid(this.mCallerContext.mModel.getLlsid()).setTabName("HISTORY").build()));
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailItemShowPresenter.class, "2")) {
            return;
        }
        super.onBind();
        KSLinearLayout itemRoot = (KSLinearLayout) findViewById(R.id.ksad_novel_history_item_base);
        this.mItemRoot = itemRoot;
        itemRoot.setViewVisibleListener(this.mVisibleListener);
        // This covers a card that is already on screen when bound. Whichever path runs first sets
        // the book flag, so the card is reported once.
        if (this.mItemRoot.checkViewVisible()) {
            logShow();
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailItemShowPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // Detaching keeps the root from calling back into this presenter after the row is unbound.
        this.mItemRoot.setViewVisibleListener(null);
    }
}
