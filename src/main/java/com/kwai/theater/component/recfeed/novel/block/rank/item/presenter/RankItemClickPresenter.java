/*
 * Makes the whole rank card clickable: a tap opens the card's book through the novel component and
 * logs a click event describing the card. The book id, the item's rank (position + 1) and the
 * gender setting from RankItemModel fill the event's parameters.
 */
package com.kwai.theater.component.recfeed.novel.block.rank.item.presenter;

import android.view.View;

import com.kwai.theater.component.api.novel.NovelComponent;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.recfeed.novel.block.rank.item.mvp.RankItemBasePresenter;
import com.kwai.theater.framework.core.components.ComponentManager;

public class RankItemClickPresenter extends RankItemBasePresenter {
    @Override
    public void onBind() {
        super.onBind();
        // The listener reads callerContext only when tapped, so it reports whichever book is bound
        // at that moment.
        if (getRootView() != null) {
            getRootView().setOnClickListener(view -> handleClick(view));
        }
    }

    private void handleClick(View v) {
        openBook();
    }

    public final void openBook() {
        NovelComponent novelComponent = ComponentManager.get(NovelComponent.class);
        // When no NovelComponent is registered, the tap neither opens the book nor logs anything.
        if (novelComponent != null) {
            novelComponent.openBook(callerContext.data.id);
            // Gender code 1 is reported as BOY and any other value as GIRL. The rank sent as
            // KindId matches the badge number, so position 2 sends 3.
            ConanReporter.logClick(ClickMetaData.obtain(callerContext.data)
                    .setElementName("NOVEL_PLAY_CARD")
                    .setPageName("NOVEL_BOOK_MALL")
                    .setPageParams(
                            ConanRequestParams.create().setRefer(
                                            callerContext.genderParam.mGender == 1 ? "BOY" : "GIRL")
                                    .toJsonString())
                    .setElementParams(
                            ConanRequestParams.create()
                                    .setTargetUrl("RANK_LIST")
                                    .setSeriesTitle(callerContext.data.id)
                                    .setKindId(callerContext.position + 1)
                                    .setLlsid(callerContext.data.getLlsid())
                                    .setEpisodeName(callerContext.data.name)
                                    .toJsonString()));
        }
    }
}
