/*
 * Ties the generic recycler item base to Book data with a RankingItemModel context.
 */
package com.kwai.theater.component.novel.ranking.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.BaseRecyclerItem;

public class BookRankingItem
        extends BaseRecyclerItem<Book, RankingItemModel> {
}
