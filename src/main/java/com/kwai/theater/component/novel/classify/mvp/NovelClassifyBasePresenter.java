/*
 * Base for the classify page presenters. It caches the page's caller context in a public field
 * during onBind.
 */
package com.kwai.theater.component.novel.classify.mvp;

import com.kuaishou.athena.reader_core.model.CategoryTagBlock;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;

public abstract class NovelClassifyBasePresenter extends RecyclerViewBasePresenter<CategoryTagBlock, NovelClassifyCallerContext> {
    /**
     * Null until onBind runs, so subclasses must call super.onBind before reading it.
     */
    public NovelClassifyCallerContext mCallerContext;

    public void onBind() {
        if (!PatchProxy.applyVoid(this, NovelClassifyBasePresenter.class, "1")) {
            super.onBind();
            this.mCallerContext = this.getCallerContext();
        }
    }
}
