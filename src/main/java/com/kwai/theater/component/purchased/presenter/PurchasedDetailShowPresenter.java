/*
 * Logs a page-show event for the fragment each time the visibility helper reports the page
 * visible; going invisible is ignored. The listener is registered on bind and removed on unbind,
 * and only when the caller context supplies a helper.
 */
package com.kwai.theater.component.purchased.presenter;

import com.kwai.theater.component.base.widget.visible.BaseVisibleHelper;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.purchased.mvp.PurchasedDetailBasePresenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PurchasedDetailShowPresenter extends PurchasedDetailBasePresenter {
    @Nullable
    private FragmentPageVisibleHelper mPageVisibleHelper;

    @NotNull
    private final PageVisibleListener mPageVisibleListener = new PageVisibleListener() {
        public void onPageInvisible() {
        }

        public void onPageVisible() {
            ConanLogReporter.logPageShowEvent(PurchasedDetailShowPresenter.this.mCallerContext.mFragment);
        }
    };

    public void onBind() {
        super.onBind();
        // The helper is read once at bind. If the context's helper is null, no show event is ever
        // logged, and onUnbind skips unregistering in the same way.
        this.mPageVisibleHelper = this.mCallerContext.mFragmentPageVisibleHelper;
        FragmentPageVisibleHelper fragmentPageVisibleHelper = this.mPageVisibleHelper;
        if (fragmentPageVisibleHelper != null) {
            fragmentPageVisibleHelper.registerListener(this.mPageVisibleListener);
        }
    }

    public void onUnbind() {
        super.onUnbind();
        BaseVisibleHelper baseVisibleHelper = this.mPageVisibleHelper;
        if (baseVisibleHelper != null) {
            baseVisibleHelper.unRegisterListener(this.mPageVisibleListener);
        }
    }
}
