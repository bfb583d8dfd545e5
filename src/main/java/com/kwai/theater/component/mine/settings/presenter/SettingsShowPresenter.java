/*
 * Sends a page-show log event for the settings fragment each time that page becomes visible. The
 * constructor builds one visibility listener, onBind reads the caller context and registers that
 * listener with the fragment's visibility helper, and onUnbind removes it from the same helper.
 * The listener reads mCallerContext only when it fires, so onBind must have run before any
 * visibility callback arrives.
 */
package com.kwai.theater.component.mine.settings.presenter;

import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.mine.settings.mvp.SettingsCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;

/**
 * 设置页面的show上报处理类
 */
public class SettingsShowPresenter extends Presenter {

    /**
     * 页面可见性帮助类
     */
    private FragmentPageVisibleHelper mPageVisibleHelper;
    /**
     * 即时记录页面callback上下文信息
     */
    private SettingsCallerContext mCallerContext;
    /**
     * 页面可见监听
     */
    private PageVisibleListener mPageVisibleListener;

    public SettingsShowPresenter() {
        // Built once per presenter, so the very same instance is registered in onBind and
        // unregistered in onUnbind.
        mPageVisibleListener = new PageVisibleListenerAdapter() {
            @Override
            public void onPageVisible() {
                /**
                 * 每次页面可见的时候，上报show
                 */
                ConanLogReporter.logPageShowEvent(mCallerContext.mFragment);
            }
        };
    }

    @Override
    public void onBind() {
        super.onBind();
        // The cast requires the caller context bound to this presenter to be a
        // SettingsCallerContext, otherwise it throws ClassCastException.
        mCallerContext = (SettingsCallerContext) getCallerContext();
        mPageVisibleHelper = mCallerContext.mFragmentPageVisibleHelper;
        /**
         * visible小助手注册页面可见
         */
        if (mPageVisibleHelper != null) {
            mPageVisibleHelper.registerListener(mPageVisibleListener);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        /**
         * visible小助手注销页面可见
         */
        if (mPageVisibleHelper != null) {
            // Unregisters from the helper captured at bind time; if it was null then, nothing was
            // registered and nothing is removed.
            mPageVisibleHelper.unRegisterListener(mPageVisibleListener);
        }
    }
}
