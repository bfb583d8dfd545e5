package com.kwai.theater.component.mine.subTab.download.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.mine.subTab.download.model.NovelDownloadDetailParam;
import com.kwai.theater.component.mine.subTab.download.mvp.NovelDownloadDetailCallerContext;

/**
 * Per-row context. The adapter fills the three fields on every bind, so they are null only before
 * the first bind.
 */
public class NovelDownloadDetailItemCallerContext extends PresenterHolder.RecyclerContext<Book> {
    public NovelDownloadDetailCallerContext mDetailCallerContext;
    public NovelDownloadDetailParam mDetailParam;
    public RecyclerAdapter<Book, ?> mRecyclerAdapter;
}
