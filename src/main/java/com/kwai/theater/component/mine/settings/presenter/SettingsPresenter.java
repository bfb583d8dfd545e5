/*
 * Drives a settings screen: onCreate looks up the item views and configures the cache-clearing
 * animation, and onBind reads the SettingsCallerContext, wires each row's click handler and starts
 * listening for login changes, which onUnbind stops. Cache size is measured and cleared on
 * background threads through Async, and results return to the views by posting to the cache row,
 * so mCurrentSizeStr is shared between worker and UI code. The calendar switch adds or removes
 * sign-in reminder events through CalendarUtils and asks for confirmation before turning them off.
 * Row shows, row clicks and calendar popup events are reported through ConanLogReporter under the
 * page name from the caller's fragment.
 */
package com.kwai.theater.component.mine.settings.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.core.InitManager;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerAddCalendarEvents;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerRemoveAllCalendarEvent;
import com.kwai.theater.component.base.utils.CalendarUtils;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.base.core.utils.SystemSettingsUtils;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.ViewIds;
import com.kwai.theater.component.mine.about.AboutUsActivityImpl;
import com.kwai.theater.component.mine.account.AccountActivity;
import com.kwai.theater.component.mine.settings.mvp.SettingsCallerContext;
import com.kwai.theater.component.mine.settings.view.SettingsItemView;
import com.kwai.theater.component.mine.teenagemode.TeenageModeSetActivityImpl;
import com.kwai.theater.component.mine.utils.CacheUtil;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupVisibilityNotifier;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.framework.popup.dialog.KSDialog;
import com.kwai.theater.utility.Async;
import com.kwai.theater.utility.Utils;

public class SettingsPresenter extends Presenter {

  public static final long MIN_INTERVAL = 1000L;
  private SettingsItemView mAboutUsItem;
  private SettingsItemView mAccountSafeItem;
  private ImageView mBack;

  private SettingsItemView mCacheCleanItem;
  private SettingsCallerContext mCallerContext;
  private LottieAnimationView mClearLoadingAnim;
  /**
   * Formatted cache size from the last measurement. It is null until the first background
   * measurement finishes and "0MB" when measuring throws. It is written on a worker thread and
   * read by click handlers.
   */
  private String mCurrentSizeStr;
  private ImageView mIvDone;
  private View mLoadView;
  /**
   * Rebuilds the login-dependent rows after a login or a logout; a failed login changes nothing.
   * It is registered in onBind only when the views were set up, and removed in onUnbind.
   */
  private final LoginManager.OnLoginListener mOnLoginListener =
      new LoginManager.OnLoginListener() {
        @Override
        public void onLoginFailure(String errMsg) {}

        @Override
        public void onLoginSuccess() {
          setUpItemsByLoginStatus();
        }

        @Override
        public void onLogout() {
          setUpItemsByLoginStatus();
        }
      };
  private TextView mLogInOrOutItem;
  private SettingsItemView mSignReminderItem;
  private SettingsItemView mTeenModeItem;
  private SettingsItemView mThirdPartyItem;
  private TextView mTvDelStatus;
  private SettingsItemView mUserInfo;
  private View mUserInfoLine;

  /**
   * Asks before clearing, and the message embeds the last measured size, which the click handler
   * has already checked is neither null nor "0MB". Only the positive button has a handler, so
   * cancelling or tapping outside just closes the dialog.
   */
  private void confirmDelCache() {
    KSCenterDialog.Companion.applyStyle(
            R.style.style_alertdialog_standard,
            new KwaiDialogBuilder(getActivity(), "clearCache"))
        .setTitleText("要清理缓存吗？")
        .setContentText("清理后可释放" + mCurrentSizeStr + "存储空间")
        .setPositiveText("清理")
        .setNegativeText("取消")
        .onPositive((dialog, which) -> onDelCacheConfirmed(dialog, which))
        .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
        .setCanceledOnTouchOutside(true)
        .show();
  }

  /**
   * Here the positive button "再想想" keeps the reminders and the negative button removes them, so
   * the two callbacks are the reverse of the other confirm dialogs. Touching outside does not
   * dismiss, so the user must pick one. Of the visibility callbacks, only onShow logs the popup
   * show; the others forward to PopupVisibilityNotifier.
   */
  private void handleCalendarOff() {
    KSCenterDialog.Companion.applyStyle(
            R.style.style_alertdialog_for_calendar,
            new KwaiDialogBuilder(getActivity(), "calendarPermission"))
        .setTitleText("要关闭日历提醒吗？")
        .setContentText("关闭日历提醒可能错过签到奖励")
        .setPositiveText("再想想")
        .setNegativeText("关闭提醒")
        .onPositive((dialog, which) -> onCalendarOffKeepReminding(dialog, which))
        .onNegative((dialog, which) -> onCalendarOffCloseReminder(dialog, which))
        .setCanceledOnTouchOutside(false)
        .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
        .show(
            new PopupInterface.OnVisibilityListener() {

              @Override
              public void onDiscard(Popup popup) {
                PopupVisibilityNotifier.notifyPopupShow(this, popup);
              }

              @Override
              public void onDismiss(@NonNull Popup popup, int result) {
                PopupVisibilityNotifier.notifyPopupShowAt(this, popup, result);
              }

              @Override
              public void onDismissBeforeAnim(@NonNull Popup popup, int result) {
                PopupVisibilityNotifier.notifyPopupDismissAt(this, popup, result);
              }

              @Override
              public void onPending(Popup popup) {
                PopupVisibilityNotifier.notifyPopupDismiss(this, popup);
              }

              @Override
              public void onShowAfterAnim(Popup popup) {
                PopupVisibilityNotifier.notifyPopupDestroy(this, popup);
              }

              @Override
              public void onShow(@NonNull Popup popup) {
                logPopShow();
              }
            });
  }

  /**
   * On success, parses the returned JSON into a CalendarAdditionResultInfo so that the switch
   * shows whether events were really added. A null message leaves the switch as it was. A parse
   * exception or onError shows a retry toast and does not change the switch.
   */
  private void handleCalendarOn() {
    CalendarUtils.addSignEventsForNext7DaysToCalendar(
        new JsCallback() {
          @Override
          public void onSuccess(IJsonParse msg) {
            try {
              JsHandlerAddCalendarEvents.CalendarAdditionResultInfo info =
                  new JsHandlerAddCalendarEvents.CalendarAdditionResultInfo();
              if (msg != null) {
                info.parseJson(msg.toJson());
                mSignReminderItem.setRightButton(info.added);
                if (info.added) {
                  AppToastUtil.showToast("已开启日历提醒");
                }
              }
            } catch (Exception e) {
              AppToastUtil.showToast("添加失败，请稍后重试");
            }
          }

          @Override
          public void onError(int code, String msg) {
            AppToastUtil.showToast("添加失败，请稍后重试");
          }
        },
        true);
  }

  /**
   * Only confirming logs out; cancelling or touching outside just closes the dialog.
   */
  private void handleLogOutWithDialog() {
    KSCenterDialog.Companion.applyStyle(
            R.style.style_alertdialog_standard,
            new KwaiDialogBuilder(getActivity(), "userLogout"))
        .setTitleText("要退出登录吗？")
        .setContentText("退出后将无法享受完整体验")
        .setPositiveText("退出登录")
        .setNegativeText("取消")
        .onPositive((dialog, which) -> onLogOutConfirmed(dialog, which))
        .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
        .setCanceledOnTouchOutside(true)
        .show();
  }

  /**
   * Only the exact string "0MB" counts as empty. updateCacheSize also stores that value when
   * measuring fails, which makes the cache row ignore taps.
   */
  private boolean isZero() {
    return TextUtils.equals(mCurrentSizeStr, "0MB");
  }

  /**
   * Both row loggers report under element "TUBE_SETTING_LIST" with the page name taken from the
   * caller context's fragment, so they must not run before onBind has set mCallerContext.
   * setsIndex and setsName identify the row; for the calendar switch they are 2 and "日历提醒".
   */
  private void logItemClick(String buttonType, int setsIndex, String setsName) {
    ConanLogReporter.logClickEvent(
        ClickMetaData.obtain()
            .setPageName(mCallerContext.mFragment.getPage2())
            .setElementName("TUBE_SETTING_LIST")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setButtonType(buttonType)
                    .setSetsIndex(setsIndex)
                    .setSetsName(setsName)
                    .build())
    );
  }

  private void logItemShow(String buttonType, int setsIndex, String setsName) {
    ConanLogReporter.logElementShowEvent(
        ShowMetaData.obtain()
            .setPageName(mCallerContext.mFragment.getPage2())
            .setElementName("TUBE_SETTING_LIST")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setButtonType(buttonType)
                    .setSetsIndex(setsIndex)
                    .setSetsName(setsName)
                    .build())
    );
  }

  /**
   * Popup loggers use element "CLOSE_CONFIRM_POP". Clicks carry the tapped button's text, while
   * the show event carries empty params.
   */
  private void logPopClick(String buttonText) {
    ConanLogReporter.logClickEvent(
        ClickMetaData.obtain()
            .setPageName(mCallerContext.mFragment.getPage2())
            .setElementName("CLOSE_CONFIRM_POP")
            .setElementParams(ConanLogExpParam.obtain().setButtonText(buttonText).build())
    );
  }

  private void logPopShow() {
    ConanLogReporter.logElementShowEvent(
        ShowMetaData.obtain()
            .setPageName(mCallerContext.mFragment.getPage2())
            .setElementName("CLOSE_CONFIRM_POP")
            .setElementParams(ConanLogExpParam.obtain().build())
    );
  }

  /**
   * Logs the close choice, then asks CalendarUtils to remove every event. The switch is set to the
   * inverse of info.removed, so a failed removal leaves it on. A null message leaves the switch
   * untouched, and parse errors or onError show a toast suggesting the user close the reminders in
   * the system calendar.
   */
  private void onCalendarOffCloseReminder(KSDialog ksDialog, View v) {
    logPopClick("关闭提醒");
    CalendarUtils.removeAllCalendarEvents(
        new JsCallback() {
          @Override
          public void onSuccess(IJsonParse msg) {
            try {
              JsHandlerRemoveAllCalendarEvent.CalendarRemoveResultInfo info =
                  new JsHandlerRemoveAllCalendarEvent.CalendarRemoveResultInfo();
              if (msg != null) {
                info.parseJson(msg.toJson());
                mSignReminderItem.setRightButton(!info.removed);
                if (!info.removed) {
                  // removal failed, most likely for lack of calendar permission
                  KSCenterDialog.Companion.applyStyle(
                          R.style.style_alertdialog_for_calendar,
                          new KwaiDialogBuilder(
                              SettingsPresenter.this.getActivity(),
                              "calendarPermission"))
                      .setTitleText("未允许日历权限")
                      .setContentText("开启签到日历提醒，需先前往系统设置允许日历权限")
                      .setPositiveText("去设置")
                      .setNegativeText("取消")
                      .onPositive((dialog, which) -> onGotoSettingsConfirmed(dialog, which))
                      .onNegative((dialog, which) -> onCalendarPermissionCancel(dialog, which))
                      .setCanceledOnTouchOutside(false)
                      .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                      .show();
                }
              }
            } catch (Exception e) {
              AppToastUtil.showToast("关闭失败，请稍后重试，或在系统日历中关闭");
            }
          }

          @Override
          public void onError(int code, String msg) {
            AppToastUtil.showToast("关闭失败，请稍后重试，或在系统日历中关闭");
          }

          // Opens system settings through SystemSettingsUtils with argument 2, as the dialog text
          // tells the user to grant the calendar permission there. Cancelling does nothing beyond
          // closing the dialog.
          private static void onGotoSettingsConfirmed(KSDialog ksDialog2, View v2) {
            SystemSettingsUtils.gotoSettings(2);
          }

          private static void onCalendarPermissionCancel(KSDialog ksDialog2, View v2) {}
        });
  }

  /**
   * Keeps the reminders: logs the choice, then dismisses the dialog.
   */
  private void onCalendarOffKeepReminding(KSDialog ksDialog, View v) {
    logPopClick("再想想");
    ksDialog.dismiss();
  }

  /**
   * Logout is delegated entirely to LoginManager.
   */
  private static void onLogOutConfirmed(KSDialog ksDialog, View v) {
    LoginManager.getInstance().logout();
  }

  /**
   * Shows the loading overlay at once, then clears the cache on a background thread. The done
   * state is held back so that the spinner lasts at least one second. If clearing takes 300 ms,
   * dif is 300 and showDelDone is posted with a 700 ms delay; if it takes 1500 ms, it is posted at
   * once. Posting through mCacheCleanItem moves the view changes back onto the UI thread.
   */
  private void onDelCacheConfirmed(KSDialog ksDialog, View v) {
    final long start = System.currentTimeMillis();
    showLoading();
    Async.execute(
        new Runnable() {
          @Override
          public void run() {
            CacheUtil.clearAllCache(SettingsPresenter.this.getContext());
            // updateCacheSize only queues another background task, so the new size may appear
            // before or after the done state.
            updateCacheSize();
            // keep the loading indicator visible for at least one second
            long dif = System.currentTimeMillis() - start;
            if (dif >= 1000) {
              mCacheCleanItem.post(
                  new Runnable() {
                    @Override
                    public void run() {
                      showDelDone();
                    }
                  });
            } else {
              mCacheCleanItem.postDelayed(
                  new Runnable() {
                    @Override
                    public void run() {
                      showDelDone();
                    }
                  },
                  1000 - dif);
            }
          }
        });
  }

  /**
   * Posts the text change to the cache row's message queue because callers run on worker threads.
   */
  private void postCacheSize(final String cacheSize) {
    mCacheCleanItem.post(
        new SafeRunnable() {
          @Override
          public void doTask() {
            mCacheCleanItem.setRightText(cacheSize);
          }
        });
  }

  /**
   * Taps are guarded inside the handler rather than by disabling the row, so the row stays
   * tappable while the size is unknown or zero. The first measurement starts only after the
   * listener is set.
   */
  private void setUpCacheItem() {
    mCacheCleanItem.setItemText("清理缓存");
    mCacheCleanItem.setOnClickListener(
        new DuplicatedClickListener(
            new View.OnClickListener() {

              @Override
              public void onClick(View view) {
                // With nothing to clear, the tap is ignored and no dialog opens. Until the first
                // size measurement finishes, mCurrentSizeStr is null and the tap is ignored too.
                if (mCurrentSizeStr == null || isZero()) {
                  return;
                }
                confirmDelCache();
              }
            }));
    updateCacheSize();
  }

  /**
   * Rows set up here show a right arrow and route clicks through DuplicatedClickListener.
   */
  private void setUpItemView(
      SettingsItemView itemView,
      String text,
      View.OnClickListener listener) {
    itemView.setItemText(text);
    itemView.setOnClickListener(new DuplicatedClickListener(listener));
    itemView.setRightArrow();
  }

  /**
   * Reads the login state once on the calling thread and applies it through Utils.runOnUiThread.
   * The click handler captures that snapshot, so it stays correct only because each login change
   * calls this method again and replaces the listener. When logged in, the entry shows grey "退出登录"
   * text that opens the logout dialog, and the account row is visible. When logged out, it shows
   * dark "登录" text that opens the login page, and the account row is gone.
   */
  private void setUpItemsByLoginStatus() {
    final boolean isLogin = LoginManager.getInstance().isLogin();
    Utils.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            mLogInOrOutItem.setText(isLogin ? "退出登录" : "登录");
            mLogInOrOutItem.setTextColor(
                ContextCompat.getColor(
                    getContext(), isLogin ? R.color.color_9c9c9c : R.color.color_222222));
            mLogInOrOutItem.setOnClickListener(
                new DuplicatedClickListener(
                    new View.OnClickListener() {

                      @Override
                      public void onClick(View view) {
                        if (isLogin) {
                          handleLogOutWithDialog();
                        } else {
                          ComponentsManager.get(LoginComponent.class)
                              .goLoginPage(getActivity());
                        }
                      }
                    }));
            mAccountSafeItem.setVisibility(isLogin ? View.VISIBLE : View.GONE);
          }
        });
  }

  /**
   * Like setUpItemView, but the row shows rightText through setRightAllShow instead of calling
   * setRightArrow; the account row passes an empty string.
   */
  private void setUpRightItemAllShowView(
      SettingsItemView itemView,
      String leftText,
      String rightText,
      View.OnClickListener listener) {
    itemView.setItemText(leftText);
    itemView.setOnClickListener(new DuplicatedClickListener(listener));
    itemView.setRightAllShow(rightText);
  }

  /**
   * The switch starts from CalendarUtils.isSignCalendarOn(), and a show event is logged with
   * "OPEN" or "CLOSE" for that starting state.
   */
  private void setUpSignReminderItem() {
    mSignReminderItem.setVisibility(View.VISIBLE);
    mSignReminderItem.setItemText("签到日历提醒");
    final boolean isCalendarOn = CalendarUtils.isSignCalendarOn();
    mSignReminderItem.setRightButton(isCalendarOn);
    mSignReminderItem.bindSwitchClickEvent(
        new DuplicatedClickListener(
            new View.OnClickListener() {

              @Override
              public void onClick(View view) {
                String buttonText;
                // The logged button type uses the state read at setup time, while the action below
                // follows getButtonChecked().
                if (isCalendarOn) {
                  buttonText = "CLOSE";
                } else {
                  buttonText = "OPEN";
                }
                logItemClick(buttonText, 2, "日历提醒");
                // A checked switch means the reminders are on, so a tap leads to the off
                // confirmation; otherwise the handler adds events.
                if (mSignReminderItem.getButtonChecked()) {
                  handleCalendarOff();
                } else {
                  handleCalendarOn();
                }
              }
            }));
    String buttonType = "CLOSE";
    if (isCalendarOn) {
      buttonType = "OPEN";
    }
    logItemShow(buttonType, 2, "日历提醒");
  }

  /**
   * Wires every row in turn: the cache and calendar rows, the plain navigation rows, the two
   * web-page rows, the login-dependent rows and finally the back button.
   */
  private void setUpViews() {
    setUpCacheItem();
    setUpSignReminderItem();
    setUpItemView(mAboutUsItem, "关于我们", new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AboutUsActivityImpl.launch(getActivity());
      }
    });
    setUpRightItemAllShowView(mAccountSafeItem, "账号与安全", "", new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AccountActivity.start(getActivity());
      }
    });
    setUpRightItemAllShowView(
        mTeenModeItem, "青少年模式", "未开启", new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            TeenageModeSetActivityImpl.launch(getActivity());
          }
        });
    // When initialization is external, the personal-info row and its divider line are hidden;
    // otherwise the row opens a web container.
    if (InitManager.getInstance().getIsExternal()) {
      mUserInfo.setVisibility(View.GONE);
      mUserInfoLine.setVisibility(View.GONE);
    } else {
      setUpItemView(mUserInfo, "个人信息收集清单", new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          WebViewContainerParam param = new WebViewContainerParam();
          param.url = AppConfig.getUserInfoCollectUrl();
          param.title = "个人信息收集清单";
          // Only this page asks for the common JS bridge; the third-party page leaves
          // useCommonJsBridge at its default.
          param.useCommonJsBridge = true;
          param.pageName = "USER_INFO_COLLECT";
          WebComponent component = ComponentsManager.get(WebComponent.class);
          // When no WebComponent is registered, the tap does nothing.
          if (component != null) {
            component.gotoWebViewContainer(SettingsPresenter.this.getActivity(), param);
          }
        }
      });
    }
    setUpItemView(mThirdPartyItem, "第三方收集共享清单", new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        WebViewContainerParam param = new WebViewContainerParam();
        param.url = AppConfig.getThirdShareUrl();
        param.title = "第三方收集共享清单";
        param.pageName = "THIRD_PARTY_SHARED_INFO";
        WebComponent component = ComponentsManager.get(WebComponent.class);
        if (component != null) {
          component.gotoWebViewContainer(SettingsPresenter.this.getActivity(), param);
        }
      }
    });
    setUpItemsByLoginStatus();
    mBack.setOnClickListener(
        new DuplicatedClickListener(
            new View.OnClickListener() {

              @Override
              public void onClick(View view) {
                // Back closes the hosting activity.
                getActivity().finish();
              }
            }));
  }

  /**
   * Switches the overlay from the spinner to the done icon and text and stops the Lottie
   * animation. It then hides the whole overlay 400 ms later on the main looper.
   */
  private void showDelDone() {
    mLoadView.setVisibility(View.VISIBLE);
    mClearLoadingAnim.setVisibility(View.GONE);
    mClearLoadingAnim.cancelAnimation();
    mIvDone.setVisibility(View.VISIBLE);
    mTvDelStatus.setText(R.string.del_cache_done);
    new Handler(Looper.getMainLooper())
        .postDelayed(() -> mLoadView.setVisibility(View.GONE), 400L);
  }

  /**
   * Makes the overlay and spinner visible and starts the looping animation set up in onCreate;
   * showDelDone reverses each of these steps.
   */
  private void showLoading() {
    mLoadView.setVisibility(View.VISIBLE);
    mClearLoadingAnim.setVisibility(View.VISIBLE);
    mClearLoadingAnim.playAnimation();
    mIvDone.setVisibility(View.GONE);
    mTvDelStatus.setText(R.string.del_cache_doing);
  }

  /**
   * Measures on a background thread, then both stores and displays the result. Any exception is
   * printed and treated as "0MB", so after a failed measurement the cache row ignores taps until a
   * later measurement succeeds.
   */
  private void updateCacheSize() {
    Async.execute(
        new SafeRunnable() {
          @Override
          public void doTask() {
            try {
              String formattedSize = CacheUtil.getTotalCacheSize(getContext());
              mCurrentSizeStr = formattedSize;
              postCacheSize(formattedSize);
            } catch (Exception e) {
              e.printStackTrace();
              mCurrentSizeStr = "0MB";
              postCacheSize("0MB");
            }
          }
        });
  }

  /**
   * mCallerContext must be assigned first because logging and the page name depend on it. When the
   * screen is reached from the unregister page while logged out, the flag is cleared so this
   * happens only once. The login page then opens, and view setup and listener registration are
   * skipped for this bind.
   */
  @Override
  public void onBind() {
    super.onBind();
    mCallerContext = (SettingsCallerContext) getCallerContext();
    AppImmersiveUtils.startImmersiveMode(getActivity(), -1, true);
    if (mCallerContext.fromUnregisterPage && !LoginManager.getInstance().isLogin()) {
      mCallerContext.fromUnregisterPage = false;
      ComponentsManager.get(LoginComponent.class).goLoginPage(getActivity());
      return;
    }
    setUpViews();
    LoginManager.getInstance().registerLoginListener(mOnLoginListener);
  }

  /**
   * Only looks up and caches views. It must run before onBind, whose setup uses each field set
   * here.
   */
  @Override
  public void onCreate() {
    super.onCreate();
    mCacheCleanItem = (SettingsItemView) findViewById(ViewIds.ksad_settings_item_cache);
    mSignReminderItem =
        (SettingsItemView) findViewById(ViewIds.ksad_settings_item_sign_reminder);
    mTeenModeItem = (SettingsItemView) findViewById(ViewIds.teen_mode_set);
    mAccountSafeItem = (SettingsItemView) findViewById(ViewIds.account_and_safe);
    mAboutUsItem = (SettingsItemView) findViewById(ViewIds.ksad_settings_item_about_us);
    mUserInfo = (SettingsItemView) findViewById(ViewIds.ksad_settings_item_user_info);
    mUserInfoLine = findViewById(ViewIds.ksad_settings_item_user_info_line);
    mThirdPartyItem =
        (SettingsItemView) findViewById(ViewIds.ksad_settings_item_third_party);
    mLogInOrOutItem =
        (TextView) findViewById(ViewIds.ksad_settings_item_log_in_or_out);
    mBack = (ImageView) findViewById(ViewIds.theater_settings_back);
    mLoadView = findViewById(ViewIds.del_loading_container);
    mTvDelStatus = (TextView) findViewById(ViewIds.tv_del_status);
    mClearLoadingAnim = (LottieAnimationView) findViewById(ViewIds.pb_del_loading_anim);
    mClearLoadingAnim.setAnimation(R.raw.page_loading_dark_anim);
    // -1 is Lottie's infinite repeat count, so the spinner loops until cancelAnimation in
    // showDelDone.
    mClearLoadingAnim.setRepeatCount(-1);
    mIvDone = (ImageView) findViewById(ViewIds.iv_del_status);
  }

  /**
   * Unregisters even when onBind returned early without registering.
   */
  @Override
  public void onUnbind() {
    super.onUnbind();
    LoginManager.getInstance().unregisterLoginListener(mOnLoginListener);
  }
}
