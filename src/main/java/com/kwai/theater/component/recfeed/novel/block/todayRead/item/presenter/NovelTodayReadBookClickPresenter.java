/*
 * Makes a today's-read book card open its book in the reader when tapped, and reports a click log
 * event. onBind attaches a click listener to the root view, and that listener calls
 * handleJumpEvent. handleJumpEvent reads the bound Book and the position from the caller context
 * at click time, so it uses whatever model is bound when the tap happens.
 */
package com.kwai.theater.component.recfeed.novel.block.todayRead.item.presenter;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.mvp.NovelTodayReadItemBasePresenter;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class NovelTodayReadBookClickPresenter extends NovelTodayReadItemBasePresenter {
    private void handleJumpEvent() {
        if (PatchProxy.applyVoid(this, NovelTodayReadBookClickPresenter.class, "2")) {
            return;
        }
        // The component lookup can return null. In that case the tap does nothing: the book is not
        // opened and nothing is logged.
        NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
        if (novelHomeComponent != null) {
            novelHomeComponent.openRead(this.mCallerContext.mModel.id);
            // The event is logged only after openRead. The show index is one-based, so the item at
            // position 0 is reported as 1. The tab type comes from the caller context's gender
            // mapping.
            ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mCallerContext.mModel).setElementName("NOVEL_PLAY_CARD").setPageName("NOVEL_BOOK_MALL").setPageParams(ConanLogExpParam.obtain().setTabType(this.mCallerContext.getLogPageName()).build()).setElementParams(ConanLogExpParam.obtain().setModuleType("TODAY_READ").setNovelId(this.mCallerContext.mModel.id).setShowIndex(this.mCallerContext.mCurrentPosition + 1).setLlsid(this.mCallerContext.mModel.getLlsid()).setNovelName(this.mCallerContext.mModel.name).build()));
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NovelTodayReadBookClickPresenter.class, "1")) {
            return;
        }
        super.onBind();
        // Without a root view no listener is attached and taps are ignored.
        if (getRootView() != null) {
            getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                        return;
                    }
                    NovelTodayReadBookClickPresenter.this.handleJumpEvent();
                }
            });
        }
    }
}
