/*
 * Common base for the tag item presenters, typing their `model` as a tag item with its gender
 * setting.
 */
package com.kwai.theater.component.recfeed.novel.block.tag.item.mvp;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;

public class BookTagItemView extends RecyclerItemPresenter<BookTag, BookTagItemData> {
}
