/*
 * Fixes the row type of ranking list presenters to a Book with a RankingItemViewModel holder; the
 * row presenters below extend it.
 */
package com.kwai.theater.component.novel.ranking.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;

public class RankingItem extends RecyclerItemPresenter<Book, RankingItemViewModel> {
}
