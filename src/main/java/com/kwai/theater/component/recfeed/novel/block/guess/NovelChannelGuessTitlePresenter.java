/*
 * Reports one element-show event for the guess-you-like content module the first time the item's
 * root view is reported visible. onCreate builds a ViewVisibleHelper over the root view, with 70
 * as its second argument, and a listener that forwards the visible report to handleShowEvent.
 * onBind starts observing and registers that listener, and onUnbind stops and unregisters it, so
 * both depend on onCreate having run first. The mHasShowed flag is never cleared, so rebinding the
 * same instance sends no second event.
 */
package com.kwai.theater.component.recfeed.novel.block.guess;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.visible.ViewVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.recfeed.novel.block.mvp.NovelItemBasePresenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class NovelChannelGuessTitlePresenter extends NovelItemBasePresenter {
    private AtomicBoolean mHasShowed;

    private ViewVisibleHelper mViewVisibleHelper;
    private PageVisibleListener mPageVisibleListener;

    public NovelChannelGuessTitlePresenter() {
        // Each method opens with this guard: when PatchProxy reports the call as handled, the
        // method returns without running its own body.
        if (PatchProxy.applyVoid(this, NovelChannelGuessTitlePresenter.class, "1")) {
            return;
        }
        mHasShowed = new AtomicBoolean(false);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NovelChannelGuessTitlePresenter.class, "3")) {
            return;
        }
        super.onBind();

        mViewVisibleHelper.startObserveViewVisible();
        mViewVisibleHelper.registerListener(mPageVisibleListener);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, NovelChannelGuessTitlePresenter.class, "2")) {
            return;
        }
        super.onCreate();

        mViewVisibleHelper = new ViewVisibleHelper(getRootView(), 70);
        mPageVisibleListener = new PageVisibleListener() {


            @Override
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                handleShowEvent();
            }

            // Leaving view does nothing and does not reset the flag, so a later return to view
            // logs nothing.
            @Override
            public void onPageInvisible() {

            }
        };
    }


    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, NovelChannelGuessTitlePresenter.class, "4")) {
            return;
        }
        super.onUnbind();

        mViewVisibleHelper.stopObserveViewVisible();
        mViewVisibleHelper.unRegisterListener(mPageVisibleListener);
    }

    private void handleShowEvent() {
        if (PatchProxy.applyVoid(this, NovelChannelGuessTitlePresenter.class, "5")) {
            return;
        }

        if (mHasShowed.get()) {
            return;
        }
        mHasShowed.set(true);
        // The tab type comes from the caller context's gender mapping, so it is BOY, GIRL or an
        // empty string.
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setElementName("NOVEL_CONTENT_MODULE")
                .setPageName("NOVEL_BOOK_MALL")
                .setPageParams(ConanLogExpParam.obtain()
                        .setTabType(mCallerContext.getLogPageName())
                        .build())
                .setElementParams(ConanLogExpParam.obtain()
                        .setModuleType("GUESS_YOU_LIKE")
                        .build()));

    }
}
