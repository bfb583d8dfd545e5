/*
 * Base for presenters of the novel collection detail list, binding Book items with a
 * NovelCollectDetailCallerContext.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;

public abstract class NovelCollectDetailBasePresenter
        extends RecyclerViewBasePresenter<Book, NovelCollectDetailCallerContext> {
    public NovelCollectDetailCallerContext mCallerContext;

    public void onBind() {
        if (PatchProxy.applyVoid(this, NovelCollectDetailBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        // The context is cached only after super.onBind(), so subclasses may read mCallerContext
        // once this returns; before the first bind it is null.
        this.mCallerContext = getCallerContext();
    }
}
