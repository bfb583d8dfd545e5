/*
 * Caller context shared by the ranking presenters, typed with the ranking result data and Book
 * items, with an added page-visibility helper.
 */
package com.kwai.theater.component.novel.ranking.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.novel.ranking.request.NovelRankingResultData;

public class NovelRankingCallerContext extends RecyclerViewCallerContext<NovelRankingResultData, Book> {
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    @Override
    public void release() {
        // The helper is optional; when it is null, release does nothing.
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.release();
        }
    }
}
