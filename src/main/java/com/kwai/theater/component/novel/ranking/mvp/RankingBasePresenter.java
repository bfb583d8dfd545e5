/*
 * Base for ranking page presenters: each bind stores the caller context, a RankingModel, in model,
 * which subclasses read after calling super.onBind().
 */
package com.kwai.theater.component.novel.ranking.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.BaseMvpPresenter;

public abstract class RankingBasePresenter extends BaseMvpPresenter<Book, RankingModel> {
    public RankingModel model;

    @Override
    public void onBind() {
        super.onBind();
        this.model = getCallerContext();
    }
}
