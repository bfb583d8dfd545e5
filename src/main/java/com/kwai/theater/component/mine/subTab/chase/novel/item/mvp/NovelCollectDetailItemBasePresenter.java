/*
 * Shared base for the novel collection item presenters, binding a Book model with the item caller
 * context; its onBind adds nothing beyond the parent's unless PatchProxy handles the call.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;

public class NovelCollectDetailItemBasePresenter
    extends RecyclerItemBasePresenter<Book, NovelCollectDetailItemCallerContext> {
  @Override
  public void onBind() {
    if (PatchProxy.applyVoid(this, NovelCollectDetailItemBasePresenter.class, "1")) {
      return;
    }
    super.onBind();
  }
}
