package com.kwai.theater.component.mine.subTab.download.item.presenter;

import com.kwai.theater.component.mine.ViewIds;
import android.view.View;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.download.item.mvp.NovelDownloadDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

/**
 * Reports an impression for each Book at most once, whether it comes from a visibility callback or
 * from a check at bind time.
 */
public class NovelDownloadDetailItemShowPresenter extends NovelDownloadDetailItemBasePresenter {
    /**
     * This tag is only used in debug logs.
     */
    private static final String TAG = "ChannelDetailItemVisiblePresenter";
    private KSLinearLayout mItemRoot;
    private ViewVisibleListener mVisibleListener;

    public NovelDownloadDetailItemShowPresenter() {
        if (!PatchProxy.applyVoid(this, NovelDownloadDetailItemShowPresenter.class, "1")) {
            this.mVisibleListener = new ViewVisibleListener() {
                @Override
                public void onFirstVisible(View view) {
                    // The patch-proxy key here uses getClass(), the anonymous listener's class,
                    // and not the outer presenter's class.
                    if (!PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                        Logger.d(NovelDownloadDetailItemShowPresenter.TAG, "onFirstVisible position =" + NovelDownloadDetailItemShowPresenter.this.mCallerContext.mCurrentPosition);
                        NovelDownloadDetailItemShowPresenter.this.logShow();
                    }
                }
            };
        }
    }

    @Override
    public void onBind() {
        if (!PatchProxy.applyVoid(this, NovelDownloadDetailItemShowPresenter.class, "2")) {
            super.onBind();
            KSLinearLayout itemRoot = (KSLinearLayout) findViewById(ViewIds.ksad_novel_collect_item_base);
            this.mItemRoot = itemRoot;
            // The listener is attached before the visibility check, so a row that is already on
            // screen is logged right away and one that scrolls in later is caught by the callback.
            // The mHasReportLogShow flag stops the two paths from both logging.
            itemRoot.setViewVisibleListener(this.mVisibleListener);
            if (this.mItemRoot.checkViewVisible()) {
                logShow();
            }
        }
    }

    @Override
    public void onUnbind() {
        if (!PatchProxy.applyVoid(this, NovelDownloadDetailItemShowPresenter.class, "3")) {
            super.onUnbind();
            // Detaching here stops a recycled view from reporting for the previous Book.
            this.mItemRoot.setViewVisibleListener(null);
        }
    }

    private void logShow() {
        if (!PatchProxy.applyVoid(this, NovelDownloadDetailItemShowPresenter.class, "4")) {
            Book book = this.mCallerContext.mModel;
            // The flag is stored on the Book rather than the view, so rebinding or scrolling back
            // does not report the same book again. This holds only while the same Book instance is
            // kept.
            if (!book.mHasReportLogShow) {
                book.mHasReportLogShow = true;
                // The index fields follow the same scheme as the click log: ShowIndex is position
                // + 1 and ShowIndexPlusOne is the raw position.
                ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(book).setElementName("NOVEL_SHOW_CARD").setPageName(this.mCallerContext.mFragment.getPage2()).setPageParams(ConanLogExpParam.obtain().build()).setElementParams(ConanLogExpParam.obtain().setNovelId(this.mCallerContext.mModel.id).setNovelName(this.mCallerContext.mModel.name).setShowIndex(this.mCallerContext.mCurrentPosition + 1).setShowIndexPlusOne(this.mCallerContext.mCurrentPosition).setLlsid(this.mCallerContext.mModel.getLlsid()).setTabName("DOWNLOAD").build()));
            }
        }
    }
}
