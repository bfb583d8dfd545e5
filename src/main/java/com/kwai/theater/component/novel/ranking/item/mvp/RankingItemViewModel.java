/*
 * Row holder for one Book that also exposes the page's RankingModel and the list adapter as public
 * fields, for code that binds the row.
 */
package com.kwai.theater.component.novel.ranking.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.novel.ranking.mvp.RankingModel;

public class RankingItemViewModel extends RecyclerItemHolder.ItemHolder<Book> {
    public RankingModel rankingModel;
    public RecyclerAdapter<Book, ?> adapter;
}
