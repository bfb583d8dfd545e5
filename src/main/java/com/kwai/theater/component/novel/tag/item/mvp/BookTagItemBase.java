/*
 * Shared presenter base that types each row as a Book held in a BookTagItem.
 */
package com.kwai.theater.component.novel.tag.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;

public class BookTagItemBase extends RecyclerItemPresenter<Book, BookTagItem> {
}
