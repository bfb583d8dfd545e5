/*
 * Gives each novel-collection presenter a typed handle to the shared NovelCollectPresenter state,
 * cast from the model when the presenter attaches.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.BaseMvpPresenter;

public abstract class NovelCollectBasePresenter extends BaseMvpPresenter<Book, NovelCollectPresenter> {
    public NovelCollectPresenter presenter;

    @Override
    public void onAttach() {
        super.onAttach();
        presenter = (NovelCollectPresenter) getModel();
    }
}
