/*
 * Diff rules for the downloaded-books list: identity is the book id, and contents match only when
 * the id and the fields shown in a row agree.
 */
package com.kwai.theater.component.newmine.download.request;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;
import com.kwai.theater.utility.StringUtil;

public class NovelDownloadDiffCallback extends ItemCallback<Book> {
   /**
    * Two entries are the same item when their id strings are equal.
    */
   @Override
   public boolean areItemsTheSame(Book oldItem, Book newItem) {
      return StringUtil.isEquals(oldItem.id, newItem.id);
   }

   @Override
   public boolean areContentsTheSame(Book oldItem, Book newItem) {
      // False if either book is null; otherwise id, serial status, last update time, last read
      // time and last updated chapter name must all match, and other fields are ignored.
      return oldItem != null && newItem != null && StringUtil.isEquals(oldItem.id, newItem.id) && oldItem.serialStatus == newItem.serialStatus && oldItem.lastUpdateTime == newItem.lastUpdateTime && oldItem.lastReadTime == newItem.lastReadTime && StringUtil.isEquals(oldItem.lastUpdateChapterName, newItem.lastUpdateChapterName);
   }
}
