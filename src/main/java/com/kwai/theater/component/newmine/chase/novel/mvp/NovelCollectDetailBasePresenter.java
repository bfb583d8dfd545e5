/*
 * Base presenter for the collection detail list of Book items. On bind it caches the shared caller
 * context in a public field, so subclasses can read it directly once super.onBind() has run.
 */
package com.kwai.theater.component.newmine.chase.novel.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;

public abstract class NovelCollectDetailBasePresenter extends RecyclerViewBasePresenter<Book, NovelCollectDetailCallerContext> {
    public NovelCollectDetailCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        this.mCallerContext = getCallerContext();
    }
}
