/*
 * Makes a whole ranking row open its book. On each bind it sets a click listener on the row's root
 * view that captures the book bound at that moment, drops taps that ViewUtils2 reports as fast
 * clicks, and asks NovelNavigator to open the book by its id.
 */
package com.kwai.theater.component.novel.ranking.item.presenter;

import android.view.View;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.novel.app.NovelNavigator;
import com.kwai.theater.component.novel.ranking.item.mvp.RankingItem;
import com.kwai.theater.utility.ViewUtils2;

public class RankingItemClickPresenter extends RankingItem {
    @Override
    public void onBind() {
        super.onBind();
        final Book book = holder.data;
        // A recycled row gets a new listener on every bind, so a tap always opens the row's
        // current book.
        getRootView().setOnClickListener(v -> openBook(book, v));
    }

    private void openBook(Book book, View v) {
        if (ViewUtils2.isFastClick()) {
            return;
        }
        NovelNavigator.INSTANCE.openBook(getContext(), book.id, "", "", false);
    }
}
