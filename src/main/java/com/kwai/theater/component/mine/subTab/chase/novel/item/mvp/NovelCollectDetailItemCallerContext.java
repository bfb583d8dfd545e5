/*
 * Per-item context given to the collection item presenters, adding the enclosing list context, the
 * detail page parameters and the adapter to the recycler's Book context.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.mine.subTab.chase.novel.model.ChaseDetailParam;
import com.kwai.theater.component.mine.subTab.chase.novel.mvp.NovelCollectDetailCallerContext;

public class NovelCollectDetailItemCallerContext extends PresenterHolder.RecyclerContext<Book> {
  /**
   * The presenters read the shared isEditing flag from this context and call
   * notifyItemSelectionChanged on it.
   */
  public NovelCollectDetailCallerContext mCollectDetailCallerContext;
  public ChaseDetailParam mDetailParam;
  public RecyclerAdapter<Book, ?> mRecyclerAdapter;
}
