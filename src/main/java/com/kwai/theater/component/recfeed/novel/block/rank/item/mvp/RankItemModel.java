/*
 * Per-item context shared by the rank item presenters, carrying the bound Book plus the block's
 * gender setting.
 */
package com.kwai.theater.component.recfeed.novel.block.rank.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.recfeed.novel.NovelGenderParam;

public class RankItemModel extends RecyclerItemHolder.ItemHolder<Book> {
    public NovelGenderParam genderParam;
}
