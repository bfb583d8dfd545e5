/*
 * Logs a page-show event for the merchant fragment whenever its page becomes visible. onBind
 * registers a listener on the visibility helper from the shared caller context, and onUnbind
 * removes it.
 */
package com.kwai.theater.comopnent.thirdad.merchant.presenter;

import com.kwai.theater.comopnent.thirdad.merchant.mvp.MerchantCallerContext;
import com.kwai.theater.component.base.widget.visible.BaseVisibleHelper;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;

public class MerchantShowPresenter extends Presenter {

    private MerchantCallerContext mCallerContext;
    private FragmentPageVisibleHelper mPageVisibleHelper;
    /**
     * One final listener instance is kept, so the same object passed to registerListener can later
     * be passed to unRegisterListener.
     */
    private final PageVisibleListener mPageVisibleListener = new PageVisibleListenerAdapter() {
        @Override
        public void onPageVisible() {
            // mCallerContext is read when the callback fires, so it relies on onBind having
            // assigned it first.
            ConanLogReporter.logPageShowEvent(mCallerContext.mFragment);
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = (MerchantCallerContext) getCallerContext();
        mPageVisibleHelper = mCallerContext.mFragmentPageVisibleHelper;
        // When the context has no helper, nothing is registered and no show events are logged.
        if (mPageVisibleHelper != null) {
            mPageVisibleHelper.registerListener(mPageVisibleListener);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Unregistering uses the helper captured in onBind, not the context's current field, so
        // the listener is removed from the helper it was added to.
        BaseVisibleHelper pageVisibleHelper = mPageVisibleHelper;
        if (pageVisibleHelper != null) {
            pageVisibleHelper.unRegisterListener(mPageVisibleListener);
        }
    }
}
