/*
 * Fixes the generic types for the classify item presenters: each binds one CategoryTagBlock and
 * reads shared state through a NovelClassifyItemCallerContext.
 */
package com.kwai.theater.component.novel.classify.item.mvp;

import com.kuaishou.athena.reader_core.model.CategoryTagBlock;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;

public class NovelClassifyItemBasePresenter extends RecyclerItemBasePresenter<CategoryTagBlock, NovelClassifyItemCallerContext> {
    public NovelClassifyItemBasePresenter() {
    }
}
