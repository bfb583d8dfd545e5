/*
 * Shows a login-guide popup to signed-out users, with a one-tap app login row, QQ and WeChat
 * icons, a phone-login button and a privacy-agreement checkbox that gates every third-party login.
 * showDialog builds the Popup. Its shouldShow check skips the popup once the user is logged in,
 * and its view callback runs onViewCreate, which binds views, wires handlers and, when the new
 * third-party flow is on, registers a result listener. The login starters share mIsLogining so
 * that attempts cannot overlap, and showLoadingProgressView and hideLoadingProgressView swap the
 * row label for an animation and back. onShow counts and logs the show and may schedule a
 * 10-second auto-dismiss, which onDismiss cancels along with the listener registration.
 */
package com.kwai.theater.component.login.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.api.host.login.IAuthThirdLoginListener;
import com.kwai.theater.api.host.login.IKwaiLoginListener;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.login.PrivacyDialogListener;
import com.kwai.theater.component.login.LoginUtil;
import com.kwai.theater.component.login.R;
import com.kwai.theater.component.login.activity.PhoneLoginActivityImpl;
import com.kwai.theater.component.login.privacy.LoginPrivacyDialogHelper;
import com.kwai.theater.component.login.request.TubeLoginRequestManager;
import com.kwai.theater.component.login.widget.PrivacyUtil;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.login.TubeLoginReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.event.ThirdLoginModel;
import com.kwai.theater.component.network.gson.Gsons;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

/**
 * The class is its own visibility listener for the popup it builds, so the popup's show and
 * dismiss events drive the auto-dismiss timer and the third-party listener registration.
 */
public class TubeNewUserLoginTipsDialog implements PopupInterface.OnVisibilityListener {
  private static final String TAG = "TubeNewUserLoginTips";
  private ImageView mCloseView;
  private ImageView mKwaiLogin;
  private ImageView mQQLogin;
  private ImageView mWeChatLogin;
  private TextView mPhoneLogin;
  private TextView mPrivacy;
  private ImageView mPrivacyCheckbox;

  private ImageView mKwaiLoginTips;
  private TextView mThirdLoginText;
  private LinearLayout mThirdAppLogin;
  private LottieAnimationView mLoginProgressView;

  private Popup mPopup;
  /**
   * Stored by showDialog before the popup is built and read only in onShow to decide whether to
   * post mDismissRunnable.
   */
  private boolean mNeedAutoDismiss;
  /**
   * Set to true by most taps, by the privacy checkbox and by agreement links, and never reset
   * here. Once it is true, the pending auto-dismiss does nothing when it fires.
   */
  private boolean mHasClick;
  // 是否已勾选同意了用户协议和隐私政策
  private boolean mIsPrivacyChecked;
  /**
   * Guard shared by kwaiLogin, qqLogin and weChatLogin. It is set before a login starts and
   * cleared by each result handler and by hideLoadingProgressView, which also runs 3000 ms after
   * every loading start.
   */
  private boolean mIsLogining;
  /**
   * Created in onViewCreate only when LoginComponent enables new third-party login. The same
   * instance is unregistered in onDismiss under the same check.
   */
  private IAuthThirdLoginListener mListener;

  /**
   * Posted 10000 ms after show when auto-dismiss was requested, and removed in onDismiss. It
   * closes with action 3, the same code the close button uses, but only if nothing has set
   * mHasClick.
   */
  private final SafeRunnable mDismissRunnable =
      new SafeRunnable() {
        @Override
        public void doTask() {
          if (!mHasClick) {
            mPopup.dismiss(3);
          }
        }
      };

  /**
   * Runs when doQQAuth or doWeChatAuth throws synchronously. It clears the loading state, reports
   * status "41" with the throwable's message (empty when error is null), tells LoginManager the
   * login failed and shows the failure toast.
   */
  private void handleThirdLoginFailed(String thirdPlatform, Throwable error) {
    mIsLogining = false;
    hideLoadingProgressView();
    KCLogReporter.reportLoginServicePerformance(
        TubeLoginReportMsg.obtain()
            .setStatus("41")
            .setLoginType(thirdPlatform)
            .setIsRealtime(true)
            .setErrorMsg(error == null ? "" : error.getMessage()));
    LoginManager.getInstance().performLoginFailed("登录失败，请稍后再试");
    AppToastUtil.showToast("登录失败，请稍后再试");
  }

  /**
   * Runs on the UI thread, posted from the registered listener's onLoginSuccess. It clears the
   * guard, hides loading, notifies the server, logs a success task event, reports status "4",
   * passes the model's tokens and profile to LoginManager, then dismisses with action 4.
   */
  private void handleThirdLoginSuccess(ThirdLoginModel model) {
    mIsLogining = false;
    AppToastUtil.showToast("登录成功");
    hideLoadingProgressView();
    notifyServerLoginSuccess();
    logLoginTaskEvent(true, model.type, "", "");

    KCLogReporter.reportLoginServicePerformance(
        TubeLoginReportMsg.obtain()
            .setStatus("4")
            .setLoginType(model.type));

    LoginManager.getInstance()
        .performLoginSuccess(
            model.type,
            model.passToken,
            model.serviceToken,
            model.userId,
            model.nickName,
            model.userAvatar,
            "");
    mPopup.dismiss(4);
  }

  /**
   * Restores the row after loading. The Kuaishou tips icon comes back only outside one-key-second
   * mode, because initViewState hid it in that mode, and the label is reset to the text that
   * matches the mode. Calling it again gives the same end state.
   */
  private void hideLoadingProgressView() {
    mIsLogining = false;
    if (!LoginUtil.enableOneKeySecond()) {
      mKwaiLoginTips.setVisibility(View.VISIBLE);
    }
    // h() is called only when n() reports true. The progress view is hidden afterwards in either
    // case.
    if (mLoginProgressView.n()) {
      Logger.d(TAG, "cancel lottie anim");
      mLoginProgressView.h();
    }
    if (LoginUtil.enableOneKeySecond()) {
      mThirdLoginText.setText("使用微信登录");
    } else {
      mThirdLoginText.setText("使用快手登录");
    }
    mLoginProgressView.setVisibility(View.GONE);
  }

  /**
   * Wires the individual icons and the phone button. The shared mThirdAppLogin row is wired later
   * by initViewState, whose visibility changes override the ones made here.
   */
  private void initClicks() {
    initCloseClick();
    initKwaiLoginClick();
    initQQLoginClick();
    initWeChatLoginClick();
    initPhoneLoginClick();
  }

  private void initCloseClick() {
    mCloseView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            logNewUserDialogClick("CLOSE");
            mPopup.dismiss(3);
          }
        });
  }

  private void initKwaiLoginClick() {
    mKwaiLogin.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Rapid repeat taps are dropped before anything is logged or checked.
            if (ViewUtils.isFastClick()) {
              return;
            }

            logNewUserDialogClick("KUAISHOU_LOGIN");

            // Either of the two package names counts as installed. kwaiLogin runs its own
            // isPkgInstalledKwai check again after any privacy consent.
            boolean isKuaiInstalled =
                PackageUtil.isPkgInstalled(ServiceProvider.getContext(), "com.smile.gifmaker");
            boolean isNebulaInstalled =
                PackageUtil.isPkgInstalled(ServiceProvider.getContext(), "com.kuaishou.nebula");
            if (!isKuaiInstalled && !isNebulaInstalled) {
              AppToastUtil.showToast("未安装快手");
              return;
            }
            // Set only after the install check passes, so a tap with neither package installed
            // leaves the auto-dismiss armed.
            mHasClick = true;

            // When the box is unticked, the privacy dialog is shown first. onSuccess ticks the box
            // and continues to the login, and onCancel leaves it unticked and starts nothing. The
            // QQ, WeChat and row handlers repeat this pattern.
            if (!mIsPrivacyChecked) {
              LoginPrivacyDialogHelper.show(
                  mPopup.getActivity(),
                  new PrivacyDialogListener() {
                    @Override
                    public void onCancel() {
                      mIsPrivacyChecked = false;
                      mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                    }

                    @Override
                    public void onSuccess() {
                      mIsPrivacyChecked = true;
                      mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                      kwaiLogin();
                    }
                  });
            } else {
              kwaiLogin();
            }
          }
        });
  }

  private void initPhoneLoginClick() {
    mPhoneLogin.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (ViewUtils.isFastClick()) {
              return;
            }

            // Phone login is ignored while a third-party attempt is in progress.
            if (mIsLogining) {
              return;
            }

            logNewUserDialogClick("PHONE_LOGIN");

            KCLogReporter.reportLoginServicePerformance(
                TubeLoginReportMsg.obtain()
                    .setStatus("1")
                    .setLoginType("PHONE"));

            mHasClick = true;
            // Launched with a null model, unlike the listener's onLoginFailed, which passes the
            // parsed ThirdLoginModel. The popup then closes with action 4.
            PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), null);
            mPopup.dismiss(4);
          }
        });
  }

  private void initPrivacyCheckBoxListener() {
    mPrivacyCheckbox.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The toggle is locked during a login, so the agreement state cannot change
            // mid-attempt.
            if (mIsLogining) return;
            // 标记已点击
            mHasClick = true;
            // 点击后切换勾选状态
            mIsPrivacyChecked = !mIsPrivacyChecked;
            if (mIsPrivacyChecked) {
              mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
            } else {
              mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
            }
          }
        });
  }

  private void initPrivacyText() {
    // LinkMovementMethod lets clickable spans in the agreement text respond to taps. The highlight
    // colour "#00000000" has zero alpha, so tapped links show no highlight.
    mPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    mPrivacy.setTextColor(Color.parseColor("#9C9C9C"));
    mPrivacy.setHighlightColor(Color.parseColor("#00000000"));
    CharSequence agreementText =
        PrivacyUtil.Companion.dealWithAgreementWithCallback(
            null,
            view -> {
              // Opening an agreement link counts as interaction and stops the auto-dismiss.
              mHasClick = true;
            });
    mPrivacy.setText(agreementText);
  }

  private void initQQLoginClick() {
    // The QQ icon stays visible only when new third-party login is enabled and QQ is installed at
    // bind time. The tap handler checks installation again, since QQ can be removed while the
    // popup is open.
    if (!LoginUtil.enableNewThirdLogin()) {
      mQQLogin.setVisibility(View.GONE);
      return;
    }
    boolean isInstalled = PackageUtil.isQQInstalled(ServiceProvider.getContext());
    if (!isInstalled) {
      mQQLogin.setVisibility(View.GONE);
    } else {
      mQQLogin.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (ViewUtils.isFastClick()) {
                return;
              }
              mHasClick = true;

              logNewUserDialogClick("QQ_LOGIN");

              boolean isInstalled = PackageUtil.isQQInstalled(ServiceProvider.getContext());
              if (!isInstalled) {
                AppToastUtil.showToast(ServiceProvider.getContext(), "QQ未安装");
                return;
              }
              if (!mIsPrivacyChecked) {
                // Unlike the Kuaishou and row handlers, this path checks the popup's activity and,
                // when it is null, shows the agree-first toast instead of the privacy dialog.
                Activity topActivity = mPopup.getActivity();
                if (topActivity != null) {
                  LoginPrivacyDialogHelper.show(
                      topActivity,
                      new PrivacyDialogListener() {
                        @Override
                        public void onCancel() {
                          mIsPrivacyChecked = false;
                          mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                        }

                        @Override
                        public void onSuccess() {
                          mIsPrivacyChecked = true;
                          mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                          qqLogin();
                        }
                      });
                } else {
                  AppToastUtil.showToast("请先阅读并同意协议");
                }
              } else {
                qqLogin();
              }
            }
          });
    }
  }

  /**
   * The shared row changes role with enableOneKeySecond. In that mode it starts WeChat login, the
   * separate Kuaishou icon is shown and the WeChat icon is hidden. Otherwise it starts Kuaishou
   * login and the Kuaishou icon is hidden. This runs after initClicks, so these visibilities win
   * over the ones set there.
   */
  private void initViewState() {
    if (LoginUtil.enableOneKeySecond()) {
      mThirdAppLogin.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (ViewUtils.isFastClick()) {
                return;
              }
              mHasClick = true;
              logNewUserDialogClick("WECHAT_LOGIN");
              boolean isInstalled = PackageUtil.isWXInstalled(ServiceProvider.getContext());
              if (!isInstalled) {
                AppToastUtil.showToast("微信未安装");
                return;
              }
              if (!mIsPrivacyChecked) {
                LoginPrivacyDialogHelper.show(
                    mPopup.getActivity(),
                    new PrivacyDialogListener() {
                      @Override
                      public void onCancel() {
                        mIsPrivacyChecked = false;
                        mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                      }

                      @Override
                      public void onSuccess() {
                        mIsPrivacyChecked = true;
                        mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                        weChatLogin();
                      }
                    });
              } else {
                weChatLogin();
              }
            }
          });
      // This label matches what hideLoadingProgressView restores in this mode.
      mKwaiLoginTips.setVisibility(View.GONE);
      mThirdLoginText.setText("使用微信登录");
      mKwaiLogin.setVisibility(View.VISIBLE);
      mWeChatLogin.setVisibility(View.GONE);
    } else {
      mKwaiLogin.setVisibility(View.GONE);
      mThirdAppLogin.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (ViewUtils.isFastClick()) {
                return;
              }
              // A tap here sets mHasClick, so auto-dismiss does not close the dialog.
              mHasClick = true;
              logNewUserDialogClick("KUAISHOU_LOGIN");
              if (!mIsPrivacyChecked) {
                LoginPrivacyDialogHelper.show(
                    mPopup.getActivity(),
                    new PrivacyDialogListener() {
                      @Override
                      public void onCancel() {
                        mIsPrivacyChecked = false;
                        mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                      }

                      @Override
                      public void onSuccess() {
                        mIsPrivacyChecked = true;
                        mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                        kwaiLogin();
                      }
                    });
              } else {
                kwaiLogin();
              }
            }
          });
    }
    // Black-state users get a layout that overrides both branches: the row is hidden, the Kuaishou
    // icon is shown, and the phone button gets the background_button_orange_large drawable with
    // white text. It runs last, so it takes precedence.
    if (LoginUtil.isUserBlackState()) {
      mKwaiLogin.setVisibility(View.VISIBLE);
      mThirdAppLogin.setVisibility(View.GONE);
      mPhoneLogin.setBackground(
          ContextCompat.getDrawable(
              mPhoneLogin.getContext(), R.drawable.background_button_orange_large));
      mPhoneLogin.setTextColor(Color.parseColor("#FFFFFF"));
    }
  }

  /**
   * The same gating as the QQ icon: the icon is hidden unless the flag is on and WeChat is
   * installed, installation is checked again at tap time, and a null activity leads to a toast.
   */
  private void initWeChatLoginClick() {
    if (!LoginUtil.enableNewThirdLogin()) {
      mWeChatLogin.setVisibility(View.GONE);
    } else {
      boolean isInstalled = PackageUtil.isWXInstalled(ServiceProvider.getContext());
      if (!isInstalled) {
        mWeChatLogin.setVisibility(View.GONE);
      } else {
        mWeChatLogin.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                  return;
                }
                mHasClick = true;

                logNewUserDialogClick("WECHAT_LOGIN");

                boolean isInstalled = PackageUtil.isWXInstalled(ServiceProvider.getContext());
                if (!isInstalled) {
                  AppToastUtil.showToast("微信未安装");
                  return;
                }
                if (!mIsPrivacyChecked) {
                  Activity topActivity = mPopup.getActivity();
                  if (topActivity != null) {
                    LoginPrivacyDialogHelper.show(
                        topActivity,
                        new PrivacyDialogListener() {
                          @Override
                          public void onCancel() {
                            mIsPrivacyChecked = false;
                            mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                          }

                          @Override
                          public void onSuccess() {
                            mIsPrivacyChecked = true;
                            mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                            weChatLogin();
                          }
                        });
                  } else {
                    AppToastUtil.showToast("请先阅读并同意协议");
                  }
                } else {
                  weChatLogin();
                }
              }
            });
      }
    }
  }

  /**
   * The guards run in order: attempt already running, no network, then isPkgInstalledKwai on the
   * popup's activity. Only after all three pass is the guard set, loading shown and status "1"
   * reported. isKwaiSSO is true exactly when new third-party login is disabled.
   */
  private void kwaiLogin() {
    if (mIsLogining) {
      return;
    }

    if (!NetUtil.isNetworkConnected(ServiceProvider.getContext())) {
      AppToastUtil.showToast("请连接网络后重试");
      return;
    }

    if (!PackageUtil.isPkgInstalledKwai(mPopup.getActivity())) {
      AppToastUtil.showToast(mPopup.getActivity(), "快手未安装");
      return;
    }

    mIsLogining = true;
    showLoadingProgressView();

    boolean isKwaiSSO = !LoginUtil.enableNewThirdLogin();
    KCLogReporter.reportLoginServicePerformance(
        TubeLoginReportMsg.obtain()
            .setStatus("1")
            .setLoginType("KUAISHOU"));

    // Each of the four callbacks clears mIsLogining and hides loading. Only onLoginSuccess
    // notifies the server and dismisses, with action 4.
    LoginManager.getInstance()
        .doKwaiLogin(
            mPopup.getActivity(),
            isKwaiSSO,
            new IKwaiLoginListener() {
              @Override
              public void onLoginCancel() {
                mIsLogining = false;
                hideLoadingProgressView();
                logLoginTaskEvent(false, "KUAISHOU", "AUTH", "取消登录");
                KCLogReporter.reportLoginServicePerformance(
                    TubeLoginReportMsg.obtain()
                        .setStatus("81")
                        .setErrorMsg("已取消登录"));
                AppToastUtil.showToast("取消登录");
              }

              @Override
              public void onLoginFailed(Throwable error) {
                mIsLogining = false;
                hideLoadingProgressView();
                KCLogReporter.reportLoginServicePerformance(
                    TubeLoginReportMsg.obtain()
                        .setStatus("41")
                        .setLoginType("KUAISHOU")
                        .setIsRealtime(true)
                        .setErrorMsg(error == null ? "" : error.getMessage()));
                // With new third-party login enabled, this throwable failure only sends the
                // performance report, with no task log and no toast.
                if (!LoginUtil.enableNewThirdLogin()) {
                  logLoginTaskEvent(
                      false, "KUAISHOU", "AUTH", error != null ? error.getMessage() : "");
                  AppToastUtil.showToast("登录失败，请稍后再试");
                }
              }

              @Override
              public void onLoginSuccess(
                  String token, String accountId, String nickName, String avatar) {
                mIsLogining = false;
                AppToastUtil.showToast("登录成功");
                KCLogReporter.reportLoginServicePerformance(
                    TubeLoginReportMsg.obtain()
                        .setStatus("4")
                        .setLoginType("KUAISHOU"));

                hideLoadingProgressView();
                notifyServerLoginSuccess();
                logLoginTaskEvent(true, "KUAISHOU", "", "");
                mPopup.dismiss(4);
              }

              @Override
              public void onLoginFailed(
                  String state, int errorCode, String errorMessage) {
                mIsLogining = false;
                hideLoadingProgressView();

                KCLogReporter.reportLoginServicePerformance(
                    TubeLoginReportMsg.obtain()
                        .setStatus("41")
                        .setLoginType("KUAISHOU")
                        .setIsRealtime(true)
                        .setErrorCode(errorCode)
                        .setErrorMsg(errorMessage));
                AppToastUtil.showToast("登录失败，请稍后再试");
                logLoginTaskEvent(false, "KUAISHOU", "AUTH", errorMessage);
                Logger.d(TAG, "kwai login error reason:" + errorMessage);
              }
            });
  }

  /**
   * Status 7 marks success and 8 marks failure, and the message is attached only on failure. For
   * example, a cancel logs (false, "KUAISHOU", "AUTH", the cancel text), giving status 8 with that
   * text in resultPackage.message.
   */
  private void logLoginTaskEvent(
      boolean isLoginSuccess, String loginType, String errorType, String errorMsg) {
    ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
    if (!isLoginSuccess) {
      resultPackage.message = errorMsg;
    }
    ConanLogReporter.logTaskEvent(
        TaskMetaData.obtain()
            .setStatus(isLoginSuccess ? 7 : 8)
            .setElementName("TUBE_LOGIN_OR_SIGNUP")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setAccountType(loginType)
                    .setStatusType("LOGIN")
                    .setLoginWrongType(errorType)
                    .build())
            .setPageName(ConanLogReporter.getCurrentPageName())
            .setResultPackage(resultPackage));
  }

  /**
   * Button names sent here are CLOSE, KUAISHOU_LOGIN, QQ_LOGIN, WECHAT_LOGIN and PHONE_LOGIN. The
   * same popup type, NEW_LOGIN, tags the show event.
   */
  private void logNewUserDialogClick(String buttonName) {
    ConanLogReporter.logClickEvent(
        ClickMetaData.obtain()
            .setPageName(ConanLogReporter.getCurrentPageName())
            .setElementName("TUBE_LOGIN_GUIDE_POPUP_BUTTON")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setButtonName(buttonName)
                    .setPopupType("NEW_LOGIN")
                    .build()));
  }

  private void logNewUserDialogShow() {
    ConanLogReporter.logElementShowEvent(
        ShowMetaData.obtain()
            .setPageName(ConanLogReporter.getCurrentPageName())
            .setElementName("TUBE_LOGIN_GUIDE_POPUP")
            .setElementParams(ConanLogExpParam.obtain().setPopupType("NEW_LOGIN").build()));
  }

  /**
   * A fire-and-forget request: both callbacks are empty, so its outcome never changes the dialog.
   */
  private void notifyServerLoginSuccess() {
    TubeLoginRequestManager.requestLoginSuccess(
        new TubeLoginRequestManager.LoginCallBack() {
          @Override
          public void onSuccess() {}

          @Override
          public void onError() {}
        });
  }

  /**
   * Called from the popup's onViewCreated. Every view must be bound before the init calls because
   * the handlers and initViewState dereference them, and initViewState must follow initClicks to
   * override visibilities.
   */
  private void onViewCreate(View inflate) {
    mKwaiLogin = (ImageView) inflate.findViewById(R.id.kwai_login_icon);
    mQQLogin = (ImageView) inflate.findViewById(R.id.qq_login_icon);
    mWeChatLogin = (ImageView) inflate.findViewById(R.id.wechat_login_icon);
    mPhoneLogin = (TextView) inflate.findViewById(R.id.phone_login);
    mCloseView = (ImageView) inflate.findViewById(R.id.user_close);
    mPrivacy = (TextView) inflate.findViewById(R.id.privacy);
    mThirdAppLogin = (LinearLayout) inflate.findViewById(R.id.third_app_login);
    mKwaiLoginTips = inflate.findViewById(R.id.icon_kwai);
    mThirdLoginText = inflate.findViewById(R.id.third_login_txt);
    mLoginProgressView = inflate.findViewById(R.id.kwai_login_progress_bar);
    mPrivacyCheckbox = inflate.findViewById(R.id.privacy_checkbox);
    initClicks();
    initViewState();
    initPrivacyText();
    initPrivacyCheckBoxListener();

    LoginComponent component = ComponentsManager.get(LoginComponent.class);
    if (component != null && component.enableNewThirdLogin()) {
      try {
        mListener =
            new IAuthThirdLoginListener() {
              @Override
              public void onLoginFailed(String loginInfo, Throwable error) {
                // Each callback parses loginInfo as JSON into ThirdLoginModel and returns early on
                // a null model, so unparsable results are ignored.
                ThirdLoginModel model = Gsons.KWAI_GSON.fromJson(loginInfo, ThirdLoginModel.class);
                if (model == null) {
                  return;
                }
                KCLogReporter.reportLoginServicePerformance(
                    TubeLoginReportMsg.obtain()
                        .setStatus("2")
                        .setLoginType(model.type)
                        .setErrorMsg(error == null ? "" : error.getMessage()));
                // Continue on the phone login page with the third-party account info
                Utils.postOnUiThread(
                    new SafeRunnable() {
                      @Override
                      public void doTask() {
                        PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), model);
                        mPopup.dismiss(3);
                      }
                    });
              }

              @Override
              public void onAuthFailed(String loginInfo, Throwable error) {
                ThirdLoginModel model = Gsons.KWAI_GSON.fromJson(loginInfo, ThirdLoginModel.class);
                if (model == null) {
                  return;
                }
                KCLogReporter.reportLoginServicePerformance(
                    TubeLoginReportMsg.obtain()
                        .setStatus("21")
                        .setLoginType(model.type)
                        .setIsRealtime(true)
                        .setErrorMsg(error == null ? "" : error.getMessage()));
                // This is the only callback that uses runOnUiThread instead of postOnUiThread. It
                // logs and toasts only, and the popup stays open.
                Utils.runOnUiThread(
                    new SafeRunnable() {
                      @Override
                      public void doTask() {
                        logLoginTaskEvent(
                            false, model.type, "AUTH", error == null ? "" : error.getMessage());
                        AppToastUtil.showToast("已取消授权");
                      }
                    });
              }

              @Override
              public void onLoginSuccess(String loginInfo) {
                ThirdLoginModel model = Gsons.KWAI_GSON.fromJson(loginInfo, ThirdLoginModel.class);
                if (model == null) {
                  return;
                }
                Utils.postOnUiThread(
                    new SafeRunnable() {
                      @Override
                      public void doTask() {
                        handleThirdLoginSuccess(model);
                      }
                    });
              }
            };
      } catch (Throwable error) {
      }
      // Registration sits outside the try, under the same component check that onDismiss uses to
      // unregister.
      LoginManager.getInstance().registerThirdLoginEvent(mListener);
    }
  }

  /**
   * Follows kwaiLogin's guards without the install check. The outcome arrives through mListener,
   * and only a synchronous throw from doQQAuth is handled here.
   */
  private void qqLogin() {
    if (mIsLogining) {
      return;
    }
    if (!NetUtil.isNetworkConnected(ServiceProvider.getContext())) {
      AppToastUtil.showToast("请连接网络后重试");
      return;
    }
    mIsLogining = true;
    showLoadingProgressView();
    KCLogReporter.reportLoginServicePerformance(
        TubeLoginReportMsg.obtain()
            .setStatus("1")
            .setLoginType("QQ"));
    try {
      LoginManager.getInstance().doQQAuth(mPopup.getActivity());
    } catch (Throwable error) {
      handleThirdLoginFailed("QQ", error);
    }
  }

  private void showLoadingProgressView() {
    // The animation repeats indefinitely. The listener passed to d() hides the tips icon outside
    // one-key-second mode, clears the label and shows the progress view when the animation starts.
    mLoginProgressView.setRepeatCount(ValueAnimator.INFINITE);
    mLoginProgressView.setAnimation(R.raw.page_loading_dark_anim);
    mLoginProgressView.p();
    mLoginProgressView.d(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationStart(Animator animation) {
            if (!LoginUtil.enableOneKeySecond()) {
              mKwaiLoginTips.setVisibility(View.GONE);
            }
            mThirdLoginText.setText("");
            mLoginProgressView.setVisibility(View.VISIBLE);
          }
        });
    // This runs 3000 ms after every start, whether or not a callback has arrived. For example,
    // with no result by then, the label is restored and mIsLogining is cleared, so a new tap can
    // start another attempt.
    Utils.runOnUiThreadDelay(
        new Runnable() {
          @Override
          public void run() {
            hideLoadingProgressView();
          }
        },
        3000);
  }

  /**
   * Mirrors qqLogin for WeChat. Results arrive through mListener, and a synchronous throw from
   * doWeChatAuth goes to handleThirdLoginFailed.
   */
  private void weChatLogin() {
    if (mIsLogining) {
      return;
    }
    if (!NetUtil.isNetworkConnected(ServiceProvider.getContext())) {
      AppToastUtil.showToast("请连接网络后重试");
      return;
    }
    mIsLogining = true;
    showLoadingProgressView();
    KCLogReporter.reportLoginServicePerformance(
        TubeLoginReportMsg.obtain()
            .setStatus("1")
            .setLoginType("WECHAT"));
    try {
      LoginManager.getInstance().doWeChatAuth(mPopup.getActivity());
    } catch (Throwable error) {
      handleThirdLoginFailed("WECHAT", error);
    }
  }

  @Override
  public void onDiscard(Popup popup) {
    PopupInterface.OnVisibilityListener.super.onDiscard(popup);
  }

  @Override
  public void onDismiss(@NonNull Popup popup, int action) {
    PopupInterface.OnVisibilityListener.super.onDismiss(popup, action);
    // Cancels any pending auto-dismiss so it cannot fire after the popup is gone, then unregisters
    // the listener under the same gate used to register it.
    Utils.removeUiThreadCallbacks(mDismissRunnable);
    LoginComponent component = ComponentsManager.get(LoginComponent.class);
    if (component != null && component.enableNewThirdLogin()) {
      LoginManager.getInstance().unRegisterThirdLoginEvent(mListener);
    }
  }

  @Override
  public void onDismissBeforeAnim(Popup popup, int i2) {
    PopupInterface.OnVisibilityListener.super.onDismissBeforeAnim(popup, i2);
  }

  @Override
  public void onPending(Popup popup) {
    PopupInterface.OnVisibilityListener.super.onPending(popup);
  }

  @Override
  public void onShow(@NonNull Popup popup) {
    // The daily show count is saved before the show is logged. The 10000 ms timer is posted only
    // when showDialog asked for auto-dismiss.
    LoginTipsShowCountHelper.saveAdDailyShowCount();
    PopupInterface.OnVisibilityListener.super.onShow(popup);
    logNewUserDialogShow();
    if (mNeedAutoDismiss) {
      Utils.runOnUiThreadDelay(mDismissRunnable, 10000);
    }
  }

  @Override
  public void onShowAfterAnim(Popup popup) {
    PopupInterface.OnVisibilityListener.super.onShowAfterAnim(popup);
  }

  /**
   * The flag is stored before the builder runs because onShow reads it. The popup cannot be
   * cancelled by back or an outside touch, and shouldShow blocks it when a user is already logged
   * in.
   */
  public void showDialog(final Activity activity, boolean needAutoDismiss) {
    mNeedAutoDismiss = needAutoDismiss;
    mPopup =
        new KwaiDialogBuilder(activity, "oldUserLogin")
            .setCanceledOnTouchOutside(false)
            .setOnVisibilityListener(this)
            .setOnViewStateCallback(
                new PopupInterface.OnViewStateCallbackAdapter() {
                  @Override
                  public int getLayoutId() {
                    return R.layout.ksad_theater_login_tip_new_dialog;
                  }

                  @Override
                  public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
                    super.onViewCreated(popup, view);
                    onViewCreate(view);
                  }
                })
            .setOnCheckStateCallback(
                new PopupInterface.OnCheckStateCallback() {
                  @Override
                  public boolean shouldShow() {
                    return !LoginManager.getInstance().isLogin();
                  }
                })
            .setCancelable(false)
            .show();
  }
}
