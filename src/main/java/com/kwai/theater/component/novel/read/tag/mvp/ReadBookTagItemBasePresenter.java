/*
 * Fixes the generic recycler item presenter to BookTag models and ReadBookTagCallerContext, so
 * every tag-item presenter shares one typed base.
 */
package com.kwai.theater.component.novel.read.tag.mvp;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;

public class ReadBookTagItemBasePresenter extends RecyclerItemBasePresenter<BookTag, ReadBookTagCallerContext> {
}
