/*
 * Shared state for the novel channel presenters, extending the recycler caller context with the
 * gender parameter and the fragment visibility helper. release frees that helper when one is set.
 */
package com.kwai.theater.component.recfeed.novel.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.recfeed.novel.NovelGenderParam;
import com.kwai.theater.component.recfeed.novel.model.BookBlock;
import com.kwai.theater.component.recfeed.novel.request.NovelChannelResultData;

public class NovelChannelCallerContext extends RecyclerViewCallerContext<NovelChannelResultData, BookBlock> {
    public NovelGenderParam mGenderParam;
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    @Override
    public void release() {
        if (PatchProxy.applyVoid(this, NovelChannelCallerContext.class, "1")) {
            return;
        }
        // The helper may be absent, so release only calls it when present.
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.release();
        }
    }
}
