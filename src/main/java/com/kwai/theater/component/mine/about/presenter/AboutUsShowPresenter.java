/*
 * Logs a page-show event for the about-us fragment whenever the fragment's page visibility helper,
 * taken from the AboutUsCallerContext, reports it visible. The listener is built once in the
 * constructor, registered in onBind and unregistered in onUnbind through the helper stored at bind
 * time, so both calls use the same helper and listener.
 */
package com.kwai.theater.component.mine.about.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.visible.BaseVisibleHelper;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.mine.about.mvp.AboutUsCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;

public class AboutUsShowPresenter extends Presenter {
    private AboutUsCallerContext mCallerContext;
    /**
     * Kept from bind time so onUnbind removes the listener from the same helper it was added to.
     */
    private FragmentPageVisibleHelper mPageVisibleHelper;
    private PageVisibleListener mPageVisibleListener;

    public AboutUsShowPresenter() {
        if (PatchProxy.applyVoid(this, AboutUsShowPresenter.class, "1")) {
            return;
        }
        this.mPageVisibleListener = new PageVisibleListenerAdapter() {
            @Override // com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter, com.kwai.theater.framework.core.visible.PageVisibleListener
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Reads the fragment from the caller context, which is set in onBind, the only
                // place this listener is registered.
                ConanLogReporter.logPageShowEvent(AboutUsShowPresenter.this.mCallerContext.mFragment);
            }
        };
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onBind() {
        if (PatchProxy.applyVoid(this, AboutUsShowPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // The caller context must be an AboutUsCallerContext, or the cast fails. If it holds no
        // visibility helper, nothing is registered and no page-show event is logged.
        this.mCallerContext = (AboutUsCallerContext) getCallerContext();
        FragmentPageVisibleHelper fragmentPageVisibleHelper = this.mCallerContext.mFragmentPageVisibleHelper;
        this.mPageVisibleHelper = fragmentPageVisibleHelper;
        if (fragmentPageVisibleHelper != null) {
            fragmentPageVisibleHelper.registerListener(this.mPageVisibleListener);
        }
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, AboutUsShowPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        BaseVisibleHelper baseVisibleHelper = this.mPageVisibleHelper;
        if (baseVisibleHelper != null) {
            baseVisibleHelper.unRegisterListener(this.mPageVisibleListener);
        }
    }
}
