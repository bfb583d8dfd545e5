/*
 * Tells the recycler diff whether two Book entries match, using Book.equals for both the identity
 * check and the content check.
 */
package com.kwai.theater.component.novel.tag.util;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;

public class NovelTagDiffCallback extends ItemCallback<Book> {
    @Override
    public boolean areItemsTheSame(Book oldItem, Book newItem) {
        // When PatchProxy returns anything other than the PatchProxyResult.class sentinel, that
        // value is the answer and equals is not called.
        Object result = PatchProxy.applyTwoRefs(oldItem, newItem, this, NovelTagDiffCallback.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(Book oldItem, Book newItem) {
        Object result = PatchProxy.applyTwoRefs(oldItem, newItem, this, NovelTagDiffCallback.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Same test as areItemsTheSame, so both answers agree for any pair.
        return oldItem.equals(newItem);
    }
}
