/*
 * Per-item context for the classify item presenters. To the recycler context it adds the adapter,
 * a decoration flag and the page-level caller context.
 */
package com.kwai.theater.component.novel.classify.item.mvp;

import com.kuaishou.athena.reader_core.model.CategoryTagBlock;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.novel.classify.mvp.NovelClassifyCallerContext;

public class NovelClassifyItemCallerContext extends PresenterHolder.RecyclerContext<CategoryTagBlock> {
    public RecyclerAdapter<CategoryTagBlock, ?> mRecyclerAdapter;
    /**
     * TextPicTagBlockPresenter sets this after it adds its first spacing decoration.
     */
    public boolean mHasAddTextPicDecoration;
    public NovelClassifyCallerContext mNovelClassifyCallerContext;

    public NovelClassifyItemCallerContext() {
    }
}
