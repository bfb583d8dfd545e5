/*
 * Makes a bound rank-list book card clickable: a tap opens the book in the reader and then records
 * a click log. The log uses the same model, position and gender data that the show presenter
 * reports.
 */
package com.kwai.theater.component.recfeed.novel.block.rank.item.presenter;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.recfeed.novel.block.rank.item.mvp.NovelRankListItemBasePresenter;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class NovelBoardBookClickPresenter extends NovelRankListItemBasePresenter {
    @Override
    public void onBind() {
        // When PatchProxy.applyVoid returns true, the method returns here and nothing below runs.
        if (PatchProxy.applyVoid(this, NovelBoardBookClickPresenter.class, "1")) {
            return;
        }
        super.onBind();
        // The listener is attached only when a root view exists, and each bind replaces the
        // previous listener.
        if (this.getRootView() != null) {
            this.getRootView().setOnClickListener((View view) -> this.handleJumpEvent());
        }

    }

    /**
     * Reads the bound context at tap time, so it acts on whichever book is bound when the tap
     * happens.
     */
    private void handleJumpEvent() {
        if (PatchProxy.applyVoid(this, NovelBoardBookClickPresenter.class, "2")) {
            return;
        }
        NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
        // With no NovelHomeComponent registered, the tap does nothing and no click is logged.
        if (component != null) {
            component.openRead(this.mCallerContext.mModel.id);
            // The log runs only after openRead; gender 1 gives tab type BOY and any other value
            // GIRL; show index is 1-based, so position 0 logs 1.
            ConanLogReporter.logClickEvent(ClickMetaData
                    .obtain(this.mCallerContext.mModel)
                    .setElementName("NOVEL_PLAY_CARD")
                    .setPageName("NOVEL_BOOK_MALL")
                    .setPageParams(ConanLogExpParam.obtain().setTabType(this.mCallerContext.mGenderParam.mGender == 1 ? "BOY" : "GIRL").build())
                    .setElementParams(ConanLogExpParam.obtain()
                            .setModuleType("RANK_LIST")
                            .setNovelId(this.mCallerContext.mModel.id)
                            .setShowIndex(this.mCallerContext.mCurrentPosition + 1)
                            .setLlsid(this.mCallerContext.mModel.getLlsid())
                            .setNovelName(this.mCallerContext.mModel.name)
                            .build()));
        }

    }
}
