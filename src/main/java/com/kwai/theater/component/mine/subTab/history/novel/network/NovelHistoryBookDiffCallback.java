package com.kwai.theater.component.mine.subTab.history.novel.network;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;

import java.util.Objects;

/**
 * Diff rules for history rows; book id is the identity key.
 */
public class NovelHistoryBookDiffCallback extends ItemCallback<Book> {
    @Override
    public boolean areItemsTheSame(Book oldItem, Book newItem) {
        if (oldItem == null || newItem == null) {
            return false;
        }
        // Two null items are never treated as the same item, which makes the diff replace them.
        return Objects.equals(oldItem.id, newItem.id);
    }

    @Override
    public boolean areContentsTheSame(Book oldItem, Book newItem) {
        // Shelf state, name and last-read chapter are the only fields that trigger a rebind; name
        // is compared null-safely, like the other fields.
        return oldItem != null && newItem != null &&
                Objects.equals(oldItem.id, newItem.id) &&
                oldItem.inBookshelf == newItem.inBookshelf &&
                Objects.equals(oldItem.name, newItem.name) &&
                Objects.equals(oldItem.lastReadChapterName, newItem.lastReadChapterName);
    }
}
