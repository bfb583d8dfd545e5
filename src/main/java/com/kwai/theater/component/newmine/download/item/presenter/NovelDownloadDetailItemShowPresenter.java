/*
 * Logs a one-time show event when a download-list row becomes visible. onBind attaches a
 * visibility listener to the row root and also logs at once if the root is already visible, while
 * onFirstVisible logs later appearances. The Book's mHasReportLogShow flag guards logShow, so
 * together the two paths report each book at most once while that flag stays set, even across
 * rebinding. onUnbind detaches the listener.
 */
package com.kwai.theater.component.newmine.download.item.presenter;

import android.view.View;

import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.newmine.download.item.mvp.NovelDownloadDetailItemBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class NovelDownloadDetailItemShowPresenter extends NovelDownloadDetailItemBasePresenter {
    private static final String TAG = "ChannelDetailItemVisiblePresenter";
    private KSLinearLayout mItemRoot;
    private final ViewVisibleListener mVisibleListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View view) {
            Logger.d(NovelDownloadDetailItemShowPresenter.TAG, "onFirstVisible position =" + NovelDownloadDetailItemShowPresenter.this.mCallerContext.mCurrentPosition);
            NovelDownloadDetailItemShowPresenter.this.logShow();
        }
    };

    private void logShow() {
        // The flag lives on the Book rather than the presenter, so a recycled row bound to the
        // same Book does not report again.
        if (this.mCallerContext.mModel.mHasReportLogShow) {
            return;
        }
        this.mCallerContext.mModel.mHasReportLogShow = true;
        // Same index pair as the click event: position 0 reports showIndex 1 and showIndexPlusOne
        // 0.
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(this.mCallerContext.mModel).setElementName("NOVEL_SHOW_CARD").setPageName("TUBE_MY_PROFILE").setPageParams(ConanLogExpParam.obtain().build()).setElementParams(ConanLogExpParam.obtain().setNovelId(this.mCallerContext.mModel.id).setNovelName(this.mCallerContext.mModel.name).setShowIndex(this.mCallerContext.mCurrentPosition + 1).setShowIndexPlusOne(this.mCallerContext.mCurrentPosition).setLlsid(this.mCallerContext.mModel.getLlsid()).setTabName("DOWNLOAD").build()));
    }

    @Override
    public void onBind() {
        super.onBind();
        KSLinearLayout kSLinearLayout = (KSLinearLayout) findViewById(R.id.ksad_novel_collect_item_base);
        this.mItemRoot = kSLinearLayout;
        kSLinearLayout.setViewVisibleListener(this.mVisibleListener);
        // Covers rows that are already on screen at bind time.
        if (this.mItemRoot.checkViewVisible()) {
            logShow();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Detaching the listener stops visibility callbacks for this row after it is unbound.
        this.mItemRoot.setViewVisibleListener(null);
    }
}
