/*
 * Base presenter for the collect detail page, typed on Book and the shared caller context. Each
 * presenter copies its caller context into a public field during onBind, so subclasses can read it
 * only after calling super.onBind().
 */
package com.kwai.theater.component.chase.novel.collect.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;

public abstract class NovelCollectDetailBasePresenter
        extends RecyclerViewBasePresenter<Book, NovelCollectDetailCallerContext> {
    public NovelCollectDetailCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        this.mCallerContext = this.getCallerContext();
    }
}
