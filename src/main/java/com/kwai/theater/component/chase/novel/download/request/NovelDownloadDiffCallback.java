/*
 * Tells the recycler diff when two Book entries are the same book, by equal id, and when an
 * entry's row can stay unchanged. Content is compared by id, serial status, last update time, last
 * read time and last updated chapter name.
 */
package com.kwai.theater.component.chase.novel.download.request;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;
import com.kwai.theater.utility.StringUtil;

public class NovelDownloadDiffCallback extends ItemCallback<Book> {

    @Override
    public boolean areItemsTheSame(Book oldItem, Book newItem) {
        return StringUtil.isEquals(oldItem.id, newItem.id);
    }

    @Override
    public boolean areContentsTheSame(Book oldItem, Book newItem) {
        // A null item on either side counts as changed content.
        return oldItem != null && newItem != null
                && StringUtil.isEquals(oldItem.id, newItem.id)
                && oldItem.serialStatus == newItem.serialStatus
                && oldItem.lastUpdateTime == newItem.lastUpdateTime
                && oldItem.lastReadTime == newItem.lastReadTime
                && StringUtil.isEquals(oldItem.lastUpdateChapterName, newItem.lastUpdateChapterName);
    }
}
