/*
 * Reports one show log per Book when its rank item becomes visible. onCreate builds a visibility
 * helper on the root view and a listener; onBind starts observing and registers the listener;
 * onUnbind undoes both. The listener calls handleShowEvent, which uses a flag on the model so each
 * Book is logged once.
 */
package com.kwai.theater.component.recfeed.novel.block.rank.item.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.visible.ViewVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.recfeed.novel.block.rank.item.mvp.NovelRankListItemBasePresenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

public class NovelRankListItemShowPresenter extends NovelRankListItemBasePresenter {
    /**
     * Created once in onCreate and registered or unregistered on each bind cycle.
     */
    private PageVisibleListener mPageVisibleListener;
    private ViewVisibleHelper mViewVisibleHelper;

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, NovelRankListItemShowPresenter.class, "1")) {
            return;
        }
        super.onCreate();

        // Watches the root view, so onCreate must run before onBind uses it.
        mViewVisibleHelper = new ViewVisibleHelper(getRootView(), 70);

        mPageVisibleListener = new PageVisibleListener() {
            @Override
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, (Class)this.getClass(), "1")) {
                    return;
                }
                handleShowEvent();
            }

            // Hiding the item needs no action; logging happens only on becoming visible.
            @Override
            public void onPageInvisible() {

            }
        };

    }

    private void handleShowEvent() {
        if (PatchProxy.applyVoid(this, NovelRankListItemShowPresenter.class, "2")) {
            return;
        }
        // The flag lives on the Book, not the presenter, so rebinding the same Book, even in a new
        // view, does not log again.
        if (this.mCallerContext.mModel.mHasReportLogShow) {
            return;
        }
        // Set before logging so repeat visibility callbacks return early.
        this.mCallerContext.mModel.mHasReportLogShow = true;
        ConanLogReporter.logElementShowEvent(ShowMetaData
                .obtain(this.mCallerContext.mModel)
                .setElementName("NOVEL_SHOW_CARD")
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

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NovelRankListItemShowPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // Observation starts on each bind, so every fresh binding can fire a show.
        mViewVisibleHelper.startObserveViewVisible();
        mViewVisibleHelper.registerListener(mPageVisibleListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, NovelRankListItemShowPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // Stopping here keeps a recycled view from reporting visibility after its model changes.
        mViewVisibleHelper.stopObserveViewVisible();
        mViewVisibleHelper.unRegisterListener(mPageVisibleListener);
    }
}
