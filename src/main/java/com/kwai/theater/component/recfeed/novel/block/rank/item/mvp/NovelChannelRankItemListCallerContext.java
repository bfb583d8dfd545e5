/*
 * Shared bind context for rank-list book items: the Book model plus the gender parameter used for
 * log tab types.
 */
package com.kwai.theater.component.recfeed.novel.block.rank.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.recfeed.novel.NovelGenderParam;

public class NovelChannelRankItemListCallerContext extends PresenterHolder.RecyclerContext<Book> {

    public NovelGenderParam mGenderParam;
}
