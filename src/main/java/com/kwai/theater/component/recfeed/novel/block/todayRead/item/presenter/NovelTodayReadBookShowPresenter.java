/*
 * Reports a show log event the first time a today's-read book card becomes visible. onCreate
 * builds a ViewVisibleHelper on the root view, plus a listener whose onPageVisible calls
 * handleShowEvent. onBind starts observing and registers the listener, and onUnbind stops
 * observing and unregisters it, so observation follows the bind lifecycle.
 */
package com.kwai.theater.component.recfeed.novel.block.todayRead.item.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.visible.ViewVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.mvp.NovelTodayReadItemBasePresenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

public class NovelTodayReadBookShowPresenter extends NovelTodayReadItemBasePresenter {
    private PageVisibleListener mPageVisibleListener;
    private ViewVisibleHelper mViewVisibleHelper;

    private void handleShowEvent() {
        if (PatchProxy.applyVoid(this, NovelTodayReadBookShowPresenter.class, "4")) {
            return;
        }
        // The flag lives on the Book model, so each model is reported at most once, even when the
        // card is rebound or scrolled back into view. The flag is set before logging.
        if (this.mCallerContext.mModel.mHasReportLogShow) {
            return;
        }
        this.mCallerContext.mModel.mHasReportLogShow = true;
        // Uses the same page, module and one-based index fields as the click event, but under a
        // show element name.
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(this.mCallerContext.mModel).setElementName("NOVEL_SHOW_CARD").setPageName("NOVEL_BOOK_MALL").setPageParams(ConanLogExpParam.obtain().setTabType(this.mCallerContext.getLogPageName()).build()).setElementParams(ConanLogExpParam.obtain().setModuleType("TODAY_READ").setNovelId(this.mCallerContext.mModel.id).setShowIndex(this.mCallerContext.mCurrentPosition + 1).setLlsid(this.mCallerContext.mModel.getLlsid()).setNovelName(this.mCallerContext.mModel.name).build()));
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NovelTodayReadBookShowPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // Relies on the helper and listener created in onCreate, so onCreate must have run first.
        this.mViewVisibleHelper.startObserveViewVisible();
        this.mViewVisibleHelper.registerListener(this.mPageVisibleListener);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, NovelTodayReadBookShowPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        this.mViewVisibleHelper = new ViewVisibleHelper(getRootView(), 70);
        this.mPageVisibleListener = new PageVisibleListener() {
            // Leaving view has no effect; only becoming visible triggers a report.
            @Override
            public void onPageInvisible() {
            }

            @Override
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                NovelTodayReadBookShowPresenter.this.handleShowEvent();
            }
        };
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, NovelTodayReadBookShowPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // Undoes what onBind set up, so a rebound card does not keep the observation and listener
        // from its earlier bind.
        this.mViewVisibleHelper.stopObserveViewVisible();
        this.mViewVisibleHelper.unRegisterListener(this.mPageVisibleListener);
    }
}
