/*
 * Per-row context for ranking books: a Book list item plus the page's RankingModel, which
 * BookRankingAdapter sets on each bind.
 */
package com.kwai.theater.component.novel.ranking.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItem;
import com.kwai.theater.component.novel.ranking.mvp.RankingModel;

public class RankingItemModel extends RecyclerItem.BaseListItem<Book> {
    public RankingModel rankingModel;
}
