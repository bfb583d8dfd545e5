/*
 * Base for the novel history list presenters. Each bind fetches the shared caller context into a
 * public field, so subclasses can reach its listener lists and page list.
 */
package com.kwai.theater.component.history.novel.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;

public abstract class HistoryNovelDetailBasePresenter extends RecyclerViewBasePresenter<Book, HistoryNovelDetailCallerContext> {
    public HistoryNovelDetailCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = getCallerContext();
    }
}
