/*
 * Fixes the model and context types, BookTag and NovelTagListItemCallerContext, for every tag-row
 * presenter.
 */
package com.kwai.theater.component.recfeed.novel.block.tag.item.mvp;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;

public class NovelTagListItemBasePresenter extends RecyclerItemBasePresenter<BookTag, NovelTagListItemCallerContext> {
}
