/*
 * Handles the fission invitation token and the fission popups on the home tab. Returning to the
 * foreground sets a flag, and the next activity resume consumes it. That resume checks privacy
 * consent and the token service, then after 1300 ms reads a token from the clipboard or from
 * AdVersion.userFissionToken. The token is submitted to HomePopupManager if it matches the
 * TokenService pattern, and each outcome is reported to CommercialReporter with a stage code.
 * Separately, sticky NativePopupEvents of type assistanceSucc or waitAssistance are parsed into
 * PopupInfo and shown through PopupComponent.
 */
package com.kwai.theater.component.home.tab.presenter;

import android.app.Activity;

import com.kwai.theater.component.api.task.PopupComponent;
import com.kwai.theater.component.api.token.TokenService;
import com.kwai.theater.component.base.home.HomeTabUtils;
import com.kwai.theater.component.base.popup.HomePopupManager;
import com.kwai.theater.component.base.popup.NativePopupEvent;
import com.kwai.theater.component.home.tab.mvp.HomeTabPresenter;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.base.userFission.FissionEventBuilder;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.lifecycle.ActivityLifecycleManager;
import com.kwai.theater.framework.core.lifecycle.AppLifecycleCallback;
import com.kwai.theater.framework.core.logging.AdVersion;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.AppStateService;
import com.kwai.theater.framework.core.utils.DelayedTask;
import com.kwai.theater.utility.AsyncTaskRunner;
import com.kwai.theater.utility.ClipboardUtils;
import com.kwai.theater.utility.StringUtils2;
import com.kwai.theater.utility.ThreadUtils;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeTabFissionPresenter extends HomeTabPresenter {
  /**
   * Set by onBackToForeground and cleared by the first resume after it, so the token check runs at
   * most once per return to the foreground.
   */
  public boolean clipboardChecked = false;
  public final AppLifecycleCallback lifecycleListener =
      new AppLifecycleCallback() {
        @Override
        public void onActivityResumed(Activity activity) {
          super.onActivityResumed(activity);
          if (clipboardChecked) {
            clipboardChecked = false;
            // The flag is already cleared at this point, so a check refused for missing privacy
            // consent waits for the next foreground return.
            if (!AdVersion.isPrivacyAgreed()) {
              CommercialReporter.report(
                  FissionEventBuilder.create()
                      .setStage("10")
                      .setTokenCheck(true)
                      .setErrorMsg("user not agree privacy"));
              return;
            }
            final TokenService tokenService = ComponentManager.get(TokenService.class);
            // The check is skipped without any report when no TokenService is registered or tokens
            // are disabled.
            if (tokenService != null && tokenService.isTokenEnabled()) {
              CommercialReporter.report(FissionEventBuilder.create().setStage("1"));
              // Both branches use the same 1300 ms delay; AppStateService only decides whether
              // AsyncTaskRunner runs the task or ThreadUtils posts it.
              if (ServiceProvider.get(AppStateService.class).shouldRunAsync()) {
                AsyncTaskRunner.schedule(
                    new DelayedTask() {
                      @Override
                      public void doTask() {
                        handleFissionToken(tokenService);
                      }
                    },
                    1300L,
                    TimeUnit.MILLISECONDS);
              } else {
                ThreadUtils.postDelayed(
                    new DelayedTask() {
                      @Override
                      public void doTask() {
                        handleFissionToken(tokenService);
                      }
                    },
                    1300L);
              }
            }
          }
        }

        @Override
        public void onBackToForeground() {
          super.onBackToForeground();
          clipboardChecked = true;
        }
      };

  public final void handleFissionToken(TokenService tokenService) {
    // Clipboard text takes priority; AdVersion.userFissionToken is used only when the clipboard
    // text is empty.
    String clipboardText = ClipboardUtils.getClipboardText(getContext());
    if (StringUtils2.isEmpty(clipboardText)) {
      clipboardText = AdVersion.userFissionToken;
    }
    if (StringUtils2.isEmpty(clipboardText)) {
      CommercialReporter.report(
          FissionEventBuilder.create()
              .setStage("3")
              .setTokenCheck(true)
              .setToken("")
              .setErrorMsg("clipboardText or scheme param userFissionToken is null"));
      return;
    }
    // On a match the token is submitted and the clipboard is cleared, so the same text isn't
    // picked up on the next foreground return. Non-matching text is reported with an empty token
    // and left on the clipboard.
    if (tokenService.isTokenMatchRegex(clipboardText)) {
      // token has the expected format
      HomePopupManager.INSTANCE.submitFissionToken(false, clipboardText);
      ClipboardUtils.clearClipboard(getContext());
      CommercialReporter.report(
          FissionEventBuilder.create().setStage("2").setTokenCheck(true).setToken(clipboardText));
    } else {
      // token does not match
      CommercialReporter.report(
          FissionEventBuilder.create().setStage("3").setTokenCheck(true).setToken(""));
    }
    // Cleared whether or not the token matched, so the fallback token feeds at most one check.
    AdVersion.userFissionToken = "";
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEvent(NativePopupEvent event) {
    if (event == null) {
      return;
    }
    // Both types take the same popup path; event.type is passed through to showPopup.
    if (!"assistanceSucc".equals(event.type) && !"waitAssistance".equals(event.type)) {
      return;
    }
    if (StringUtils2.isEmpty(event.data)) {
      // Reported and returned without removing the sticky event.
      CommercialReporter.report(
          FissionEventBuilder.create().setStage("13").setErrorMsg("popupData is null"));
      return;
    }
    PopupInfo popupInfo = new PopupInfo();
    try {
      JSONObject jsonObject = new JSONObject(event.data);
      popupInfo.parseJson(jsonObject);
      PopupComponent popupComponent = ComponentManager.get(PopupComponent.class);
      if (popupComponent != null) {
        popupComponent.showPopup(
            getActivity(),
            event.type,
            popupInfo,
            HomeTabUtils.getPageName(tabView.tabIndexes, tabView.viewPager.getCurrentItem()));
      }
      // Removed even when no PopupComponent is registered, so the popup is dropped rather than
      // kept. An exception from parsing or showing skips the removal.
      EventBus.getDefault().removeStickyEvent(event);
    } catch (Throwable e) {
      ServiceProvider.reportException(e);
    }
  }

  @Override
  public void onBind() {
    super.onBind();
    // The lifecycle listener and the EventBus subscription are registered together here and
    // removed together in onUnbind.
    ActivityLifecycleManager.getInstance().register(lifecycleListener);
    EventBus.getDefault().register(this);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    ActivityLifecycleManager.getInstance().unregister(lifecycleListener);
    EventBus.getDefault().unregister(this);
  }
}
