/*
 * Base type binding the rank item presenters to a Book and a shared RankItemModel context.
 */
package com.kwai.theater.component.recfeed.novel.block.rank.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;

public class RankItemBasePresenter extends RecyclerItemPresenter<Book, RankItemModel> {
}
