/*
 * Base presenter that binds a Book to a novel history row and shares
 * HistoryNovelDetailItemCallerContext with every row presenter.
 */
package com.kwai.theater.component.history.novel.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;

public class HistoryNovelDetailItemBasePresenter extends RecyclerItemBasePresenter<Book, HistoryNovelDetailItemCallerContext> {
}
