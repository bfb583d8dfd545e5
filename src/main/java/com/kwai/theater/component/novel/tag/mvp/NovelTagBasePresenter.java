package com.kwai.theater.component.novel.tag.mvp;

import androidx.annotation.NonNull;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the tag page's own presenters (not the per-book item presenters): the page's caller
 * context typed, and subscriptions released when the presenter is unbound.
 */
public abstract class NovelTagBasePresenter extends RecyclerViewBasePresenter<Book, NovelTagCallerContext> {
    public NovelTagCallerContext mCallerContext;
    private final CompositeDisposable mAutoDisposes = new CompositeDisposable();

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = getCallerContext();
    }

    public void addToAutoDisposes(@NonNull Disposable disposable) {
        mAutoDisposes.add(disposable);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mAutoDisposes.clear();
    }
}
