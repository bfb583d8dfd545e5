/*
 * Base for download-list presenters. On bind it takes the caller context as the list presenter, so
 * bookListPresenter stays null until onBind runs.
 */
package com.kwai.theater.component.mine.subTab.download.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.BasePresenter;

public abstract class DownloadBookBasePresenter
    extends BasePresenter<Book, DownloadBookListPresenter> {

  public DownloadBookListPresenter bookListPresenter;

  @Override
  public void onBind() {
    super.onBind();
    this.bookListPresenter = (DownloadBookListPresenter) getCallerContext();
  }
}
