package com.kwai.theater.component.recfeed.novel.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.component.recfeed.novel.model.BookBlock;

/**
 * 频道页 Presenter 基类
 */
public class NovelChannelBasePresenter extends RecyclerViewBasePresenter<BookBlock, NovelChannelCallerContext> {
}
