/*
 * Reports a show log event for a book card when its root view is reported visible. onCreate builds
 * a ViewVisibleHelper on the root view and a listener whose onPageVisible calls handleShowEvent.
 * onBind starts observing and registers that listener, and onUnbind undoes both, so callbacks
 * arrive only while the presenter is bound. handleShowEvent marks the book model, so later
 * visibility callbacks or rebinds to the same model log nothing more.
 */
package com.kwai.theater.component.recfeed.novel.block.book.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.visible.ViewVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.recfeed.novel.block.mvp.NovelItemBasePresenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

public class BookShowPresenter extends NovelItemBasePresenter {
    private PageVisibleListener mPageVisibleListener;
    private ViewVisibleHelper mViewVisibleHelper;

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, BookShowPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        // The helper and listener are created once per presenter and reused on every bind and
        // unbind.
        this.mViewVisibleHelper = new ViewVisibleHelper(getRootView(), 70);
        this.mPageVisibleListener = new PageVisibleListener() {
            @Override
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                BookShowPresenter.this.handleShowEvent();
            }

            @Override
            public void onPageInvisible() {
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, BookShowPresenter.class, "2")) {
            return;
        }
        super.onBind();
        this.mViewVisibleHelper.startObserveViewVisible();
        this.mViewVisibleHelper.registerListener(this.mPageVisibleListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, BookShowPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // Stopping and unregistering here keeps the helper from calling handleShowEvent while no
        // model is bound to this presenter.
        this.mViewVisibleHelper.stopObserveViewVisible();
        this.mViewVisibleHelper.unRegisterListener(this.mPageVisibleListener);
    }

    private void handleShowEvent() {
        if (PatchProxy.applyVoid(this, BookShowPresenter.class, "4") || this.mCallerContext.mModel.book.mHasReportLogShow) {
            return;
        }
        // The flag is set before logging and is stored on the book model rather than the
        // presenter. A recycled view bound to the same model therefore does not log a second show
        // event.
        this.mCallerContext.mModel.book.mHasReportLogShow = true;
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(this.mCallerContext.mModel.book).setElementName("NOVEL_SHOW_CARD").setPageName("NOVEL_BOOK_MALL").setPageParams(ConanLogExpParam.obtain().setTabType(this.mCallerContext.getLogPageName()).build()).setElementParams(ConanLogExpParam.obtain().setModuleType("GUESS_YOU_LIKE").setNovelId(this.mCallerContext.mModel.book.id).setShowIndex(this.mCallerContext.mModel.book.pos).setLlsid(this.mCallerContext.mModel.book.getLlsid()).setNovelName(this.mCallerContext.mModel.book.name).build()));
    }
}
