/*
 * Shared base for the collect-detail list item presenters, binding each one to a Book model and
 * the item caller context.
 */
package com.kwai.theater.component.chase.novel.collect.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;

public class NovelCollectDetailItemBasePresenter extends RecyclerItemBasePresenter<Book, NovelCollectDetailItemCallerContext> {
    @Override
    public void onBind() {
        super.onBind();
    }
}
