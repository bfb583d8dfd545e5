/*
 * Reports a page-show event once per presenter instance. onCreate builds a PageVisibleListener,
 * onBind registers it with the fragment's visibility helper, and onUnbind removes it. Each time
 * the page becomes visible handleShowEvent runs, but the mHasShowed flag lets only the first call
 * reach ConanLogReporter.
 */
package com.kwai.theater.component.recfeed.novel.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.recfeed.novel.mvp.NovelChannelBasePresenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 曝光事件上报
 */
public class NovelGenderShowPresenter extends NovelChannelBasePresenter {
    private PageVisibleListener mVisibleListener;
    /**
     * Never reset, so the event is sent at most once per instance, even across unbind and rebind.
     */
    private AtomicBoolean mHasShowed;

    public NovelGenderShowPresenter() {
        if (PatchProxy.applyVoid(this, NovelGenderShowPresenter.class, "1")) {
            return;
        }
        mHasShowed = new AtomicBoolean(false);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, NovelGenderShowPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        mVisibleListener = new PageVisibleListener() {

            @Override
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                handleShowEvent();
            }

            @Override
            public void onPageInvisible() {
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NovelGenderShowPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // onCreate must have run first, since mVisibleListener is created there.
        mCallerContext.mFragmentPageVisibleHelper.registerListener(mVisibleListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, NovelGenderShowPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        mCallerContext.mFragmentPageVisibleHelper.unRegisterListener(mVisibleListener);
    }

    private void handleShowEvent() {
        if (PatchProxy.applyVoid(this, NovelGenderShowPresenter.class, "5")) {
            return;
        }
        // Only the first visible transition passes; showing the page again after hiding it reports
        // nothing more.
        if (mHasShowed.get()) {
            return;
        }
        mHasShowed.set(true);
        ConanLogReporter.logPageShowEvent(mCallerContext.mFragment);
    }
}
