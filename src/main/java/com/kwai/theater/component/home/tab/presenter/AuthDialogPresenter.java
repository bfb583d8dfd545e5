/*
 * Shows the account authorization dialog when a sticky AppPopupEvent with popupId "ksAccountBind"
 * arrives, provided the user is logged in. Between onBind and onUnbind the presenter is registered
 * on the default EventBus and listens to the host fragment's visibility, mirroring it into
 * mVisibilityChangeObservable. onUnbind undoes both registrations.
 */
package com.kwai.theater.component.home.tab.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.base.popup.AppPopupEvent;
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListenerAdapter;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.popup.common.config.VisibilityChangeObservable;
import com.kwai.theater.framework.popup.common.page.PageVisibilityChangeObservable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthDialogPresenter extends HomeTabBasePresenter {

    /**
     * Mirrors host fragment visibility; created in onBind from isFragmentVisible() and flipped by
     * mVisibleListenerAdapter.
     */
    private VisibilityChangeObservable mVisibilityChangeObservable;

    private FragmentVisibleListenerAdapter mVisibleListenerAdapter;

    public AuthDialogPresenter() {
        if (PatchProxy.applyVoid(this, AuthDialogPresenter.class, "1")) {
            return;
        }
        // Added in onBind and removed in onUnbind; both callbacks dereference
        // mVisibilityChangeObservable, so they rely on onBind having built it.
        mVisibleListenerAdapter = new FragmentVisibleListenerAdapter() {
            @Override
            public void onInVisible(boolean isFromPager) {
                if (PatchProxy.applyVoidBoolean(getClass(), "2", this, isFromPager)) {
                    return;
                }
                mVisibilityChangeObservable.setVisible(false);
            }

            @Override
            public void onVisible(boolean isFromPager) {
                if (PatchProxy.applyVoidBoolean(getClass(), "1", this, isFromPager)) {
                    return;
                }
                mVisibilityChangeObservable.setVisible(true);
            }
        };
    }

    private void showCommonDialog() {
        if (PatchProxy.applyVoid(this, AuthDialogPresenter.class, "2")) {
            return;
        }
        // Logged-out users get no dialog, yet onEvent still removes the sticky event afterwards.
        if (!LoginManager.getInstance().isLogin()) {
            return;
        }
        final LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        loginComponent.showKwaiAuthDialog(getActivity());
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, AuthDialogPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // Registering a sticky subscriber delivers an already-posted AppPopupEvent straight away,
        // so onEvent can run before the next two lines.
        EventBus.getDefault().register(this);
        mCallerContext.mFragment.addFragmentVisibleListener(mVisibleListenerAdapter);
        mVisibilityChangeObservable = new PageVisibilityChangeObservable(mCallerContext.mFragment.isFragmentVisible());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AppPopupEvent appPopupEvent) {
        if (PatchProxy.applyVoidOneRefs(appPopupEvent, this, AuthDialogPresenter.class, "4")) {
            return;
        }
        if (appPopupEvent == null) {
            return;
        }
        // Events for other popup ids are left on the bus for the presenters that handle them.
        if (!"ksAccountBind".equals(appPopupEvent.popupId)) {
            return;
        }
        try {
            showCommonDialog();
            // Removed only after showCommonDialog returns normally; if it throws, the event stays
            // sticky and is only reported.
            EventBus.getDefault().removeStickyEvent(appPopupEvent);
        } catch (Throwable e) {
            // 补充上报全局异常
            ServiceProvider.reportSdkCaughtException(e);
        }

    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, AuthDialogPresenter.class, "5")) {
            return;
        }
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        mCallerContext.mFragment.removeFragmentVisibleListener(mVisibleListenerAdapter);
    }
}
