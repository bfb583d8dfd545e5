/*
 * Makes a whole ranking row clickable so it opens the reader for that row's book. The Book is read
 * from the item context at bind time and captured in the listener, so a rebind replaces the
 * listener with the new row's book. Fast repeated taps are ignored.
 */
package com.kwai.theater.component.novel.ranking.item.presenter;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.novel.app.FTNovelInit;
import com.kwai.theater.component.novel.ranking.item.mvp.NovelRankingItemBasePresenter;
import com.kwai.theater.utility.ViewUtils;

public class NovelRankingClickPresenter extends NovelRankingItemBasePresenter {

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NovelRankingClickPresenter.class, "1")) {
            return;
        }
        super.onBind();
        Book book = mCallerContext.mModel;
        getRootView().setOnClickListener(v -> {
            if (ViewUtils.isFastClick()) {
                return;
            }
            FTNovelInit.INSTANCE.jumpReaderActivity(getContext(), book.id, "", "", false);
        });

    }
}
