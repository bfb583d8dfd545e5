/*
 * The base for presenters that bind a Book together with the shared download-detail caller
 * context. onBind caches getCallerContext() into mCallerContext after super.onBind(), so a
 * subclass must call super.onBind() before it reads the field.
 */
package com.kwai.theater.component.newmine.download.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;

public abstract class NovelDownloadDetailBasePresenter extends RecyclerViewBasePresenter<Book, NovelDownloadDetailCallerContext> {
  public NovelDownloadDetailCallerContext mCallerContext;

  public void onBind() {
    super.onBind();
    this.mCallerContext = this.getCallerContext();
  }
}
