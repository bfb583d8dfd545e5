package com.kwai.theater.component.novel.tag.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.novel.tag.request.NovelTagBookResultData;

/**
 * What the tag page's presenters share: the page's list (RecyclerViewCallerContext), its
 * visibility helper and the tag the page lists books of.
 */
public class NovelTagCallerContext extends RecyclerViewCallerContext<NovelTagBookResultData, Book> {
    public BookTag mCurBookTag;

    /**
     * Frees the page visibility helper when it was set.
     */
    public void release() {
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.release();
        }
    }
}
