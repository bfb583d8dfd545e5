/*
 * Base for list-level history presenters. On bind it caches the caller context as model, so
 * subclasses must call super.onBind before using model.
 */
package com.kwai.theater.component.mine.subTab.history.novel.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.BaseMvpPresenter;

public abstract class NovelHistoryPresenter extends BaseMvpPresenter<Book, NovelHistoryModel> {
    public NovelHistoryModel model;

    @Override
    public void onBind() {
        super.onBind();
        model = getCallerContext();
    }
}
