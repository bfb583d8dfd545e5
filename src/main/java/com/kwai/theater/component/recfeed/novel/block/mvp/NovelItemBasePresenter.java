/*
 * Fixes the model type to BookBlock and the context type to NovelChannelItemCallerContext for
 * novel channel item presenters, and adds no behavior.
 */
package com.kwai.theater.component.recfeed.novel.block.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.component.recfeed.novel.model.BookBlock;

public class NovelItemBasePresenter extends RecyclerItemBasePresenter<BookBlock, NovelChannelItemCallerContext> {
}
