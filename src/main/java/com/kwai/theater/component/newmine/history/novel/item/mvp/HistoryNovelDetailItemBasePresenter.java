/*
 * Binds the item presenters of this list to Book data and the novel history item caller context.
 */
package com.kwai.theater.component.newmine.history.novel.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;

public class HistoryNovelDetailItemBasePresenter extends RecyclerItemBasePresenter<Book, HistoryNovelDetailItemCallerContext> {
}
