/*
 * Base presenter typed to a Book model and the today's-read caller context, so the card presenters
 * share typed access to both.
 */
package com.kwai.theater.component.recfeed.novel.block.todayRead.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;

public class NovelTodayReadItemBasePresenter extends RecyclerItemBasePresenter<Book, NovelChannelTodayReadItemCallerContext> {
}
