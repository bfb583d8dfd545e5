/*
 * Base presenter for rank-list items, binding each presenter to a Book and the shared rank
 * context.
 */
package com.kwai.theater.component.recfeed.novel.block.rank.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;

public class NovelRankListItemBasePresenter extends RecyclerItemBasePresenter<Book, NovelChannelRankItemListCallerContext> {
}
