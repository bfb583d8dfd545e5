/*
 * Builds a book card block as a presenter tree. onInit attaches the info, card-click and show
 * presenters to the root view, onBind gives them the block model, and onUnbind unbinds them.
 */
package com.kwai.theater.component.recfeed.novel.block.book;

import com.kwai.theater.component.recfeed.novel.block.book.presenter.BookCardClickPresenter;
import com.kwai.theater.component.recfeed.novel.block.book.presenter.BookInfoPresenter;
import com.kwai.theater.component.recfeed.novel.block.book.presenter.BookShowPresenter;
import com.kwai.theater.component.recfeed.novel.block.mvp.NovelBlockMvp;
import com.kwai.theater.framework.core.mvp.Presenter;

public class BookBlock extends NovelBlockMvp {
  public Presenter presenter = new Presenter();

  @Override
  public void onBind() {
    super.onBind();
    // Done on every bind, not once in onInit, so the presenter tree gets the block's model at each
    // bind.
    presenter.setModel(getBlockModel());
  }

  @Override
  public void onInit() {
    super.onInit();
    presenter.addPresenter(new BookInfoPresenter());
    presenter.addPresenter(new BookCardClickPresenter());
    presenter.addPresenter(new BookShowPresenter());
    presenter.setView(getRootView());
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    presenter.unbind();
  }
}
