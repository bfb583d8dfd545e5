/*
 * Base for presenters of the novel history page. It caches the caller context on bind, so
 * subclasses can read mCallerContext in their own onBind after calling super.
 */
package com.kwai.theater.component.newmine.history.novel.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;

public abstract class HistoryNovelDetailBasePresenter extends RecyclerViewBasePresenter<Book, HistoryNovelDetailCallerContext> {
    public HistoryNovelDetailCallerContext mCallerContext;


    @Override
    public void onBind() {
        super.onBind();
        mCallerContext =
                getCallerContext();
    }

}
