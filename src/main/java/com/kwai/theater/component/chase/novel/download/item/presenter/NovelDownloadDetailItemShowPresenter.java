/*
 * Reports a show event for a downloaded-book row when it becomes visible. On bind it registers a
 * visibility listener on the row root and also checks visibility at once, so a row already on
 * screen is logged. A flag on the Book limits each book to a single report, even across rebinds or
 * when both paths fire.
 */
package com.kwai.theater.component.chase.novel.download.item.presenter;

import android.view.View;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.chase.novel.download.item.mvp.NovelDownloadDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class NovelDownloadDetailItemShowPresenter extends NovelDownloadDetailItemBasePresenter {
    private static final String TAG = "ChannelDetailItemVisiblePresenter";
    private KSRelativeLayout mItemRoot;
    private final ViewVisibleListener mVisibleListener = new ViewVisibleListener() {
        public void onFirstVisible(View view) {
            Logger.d("ChannelDetailItemVisiblePresenter", "onFirstVisible position =" + NovelDownloadDetailItemShowPresenter.this.mCallerContext.mCurrentPosition);
            NovelDownloadDetailItemShowPresenter.this.logShow();
        }
    };

    public NovelDownloadDetailItemShowPresenter() {
    }

    private void logShow() {
        Book book = this.mCallerContext.mModel;
        // The flag lives on the Book rather than the presenter. A recycled view bound to a new
        // book still reports that book, and the same book is never reported twice.
        if (!book.mHasReportLogShow) {
            book.mHasReportLogShow = true;
            ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(book).setPageName("NOVEL_DOWNLOAD").setElementName("NOVEL_SHOW_CARD").setElementParams(ConanLogExpParam.obtain().setShowIndex(this.mCallerContext.mCurrentPosition + 1).setBookInfo(book).build()));
        }

    }

    public void onBind() {
        super.onBind();
        this.mItemRoot = (KSRelativeLayout)this.findViewById(R.id.ksad_novel_download_item_base);
        this.mItemRoot.setViewVisibleListener(this.mVisibleListener);
        if (this.mItemRoot.checkViewVisible()) {
            this.logShow();
        }

    }

    public void onUnbind() {
        super.onUnbind();
        // Clearing the listener stops visibility callbacks from this row once it is unbound.
        this.mItemRoot.setViewVisibleListener((ViewVisibleListener)null);
    }
}
