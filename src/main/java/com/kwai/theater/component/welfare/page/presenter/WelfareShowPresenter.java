/*
 * Logs a page-show event for the hosting fragment each time the welfare page becomes visible, but
 * only when the page was opened with the source "home_page". The listener is attached to the
 * caller context's fragment visibility helper between onBind and onUnbind.
 */
package com.kwai.theater.component.welfare.page.presenter;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.welfare.page.mvp.WelfareBasePresenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;

import org.jetbrains.annotations.NotNull;

public final class WelfareShowPresenter extends WelfareBasePresenter {

    @NotNull
    private PageVisibleListener mPageVisibleListener;

    public WelfareShowPresenter() {
        if (PatchProxy.applyVoid(this, WelfareShowPresenter.class, "1")) {
            return;
        }
        mPageVisibleListener = new PageVisibleListenerAdapter() {
            @Override
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // TextUtils.equals accepts null, so a missing open source simply skips logging.
                if (TextUtils.equals(mCallerContext.mOpenSource, "home_page")) {
                    ConanLogReporter.logPageShowEvent(mCallerContext.mFragment);
                }
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, WelfareShowPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // Precondition: mFragmentPageVisibleHelper must be set before bind; there is no null check
        // here, unlike in WelfareLoadPresenter.
        mCallerContext.mFragmentPageVisibleHelper.registerListener(mPageVisibleListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, WelfareShowPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        mCallerContext.mFragmentPageVisibleHelper.unRegisterListener(mPageVisibleListener);
    }
}
