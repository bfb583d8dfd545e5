/*
 * Base class for a collected-novel card's child presenters, binding Book data through
 * NovelCollectItemModel holders.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;

public class NovelCollectItem extends RecyclerItemPresenter<Book, NovelCollectItemModel> {

    @Override
    public void onAttach() {
        super.onAttach();
    }

}
