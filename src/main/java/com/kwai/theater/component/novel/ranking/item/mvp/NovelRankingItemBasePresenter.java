/*
 * Fixes the recycler item presenter base to Book models and the ranking item context for the
 * ranking row presenters.
 */
package com.kwai.theater.component.novel.ranking.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;

public class NovelRankingItemBasePresenter extends RecyclerItemBasePresenter<Book, NovelRankingItemCallerContext> {
}
