/*
 * Fixes the recycler item presenter base to the Book and TodayReadItemModel type arguments, adding
 * nothing else.
 */
package com.kwai.theater.component.recfeed.novel.block.todayRead.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;

public class TodayReadItemBase
        extends RecyclerItemPresenter<Book, TodayReadItemModel> {
}
