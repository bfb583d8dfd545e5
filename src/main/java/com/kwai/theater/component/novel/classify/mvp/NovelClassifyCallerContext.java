/*
 * Page-level state for the classify screen: the recycler caller context over
 * NovelClassifyResultData pages of CategoryTagBlock items, plus a page-visibility helper that
 * release frees.
 */
package com.kwai.theater.component.novel.classify.mvp;

import com.kuaishou.athena.reader_core.model.CategoryTagBlock;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.novel.classify.request.NovelClassifyResultData;

public class NovelClassifyCallerContext extends RecyclerViewCallerContext<NovelClassifyResultData, CategoryTagBlock> {
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    public NovelClassifyCallerContext() {
    }

    /**
     * The helper may never have been assigned, so release checks for null and then does nothing.
     */
    public void release() {
        if (!PatchProxy.applyVoid(this, NovelClassifyCallerContext.class, "1")) {
            if (this.mFragmentPageVisibleHelper != null) {
                this.mFragmentPageVisibleHelper.release();
            }

        }
    }
}
