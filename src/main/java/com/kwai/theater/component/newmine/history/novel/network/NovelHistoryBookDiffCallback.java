/*
 * Diff rules for history book rows: items match by id, and contents match when id, shelf state,
 * name and last-read chapter are all equal.
 */
package com.kwai.theater.component.newmine.history.novel.network;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;

import java.util.Objects;

public class NovelHistoryBookDiffCallback extends ItemCallback<Book> {

    @Override
    public boolean areItemsTheSame(Book oldItem, Book newItem) {
        // A null on either side counts as a different item.
        if (oldItem == null || newItem == null) {
            return false;
        }
        return Objects.equals(oldItem.id, newItem.id);
    }

    @Override
    public boolean areContentsTheSame(Book oldItem, Book newItem) {
        if (oldItem == null || newItem == null) {
            return false;
        }
        return Objects.equals(oldItem.id, newItem.id)
                && oldItem.inBookshelf == newItem.inBookshelf
                && Objects.equals(oldItem.name, newItem.name)
                && Objects.equals(oldItem.lastReadChapterName, newItem.lastReadChapterName);
    }
}
