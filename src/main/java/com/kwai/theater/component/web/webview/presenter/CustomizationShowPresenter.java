/*
 * Logs a page-show event each time the hosting fragment becomes visible. The constructor builds
 * one listener. onBind reads the caller context, keeps its visibility helper and registers that
 * listener on it. onUnbind removes the same listener from the same helper, so the pair must always
 * use this single instance. If the context carries no helper, nothing is registered and no show
 * event is ever logged.
 */
package com.kwai.theater.component.web.webview.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.web.webview.mvp.WebViewCallerContext;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;

public class CustomizationShowPresenter extends Presenter {
    private PageVisibleListener mPageVisibleListener;

    private WebViewCallerContext mCallerContext;
    private FragmentPageVisibleHelper mPageVisibleHelper;

    public CustomizationShowPresenter() {
        if (PatchProxy.applyVoid(this, CustomizationShowPresenter.class, "1")) {
            return;
        }
        this.mPageVisibleListener = new PageVisibleListenerAdapter() {
            @Override
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Reads mCallerContext when the callback runs, so it depends on onBind having set
                // the field before the helper reports visibility.
                ConanLogReporter.logPageShowEvent(mCallerContext.mFragment);
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, CustomizationShowPresenter.class, "2")) {
            return;
        }
        super.onBind();
        mCallerContext = (WebViewCallerContext) this.getCallerContext();
        this.mPageVisibleHelper = mCallerContext.mFragmentPageVisibleHelper;
        if (this.mPageVisibleHelper != null) {
            this.mPageVisibleHelper.registerListener(this.mPageVisibleListener);
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, CustomizationShowPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // Uses the helper cached at bind time rather than reading the context again, so the
        // listener is removed from the helper it was added to.
        if (this.mPageVisibleHelper != null) {
            this.mPageVisibleHelper.unRegisterListener(this.mPageVisibleListener);
        }
    }
}
