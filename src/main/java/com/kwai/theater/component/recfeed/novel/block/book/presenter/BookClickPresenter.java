/*
 * Makes a recommended book card open that book in the reader when its root view is tapped, and
 * then records a click log event. onBind attaches the listener only if the root view exists. The
 * listener calls handleJumpEvent, which looks up NovelHomeComponent through ComponentsManager.
 * When that lookup returns null, the tap does nothing and nothing is logged.
 */
package com.kwai.theater.component.recfeed.novel.block.book.presenter;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.recfeed.novel.block.mvp.NovelItemBasePresenter;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class BookClickPresenter extends NovelItemBasePresenter {
    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, BookClickPresenter.class, "1")) {
            return;
        }
        super.onBind();
        if (getRootView() != null) {
            getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                        return;
                    }
                    BookClickPresenter.this.handleJumpEvent();
                }
            });
        }
    }

    private void handleJumpEvent() {
        if (PatchProxy.applyVoid(this, BookClickPresenter.class, "2")) {
            return;
        }
        NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
        if (novelHomeComponent != null) {
            // The book id is read from the bound model at click time, not at bind time, so a
            // rebound view opens whichever book is bound when it is tapped.
            novelHomeComponent.openRead(this.mCallerContext.mModel.book.id);
            // The element params carry the same module type, id, position, llsid and name that
            // BookShowPresenter sends with its show event, so click and show logs for one card
            // line up.
            ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mCallerContext.mModel.book).setElementName("NOVEL_PLAY_CARD").setPageName("NOVEL_BOOK_MALL").setPageParams(ConanLogExpParam.obtain().setTabType(this.mCallerContext.getLogPageName()).build()).setElementParams(ConanLogExpParam.obtain().setModuleType("GUESS_YOU_LIKE").setNovelId(this.mCallerContext.mModel.book.id).setShowIndex(this.mCallerContext.mModel.book.pos).setLlsid(this.mCallerContext.mModel.book.getLlsid()).setNovelName(this.mCallerContext.mModel.book.name).build()));
        }
    }
}
