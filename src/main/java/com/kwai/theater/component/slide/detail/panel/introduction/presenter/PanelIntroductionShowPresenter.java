/*
 * Logs a page-show event for the panel's fragment each time its page becomes visible while this
 * presenter is bound. onBind registers the listener with the caller context's
 * FragmentPageVisibleHelper and keeps that helper. onUnbind removes the listener from that same
 * helper, so each onUnbind must follow an onBind.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.presenter;

import com.kwai.theater.component.base.widget.visible.BaseVisibleHelper;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;

import org.jetbrains.annotations.NotNull;

public final class PanelIntroductionShowPresenter
        extends PanelIntroductionBasePresenter {

    private DetailInfo mAdTemplate;

    private FragmentPageVisibleHelper mPageVisibleHelper;

    @NotNull
    private PageVisibleListener mPageVisibleListener = new PageVisibleListenerAdapter() {
        @Override
        public void onPageVisible() {
            ConanLogReporter.logPageShowEvent(PanelIntroductionShowPresenter.this.mCallerContext.mFragment);
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        FragmentPageVisibleHelper fragmentPageVisibleHelper = mCallerContext.mFragmentPageVisibleHelper;
        // Kept so that onUnbind unregisters from the helper the listener was added to, not from
        // whatever helper the context holds at that point.
        this.mPageVisibleHelper = fragmentPageVisibleHelper;
        fragmentPageVisibleHelper.registerListener(this.mPageVisibleListener);
        DetailInfo mEnterTemplate = this.mCallerContext.mTubePanelParam.mEnterTemplate;
        this.mAdTemplate = mEnterTemplate;
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        BaseVisibleHelper baseVisibleHelper = this.mPageVisibleHelper;
        baseVisibleHelper.unRegisterListener(this.mPageVisibleListener);
    }
}
