/*
 * Reports a one-time show event for a book row once its root layout becomes visible. The presenter
 * registers a visibility listener on bind, checks visibility right away in case the row is already
 * on screen, and clears the listener on unbind. A flag on the Book keeps repeat binds from logging
 * the same book twice.
 */
package com.kwai.theater.component.novel.tag.item.presenter;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.tag.item.mvp.NovelTagItemBasePresenter;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class BookItemShowPresenter extends NovelTagItemBasePresenter {
    private KSLinearLayout mItemRoot;

    private ViewVisibleListener mVisibleListener;

    public BookItemShowPresenter() {
        if (PatchProxy.applyVoid(this, BookItemShowPresenter.class, "1")) {
            return;
        }
        // The listener is created once per presenter and reused across binds.
        mVisibleListener = view -> logShow();
    }

    private void logShow() {
        if (PatchProxy.applyVoid(this, BookItemShowPresenter.class, "4")) {
            return;
        }
        final Book book = mCallerContext.mModel;
        // The flag lives on the Book model, not on the presenter, so it survives view recycling
        // and rebinding.
        if (book.mHasReportLogShow) {
            return;
        }
        book.mHasReportLogShow = true;

        // Without a page context or current tag, the event carries id 0 and an empty name.
        BookTag curBookTag = null;
        if (mCallerContext.mNovelTagCallerContext != null
                && mCallerContext.mNovelTagCallerContext.mCurBookTag != null) {
            curBookTag = mCallerContext.mNovelTagCallerContext.mCurBookTag;
        }
        
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(book)
                .setPageName("NOVEL_SECOND_CLASS")
                .setElementName("NOVEL_SHOW_CARD")
                .setPageParams(ConanLogExpParam.obtain()
                        .setSecondClassId(curBookTag != null ? curBookTag.getId() : 0L)
                        .setSecondClassName(curBookTag != null ? curBookTag.getName() : "")
                        .build())
                .setElementParams(ConanLogExpParam.obtain()
                        .setShowIndex(mCallerContext.mCurrentPosition + 1)
                        .setBookInfo(book)
                        .build()));
    }
    
    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, BookItemShowPresenter.class, "2")) {
            return;
        }
        super.onBind();
        mItemRoot = (KSLinearLayout) findViewById(R.id.novel_tag_item_layout);
        mItemRoot.setViewVisibleListener(mVisibleListener);

        // A listener alone would miss a row that is already visible when it is bound, so
        // visibility is checked here too.
        if (mItemRoot.checkViewVisible()) {
            logShow();
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, BookItemShowPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // Detaching the listener stops a recycled view from logging for a book it no longer shows.
        mItemRoot.setViewVisibleListener(null);
    }
}
