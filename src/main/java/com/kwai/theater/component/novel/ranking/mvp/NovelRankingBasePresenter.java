/*
 * Base for the ranking presenters: on bind it stores the caller context in mCallerContext, so
 * subclasses can read it once super.onBind() has run.
 */
package com.kwai.theater.component.novel.ranking.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;

public abstract class NovelRankingBasePresenter extends RecyclerViewBasePresenter<Book, NovelRankingCallerContext> {

    public NovelRankingCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = getCallerContext();
    }
}
