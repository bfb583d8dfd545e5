/*
 * Per-item context shared by the book row presenters, carrying the list adapter, the detail
 * parameters and the page-level caller context.
 */
package com.kwai.theater.component.newmine.chase.novel.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.newmine.chase.novel.model.NovelCollectDetailParam;
import com.kwai.theater.component.newmine.chase.novel.mvp.NovelCollectDetailCallerContext;

public class NovelCollectDetailItemCallerContext
    extends PresenterHolder.RecyclerContext<Book> {
  public RecyclerAdapter<Book, ?> mRecyclerAdapter;
  public NovelCollectDetailParam mNovelDetailParam;
  /**
   * Page-level context whose isEditing flag and selection callback the click presenter reads and
   * calls.
   */
  public NovelCollectDetailCallerContext mCollectDetailCallerContext;
}
