/*
 * Declares the presenter base that ties each novel-tag list row to a Book model and to the row's
 * caller context.
 */
package com.kwai.theater.component.novel.tag.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;

public class NovelTagItemBasePresenter
        extends RecyclerItemBasePresenter<Book, NovelTagItemCallerContext> {
}
