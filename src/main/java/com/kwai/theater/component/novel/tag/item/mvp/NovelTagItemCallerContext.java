/*
 * Holds the state shared by the presenters of one novel-tag row, which is the row's Book plus
 * links out to the list adapter and the page.
 */
package com.kwai.theater.component.novel.tag.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.novel.tag.mvp.NovelTagCallerContext;

public class NovelTagItemCallerContext extends PresenterHolder.RecyclerContext<Book> {
    /**
     * Adapter that holds this row's Book.
     */
    public RecyclerAdapter<Book, ?> mRecyclerAdapter;
    /**
     * Page-level context, which BookItemShowPresenter reads to get the current tag.
     */
    public NovelTagCallerContext mNovelTagCallerContext;
}
