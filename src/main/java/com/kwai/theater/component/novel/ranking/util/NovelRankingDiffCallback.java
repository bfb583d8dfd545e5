/*
 * Tells the list differ whether two Book rows in a ranking list match. Both checks compare the
 * same four fields: rank, name, desc and coverUrl. A change in any of them makes the differ treat
 * the row as a different item, not as the same item with changed contents.
 */
package com.kwai.theater.component.novel.ranking.util;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;
import com.kwai.theater.utility.StringUtil;

public class NovelRankingDiffCallback extends ItemCallback<Book> {
    @Override
    public boolean areItemsTheSame(Book oldItem, Book newItem) {
        Object result = PatchProxy.applyTwoRefs(oldItem, newItem, this, NovelRankingDiffCallback.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Null on either side counts as different. Example: two Books with rank 3 and the same
        // name and desc but a new coverUrl are not the same item.
        return oldItem != null && newItem != null
                && oldItem.rank == newItem.rank
                && StringUtil.isEquals(oldItem.name, newItem.name)
                && StringUtil.isEquals(oldItem.desc, newItem.desc)
                && StringUtil.isEquals(oldItem.coverUrl, newItem.coverUrl);
    }

    @Override
    public boolean areContentsTheSame(Book oldItem, Book newItem) {
        Object result = PatchProxy.applyTwoRefs(oldItem, newItem, this, NovelRankingDiffCallback.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // This uses the same test as areItemsTheSame, so a pair judged to be the same item is also
        // judged unchanged.
        return oldItem != null && newItem != null
                && oldItem.rank == newItem.rank
                && StringUtil.isEquals(oldItem.name, newItem.name)
                && StringUtil.isEquals(oldItem.desc, newItem.desc)
                && StringUtil.isEquals(oldItem.coverUrl, newItem.coverUrl);
    }
}
