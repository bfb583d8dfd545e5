/*
 * Base presenter binding Book items to TodayReadItemModel holders; the card, click, layout and
 * show presenters extend it to share one model type.
 */
package com.kwai.theater.component.recfeed.novel.block.todayRead.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;

public class TodayReadItemMvp extends RecyclerItemPresenter<Book, TodayReadItemModel> {
}
