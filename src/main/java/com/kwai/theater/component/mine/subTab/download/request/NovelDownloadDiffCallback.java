/*
 * Diff rules for downloaded-book lists. Two entries are the same item when their ids match, and
 * they are unchanged only when the listed display fields also match.
 */
package com.kwai.theater.component.mine.subTab.download.request;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;
import com.kwai.theater.utility.StringUtil;

public class NovelDownloadDiffCallback extends ItemCallback<Book> {
    @Override
    public boolean areContentsTheSame(Book book, Book book2) {
        Object result = PatchProxy.applyTwoRefs(book, book2, this, NovelDownloadDiffCallback.class, "2");
        // A null on either side counts as changed. Otherwise id, serial status, last update time,
        // last read time and last updated chapter name must all be equal.
        return result != PatchProxyResult.class ? ((Boolean) result).booleanValue() : (book == null || book2 == null || !StringUtil.isEquals(book.id, book2.id) || book.serialStatus != book2.serialStatus || book.lastUpdateTime != book2.lastUpdateTime || book.lastReadTime != book2.lastReadTime || !StringUtil.isEquals(book.lastUpdateChapterName, book2.lastUpdateChapterName)) ? false : true;
    }

    @Override
    public boolean areItemsTheSame(Book book, Book book2) {
        Object result = PatchProxy.applyTwoRefs(book, book2, this, NovelDownloadDiffCallback.class, "1");
        // Identity is the book id alone, compared through StringUtil.isEquals.
        return result != PatchProxyResult.class ? ((Boolean) result).booleanValue() : StringUtil.isEquals(book.id, book2.id);
    }
}
