/*
 * Groups the book info, click and show presenters under one child Presenter and forwards this
 * item's lifecycle to them. They are created against the item's root view in onCreate, bound to
 * the caller context in onBind, and unbound in onUnbind, each step running after the base class's
 * own.
 */
package com.kwai.theater.component.recfeed.novel.block.book;

import com.kwai.theater.component.recfeed.novel.block.book.presenter.BookClickPresenter;
import com.kwai.theater.component.recfeed.novel.block.book.presenter.BookInfoPresenter;
import com.kwai.theater.component.recfeed.novel.block.book.presenter.BookShowPresenter;
import com.kwai.theater.component.recfeed.novel.block.mvp.NovelItemBasePresenter;
import com.kwai.theater.framework.core.mvp.Presenter;

public class NovelChannelBookBlockPresenter extends NovelItemBasePresenter {
    private Presenter mBookPresenters = new Presenter();

    @Override
    public void onCreate() {
        super.onCreate();
        mBookPresenters.addPresenter(new BookInfoPresenter());
        mBookPresenters.addPresenter(new BookClickPresenter());
        mBookPresenters.addPresenter(new BookShowPresenter());
        mBookPresenters.create(getRootView());
    }

    @Override
    public void onBind() {
        super.onBind();
        mBookPresenters.bind(getCallerContext());
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mBookPresenters.unbind();
    }
}
