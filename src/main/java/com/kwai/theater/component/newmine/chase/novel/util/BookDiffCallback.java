/*
 * Diff rules for Book lists: two books match only if both are non-null and their id, serialStatus,
 * lastUpdateChapterId and lastUpdateTime are all equal.
 */
package com.kwai.theater.component.newmine.chase.novel.util;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;
import com.kwai.theater.utility.StringUtil;

public class BookDiffCallback extends ItemCallback<Book> {

  @Override
  public boolean areContentsTheSame(Book oldItem, Book newItem) {
    return oldItem != null
        && newItem != null
        && StringUtil.isEquals(oldItem.id, newItem.id)
        && oldItem.serialStatus == newItem.serialStatus
        && oldItem.lastUpdateChapterId == newItem.lastUpdateChapterId
        && oldItem.lastUpdateTime == newItem.lastUpdateTime;
  }

  @Override
  public boolean areItemsTheSame(Book oldItem, Book newItem) {
    // Uses the same four fields as areContentsTheSame, so a book whose serial status or latest
    // chapter changes counts as a different item, not as the same item with changed content.
    return oldItem != null
        && newItem != null
        && StringUtil.isEquals(oldItem.id, newItem.id)
        && oldItem.serialStatus == newItem.serialStatus
        && oldItem.lastUpdateChapterId == newItem.lastUpdateChapterId
        && oldItem.lastUpdateTime == newItem.lastUpdateTime;
  }
}
