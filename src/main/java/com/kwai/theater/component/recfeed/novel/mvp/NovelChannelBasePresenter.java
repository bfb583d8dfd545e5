package com.kwai.theater.component.recfeed.novel.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.component.recfeed.novel.model.BookBlock;

/**
 * 频道页 Presenter 基类
 */
public class NovelChannelBasePresenter extends RecyclerViewBasePresenter<BookBlock, NovelChannelCallerContext> {
    /** The channel page's context, typed; set on each bind. */
    public NovelChannelCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = getCallerContext();
    }
}
