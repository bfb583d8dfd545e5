/*
 * Listens for sticky NativePopupEvents of type ksAccountBind. When one arrives, it tries a
 * quick-account login and binds the quick account if that login fails with the link-blocked code.
 * EventBus registration and the host fragment's visibility listener are set up in onBind and
 * removed in onUnbind. The listener mirrors the host fragment's visibility into a PageVisibility
 * popup config.
 */
package com.kwai.theater.component.home.tab.presenter;

import com.kwai.theater.component.api.login.LoginCallback;
import com.kwai.theater.component.api.login.LoginError;
import com.kwai.theater.component.api.login.LoginService;
import com.kwai.theater.component.base.popup.NativePopupEvent;
import com.kwai.theater.component.home.tab.mvp.HomeTabPresenter;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener2;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.AccountManager;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.logging.AdVersion;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.popup.common.config.PopupConfig2;
import com.kwai.theater.framework.popup.common.page.PageVisibility;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTabAccountBindPresenter extends HomeTabPresenter {
  /**
   * Created in onBind from the host fragment's visibility at that moment, then kept in step by
   * visibleListener.
   */
  public PopupConfig2 popupConfig;
  public final FragmentVisibleListener2 visibleListener =
      new FragmentVisibleListener2() {
        @Override
        public void onFragmentVisible(boolean z) {
          popupConfig.setPageVisible(true);
        }

        @Override
        public void onFragmentInvisible(boolean z) {
          popupConfig.setPageVisible(false);
        }
      };

  /**
   * Returns early when AccountManager reports that binding isn't possible or when no LoginService
   * is registered; otherwise the result is handled only in the callback.
   */
  public final void checkAccountBind() {
    if (!AccountManager.getInstance().canBindAccount()) {
      return;
    }
    final LoginService loginService = ComponentManager.get(LoginService.class);
    if (loginService == null) {
      return;
    }
    loginService.loginByQuickAccount(
        getActivity(),
        new LoginCallback() {
          @Override
          public void onError(LoginError error) {
            // Binding is tried only for the link-blocked code, and bind eligibility is checked
            // again at callback time; the ACCOUNT_BIND config must be enabled and
            // AdVersion.skipAccountBind must be false.
            if (error.code == LoginError.LINK_BLOCKED_CODE
                && AccountManager.getInstance().canBindAccount()
                && AppConfig.ACCOUNT_BIND.getValue().isEnabled()
                && !AdVersion.skipAccountBind) {
              loginService.bindQuickAccount(HomeTabAccountBindPresenter.this.getActivity(), null);
            }
          }

          @Override
          public void onSuccess() {}
        });
  }

  /**
   * Sticky, so an event posted before this presenter registers is still delivered when register
   * runs in onBind.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEvent(NativePopupEvent event) {
    if (event == null) {
      return;
    }
    if (!"ksAccountBind".equals(event.type)) {
      return;
    }
    try {
      checkAccountBind();
      // The event is removed only after checkAccountBind returns without throwing; after a failure
      // the event stays sticky and is delivered again on the next registration.
      EventBus.getDefault().removeStickyEvent(event);
    } catch (Throwable e) {
      ServiceProvider.reportException(e);
    }
  }

  @Override
  public void onBind() {
    // super.onBind must run first so tabView is set before the lines below use it.
    super.onBind();
    EventBus.getDefault().register(this);
    tabView.fragmentHost.addFragmentVisibleListener(visibleListener);
    // Seeded with the host's current visibility so the config is correct before the first
    // visibility callback.
    popupConfig = new PageVisibility(tabView.fragmentHost.isFragmentVisible());
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    EventBus.getDefault().unregister(this);
    tabView.fragmentHost.removeFragmentVisibleListener(visibleListener);
  }
}
