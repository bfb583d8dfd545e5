/*
 * Types the model and caller context shared by presenters that bind one Book row of the novel
 * history list.
 */
package com.kwai.theater.component.mine.subTab.history.novel.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;

public class HistoryNovelDetailItemBasePresenter extends RecyclerItemBasePresenter<Book, HistoryNovelDetailItemCallerContext> {

}
