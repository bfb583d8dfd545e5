/*
 * Holder for one collected-novel card. Besides the Book data, it carries the page presenter, the
 * detail param and the adapter, which NovelCollectAdapter.bindItem assigns on every bind.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.mine.subTab.chase.novel.model.NovelCollectDetailParam;
import com.kwai.theater.component.mine.subTab.chase.novel.mvp.NovelCollectPresenter;

public class NovelCollectItemModel extends RecyclerItemHolder.ItemHolder<Book> {
    public NovelCollectPresenter presenter;
    public NovelCollectDetailParam param;
    public RecyclerAdapter<Book, ?> adapter;
}
