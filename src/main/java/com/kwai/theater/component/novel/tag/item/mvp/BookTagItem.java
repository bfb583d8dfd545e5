/*
 * Per-row state shared by the book tag presenters: the bound Book, the tag model whose selected
 * tag feeds exposure reports, and the adapter.
 */
package com.kwai.theater.component.novel.tag.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.novel.tag.mvp.NovelTagModel;

public class BookTagItem extends RecyclerItemHolder.ItemHolder<Book> {
    public NovelTagModel tagData;
    public RecyclerAdapter<Book, ?> listener;
}
