/*
 * Reports a show event once per collected book. onBind registers a visibility listener on the item
 * root, and it logs at once if the root is already visible. onUnbind removes the listener. The
 * mHasReportLogShow flag lives on the Book rather than the presenter, so rebinding or recycling
 * the view does not log the same book again.
 */
package com.kwai.theater.component.chase.novel.collect.item.presenter;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.chase.novel.collect.item.mvp.NovelCollectDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class NovelCollectDetailItemShowPresenter extends NovelCollectDetailItemBasePresenter {
    private KSRelativeLayout mItemRoot;
    private final ViewVisibleListener mVisibleListener = itemView -> logShow();

    private void logShow() {
        Book book = mCallerContext.mModel;
        // Returns early once this Book has been logged, whether the call comes from the listener
        // or from onBind.
        if (book.mHasReportLogShow) {
            return;
        }
        book.mHasReportLogShow = true;
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(book).setPageName("NOVEL_COLLECT").setElementName("NOVEL_SHOW_CARD").setElementParams(ConanLogExpParam.obtain().setShowIndex(mCallerContext.mCurrentPosition + 1).setBookInfo(book).build()));
    }
    @Override
    public void onBind() {
        super.onBind();
        mItemRoot = (KSRelativeLayout) findViewById(R.id.ksad_novel_collect_item_base);
        mItemRoot.setViewVisibleListener(mVisibleListener);
        if (mItemRoot.checkViewVisible()) {
            logShow();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Detaches the listener so the recycled root stops calling logShow through this presenter.
        mItemRoot.setViewVisibleListener(null);
    }
}
