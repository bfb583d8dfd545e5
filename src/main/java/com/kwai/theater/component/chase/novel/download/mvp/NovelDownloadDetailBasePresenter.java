/*
 * Base for the download detail presenters: after the superclass binds, it caches the caller
 * context in a public field for subclasses to read.
 */
package com.kwai.theater.component.chase.novel.download.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;

public abstract class NovelDownloadDetailBasePresenter
        extends RecyclerViewBasePresenter<Book, NovelDownloadDetailCallerContext> {
    public NovelDownloadDetailCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = getCallerContext();
    }
}
