/*
 * Base presenter for one book row in the collected-novels list, typed to a Book model and the item
 * caller context.
 */
package com.kwai.theater.component.newmine.chase.novel.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;

public class NovelCollectDetailItemBasePresenter
    extends RecyclerItemBasePresenter<Book, NovelCollectDetailItemCallerContext> {
  @Override
  public void onBind() {
    super.onBind();
  }
}
