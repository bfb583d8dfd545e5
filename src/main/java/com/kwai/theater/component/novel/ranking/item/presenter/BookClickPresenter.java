/*
 * Opens the reader for a ranking row's book when the row is tapped, and ignores rapid repeat taps.
 */
package com.kwai.theater.component.novel.ranking.item.presenter;

import android.view.View;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.novel.app.NovelAppRouter;
import com.kwai.theater.component.novel.ranking.item.mvp.BookRankingItem;
import com.kwai.theater.component.novel.ranking.item.mvp.RankingItemModel;
import com.kwai.theater.utility.ScreenUtils;

public class BookClickPresenter extends BookRankingItem {
    @Override
    public void onBind() {
        super.onBind();
        // The book is read from the caller context at bind time, so a tap opens the book bound at
        // that moment.
        Book book = ((RankingItemModel)this.callerContext).data;
        this.getRootView().setOnClickListener(v -> onBookClick(book, v));
    }

    private void onBookClick(Book book, View v) {
        if (ScreenUtils.isFastClick()) {
            return;
        }

        // Only the book id is passed; the two string arguments are empty and the flag is false.
        NovelAppRouter.INSTANCE.openBook(getContext(),
                book.id,
                "",
                "",
                false);
    }
}
