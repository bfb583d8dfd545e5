/*
 * Shows a login popup for a returning user with the avatar and nickname of the last signed-in
 * account, a one-tap login in the stored login type and a link to other login screens. showDialog
 * builds the popup only while no user is logged in. Once its view is created, onViewCreate finds
 * the views, fills them from stored values and wires the click handlers. When the login component
 * enables it, onViewCreate also registers a third-party login listener. A quick-login tap checks
 * privacy consent, then handleThirdLogin starts the flow for the stored type; that flow sets
 * mIsLogining and shows a spinner until a result callback or a 3-second timer resets them. onShow
 * can schedule an automatic close that any user interaction cancels, and onDismiss removes that
 * timer and unregisters the listener.
 */
package com.kwai.theater.component.login.guide;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwad.sdk.glide.Glide;
import com.kwai.theater.api.host.login.IAuthThirdLoginListener;
import com.kwai.theater.api.host.login.IKwaiLoginListener;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.login.PrivacyDialogListener;
import com.kwai.theater.component.base.widget.KSCornerImageView;
import com.kwai.theater.component.login.LoginUtil;
import com.kwai.theater.component.login.R;
import com.kwai.theater.component.login.activity.PhoneLoginActivityImpl;
import com.kwai.theater.component.login.activity.ThirdLoginActivityImpl;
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
import com.kwai.theater.framework.core.utils.KvUtils;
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
 * Passed to the builder as its visibility listener in showDialog, so onShow and onDismiss run as
 * the popup appears and goes away. The remaining overrides only defer to the interface defaults.
 */
public class TubeOlderUserLoginTipsDialog implements PopupInterface.OnVisibilityListener {
  private static final String TAG = "TubeNewUserLoginTips";
  private KSCornerImageView mUserIcon;
  private TextView mUserName;
  private TextView mPrivacy;
  private ImageView mCloseView;
  private TextView mQuickLogin;
  private ImageView mPrivacyCheckbox;
  private Popup mPopup;
  /**
   * Stops a second login from starting while one is running. kwaiLogin, qqLogin and weChatLogin
   * set it; hideLoadingProgressView and the result handlers clear it.
   */
  private boolean mIsLogining;
  /**
   * Consent state shown by the checkbox. It starts false, so the first quick login of a non-phone
   * type opens the privacy dialog.
   */
  private boolean mIsPrivacyChecked;
  /**
   * Set in showDialog; decides whether onShow schedules the 10-second automatic close.
   */
  private boolean mNeedAutoDismiss;
  /**
   * Set by a tap on the checkbox, a privacy link, the quick-login button or the other-login text.
   * Once it is true, the pending automatic close does nothing.
   */
  private boolean mHasClick;
  private LottieAnimationView mLoginProgressView;
  /**
   * Lets the animator listener be handed over only on the first spinner show, not again on each
   * later login attempt.
   */
  private boolean mProgressListenerAdded;
  /**
   * Login type read once in bindData. It picks the branch in the quick-login click and the case in
   * handleThirdLogin.
   */
  private String mLoginType;
  /**
   * Extra info stored with the login type; for the PHONE type it serves as the phone number to
   * prefill.
   */
  private String mLoginExtraInfo;
  private TextView mThirdLoginTextView;
  /**
   * Built in bindListener only when the login component enables new third login; onDismiss
   * unregisters the same object under the same check.
   */
  private IAuthThirdLoginListener mListener;

  /**
   * Automatic-close task that onShow posts 10 seconds after showing and onDismiss removes. It
   * closes the popup only if the user has not interacted in the meantime.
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
   * Glide shows the default avatar both while the stored avatar loads and if it fails to load. The
   * login type and extra info are captured here once, so later taps use the values present when
   * the popup opened.
   */
  private void bindData() {
    Glide.with(ServiceProvider.getContext())
        .load(KvUtils.getLastLoginUserAvatar())
        .placeholder(ServiceProvider.getContext().getResources().getDrawable(R.drawable.ksad_tube_default_avatar))
        .error(ServiceProvider.getContext().getResources().getDrawable(R.drawable.ksad_tube_default_avatar))
        .into(mUserIcon);
    mUserName.setText(KvUtils.readLastLoginUserNickName());
    mLoginType = KvUtils.readLoginUserLoginType();
    mLoginExtraInfo = KvUtils.getLoginUserLoginExtraInfo();
    initPrivacyText();
  }

  /**
   * Wires the click handlers first. Then, if the login component exists and enables new third
   * login, it builds a listener for auth and login results and registers it with LoginManager.
   */
  private void bindListener() {
    initClicks();
    initPrivacyCheckBoxListener();
    LoginComponent component = ComponentsManager.get(LoginComponent.class);
    if (component != null && component.enableNewThirdLogin()) {
      try {
        mListener = new IAuthThirdLoginListener() {
          @Override
          public void onAuthFailed(String json, final Throwable throwable) {
            // Each callback parses the JSON into a ThirdLoginModel and ignores the call when
            // parsing yields null.
            final ThirdLoginModel model = Gsons.KWAI_GSON.fromJson(json, ThirdLoginModel.class);
            if (model == null) {
              return;
            }
            KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("21").setLoginType(model.type).setIsRealtime(true).setErrorMsg(throwable == null ? "" : throwable.getMessage()));
            // The task log and the toast run on the UI thread, while the performance report above
            // is sent from the calling thread.
            Utils.runOnUiThread(new SafeRunnable() {
              @Override
              public void doTask() {
                logLoginTaskEvent(false, model.type, "AUTH", throwable == null ? "" : throwable.getMessage());
                AppToastUtil.showToast("已取消授权");
              }
            });
          }

          @Override
          public void onLoginFailed(String json, Throwable throwable) {
            final ThirdLoginModel model = (ThirdLoginModel) Gsons.KWAI_GSON.fromJson(json, ThirdLoginModel.class);
            if (model == null) {
              return;
            }
            KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("2").setLoginType(model.type).setErrorMsg(throwable == null ? "" : throwable.getMessage()));
            // On login failure the user goes to the phone login screen, prefilled with the stored
            // extra info as the phone number, and the popup closes.
            Utils.postOnUiThread(new SafeRunnable() {
              @Override
              public void doTask() {
                model.phoneNumber = KvUtils.getLoginUserLoginExtraInfo();
                PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), model);
                mPopup.dismiss(3);
              }
            });
          }

          @Override
          public void onLoginSuccess(String json) {
            final ThirdLoginModel model = (ThirdLoginModel) Gsons.KWAI_GSON.fromJson(json, ThirdLoginModel.class);
            if (model == null) {
              return;
            }
            // Success handling updates views and the popup, so it is posted to the UI thread.
            Utils.postOnUiThread(new SafeRunnable() {
              @Override
              public void doTask() {
                handleThirdLoginSuccess(model);
              }
            });
          }
        };
      } catch (Throwable ignored) {
      }
      LoginManager.getInstance().registerThirdLoginEvent(mListener);
    }
  }

  /**
   * Handles a quick login after consent, by stored type: WECHAT, QQ and KUAISHOU start their own
   * flows, PHONE opens the phone screen, and any other type only sends the start report. The
   * mIsLogining check returns before that report, so a repeated tap sends nothing.
   */
  private void handleThirdLogin() {
    if (mIsLogining) {
      return;
    }
    KCLogReporter.reportLoginServicePerformance(
            TubeLoginReportMsg.obtain().setStatus("1").setLoginType(mLoginType));
    String loginType = mLoginType;
    loginType.hashCode();
    switch (loginType) {
      case "WECHAT":
        logOldUserDialogClick("WECHAT_LOGIN");
        weChatLogin();
        break;
      case "PHONE":
        {
          logOldUserDialogClick("PHONE_LOGIN");
          ThirdLoginModel thirdLoginModel = new ThirdLoginModel();
          thirdLoginModel.type = "PHONE";
          // Prefills the number captured in bindData, not a fresh read from storage.
          thirdLoginModel.phoneNumber = mLoginExtraInfo;
          PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), thirdLoginModel);
          mPopup.dismiss(4);
        }
        break;
      case "QQ":
        logOldUserDialogClick("QQ_LOGIN");
        qqLogin();
        break;
      case "KUAISHOU":
        logOldUserDialogClick("QUICK_LOGIN");
        kwaiLogin();
        break;
    }
  }

  /**
   * Called when starting a WECHAT or QQ auth throws. It resets the in-flight flag and the spinner,
   * reports the failure, tells LoginManager and shows a toast.
   */
  private void handleThirdLoginFailed(@NonNull String loginType, Throwable throwable) {
    mIsLogining = false;
    hideLoadingProgressView();
    KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain()
            .setStatus("41")
            .setLoginType(loginType)
            .setIsRealtime(true)
            .setErrorMsg(throwable == null ? "" : throwable.getMessage()));
    LoginManager.getInstance().performLoginFailed("登录失败，请稍后再试");
    AppToastUtil.showToast("登录失败，请稍后再试");
  }

  /**
   * Finishes a third-party login on the UI thread: it resets the UI, notifies the server, logs,
   * passes the model's tokens and profile to LoginManager and closes the popup.
   */
  private void handleThirdLoginSuccess(ThirdLoginModel thirdLoginModel) {
    mIsLogining = false;
    AppToastUtil.showToast("登录成功");
    hideLoadingProgressView();
    notifyServerLoginSuccess();
    logLoginTaskEvent(true, thirdLoginModel.type, "", "");
    KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("4").setLoginType(thirdLoginModel.type));
    LoginManager.getInstance().performLoginSuccess(thirdLoginModel.type, thirdLoginModel.passToken, thirdLoginModel.serviceToken, thirdLoginModel.userId, thirdLoginModel.nickName, thirdLoginModel.userAvatar, "");
    mPopup.dismiss(4);
  }

  /**
   * Puts back the quick-login label that the animation-start callback cleared and hides the
   * progress view (8 is View.GONE). It also clears mIsLogining, so any path that hides the spinner
   * lets a new login start.
   */
  private void hideLoadingProgressView() {
    mIsLogining = false;
    TextView textView = mQuickLogin;
    textView.setText("一键登录领金币");
    if (mLoginProgressView.n()) {
      Logger.d("TubeNewUserLoginTips", "cancel lottie anim");
      mLoginProgressView.h();
    }
    mLoginProgressView.setVisibility(8);
  }

  private void initClicks() {
    initCloseClick();
    initQuickLoginClick();
    initThirdLoginClick();
  }

  /**
   * Close does not set mHasClick; dismissing right away makes onDismiss remove the pending
   * automatic close.
   */
  private void initCloseClick() {
    mCloseView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        logOldUserDialogClick("CLOSE");
        mPopup.dismiss(3);
      }
    });
  }

  private void initPrivacyCheckBoxListener() {
    mPrivacyCheckbox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Consent cannot be toggled while a login is running.
        if (mIsLogining) {
          return;
        }
        mIsPrivacyChecked = !mIsPrivacyChecked;
        // Counts as interaction, so the pending automatic close will skip its dismiss.
        mHasClick = true;
        if (mIsPrivacyChecked) {
          mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
        } else {
          mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
        }
      }
    });
  }

  /**
   * Makes the agreement links in the text tappable, with grey text and a fully transparent
   * highlight so a tapped link shows no background. Any link tap counts as interaction.
   */
  private void initPrivacyText() {
    mPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    mPrivacy.setTextColor(Color.parseColor("#9C9C9C"));
    mPrivacy.setHighlightColor(Color.parseColor("#00000000"));
    mPrivacy.setText(
            PrivacyUtil.Companion.dealWithAgreementWithCallback(
                    null,
                    view ->{
                      mHasClick = true;
                    }));
  }

  /**
   * Phone-type logins skip the privacy prompt and open the phone screen directly. The same happens
   * for "ONE_KEY_PHONE". Every other type needs consent first: if the box is unchecked the privacy
   * dialog is shown and login continues only on accept.
   */
  private void initQuickLoginClick() {
    mQuickLogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Rapid repeated taps are dropped before any state changes.
        if (ViewUtils.isFastClick()) {
          return;
        }
        if (mIsLogining) {
          return;
        }
        mHasClick = true;
        // Example: type WECHAT with the box unchecked opens the privacy dialog. Accepting checks
        // the box and calls handleThirdLogin; cancelling leaves it unchecked and starts no login.
        if (!mLoginType.equals("PHONE") && !mLoginType.equals("ONE_KEY_PHONE")) {
          if (!mIsPrivacyChecked) {
            LoginPrivacyDialogHelper.show(mPopup.getActivity(), new PrivacyDialogListener() {
              @Override
              public void onCancel() {
                mIsPrivacyChecked = false;
                mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
              }

              @Override
              public void onSuccess() {
                mIsPrivacyChecked = true;
                mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                handleThirdLogin();
              }
            });
          } else {
            handleThirdLogin();
          }
        } else {
          // This branch sends the start report itself and reads the extra info fresh from storage,
          // not the copy taken in bindData.
          logOldUserDialogClick("PHONE_LOGIN");
          ThirdLoginModel thirdLoginModel = new ThirdLoginModel();
          thirdLoginModel.type = "PHONE";
          thirdLoginModel.phoneNumber = KvUtils.getLoginUserLoginExtraInfo();
          KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("1").setLoginType("PHONE"));
          PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), thirdLoginModel);
          mPopup.dismiss(4);
        }
      }
    });
  }

  /**
   * Opens a different login screen and closes the popup in every case.
   */
  private void initThirdLoginClick() {
    mThirdLoginTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (ViewUtils.isFastClick()) {
          return;
        }
        mHasClick = true;
        logOldUserDialogClick("THIRD_LOGIN");
        boolean isInstalled = PackageUtil.isPkgInstalled(mPopup.getActivity(), "com.smile.gifmaker");
        boolean isInstalled2 = PackageUtil.isPkgInstalled(mPopup.getActivity(), "com.kuaishou.nebula");
        // The phone screen opens only if neither package is installed, one-key first login is off,
        // and one-key second login is off or the user is in black state. Example: neither app
        // installed, first off, second on, not black gives false && true && (false || false),
        // which is false, so ThirdLoginActivityImpl opens.
        if (!(isInstalled || isInstalled2) && !LoginUtil.enableOneKeyFirstLogin() && (!LoginUtil.enableOneKeySecond() || LoginUtil.isUserBlackState())) {
          PhoneLoginActivityImpl.launch(mPopup.getActivity(), null);
        } else {
          ThirdLoginActivityImpl.launch(mPopup.getActivity(), true, false);
        }
        mPopup.dismiss(4);
      }
    });
  }

  /**
   * Must run before bindData and bindListener, which use these views.
   */
  private void initView(View view) {
    mCloseView = (ImageView) view.findViewById(R.id.user_close);
    mPrivacy = (TextView) view.findViewById(R.id.privacy);
    mUserIcon = (KSCornerImageView) view.findViewById(R.id.user_icon);
    mUserName = (TextView) view.findViewById(R.id.user_name);
    mQuickLogin = (TextView) view.findViewById(R.id.quick_login);
    mLoginProgressView = (LottieAnimationView) view.findViewById(R.id.kwai_login_progress_bar);
    mPrivacyCheckbox = (ImageView) view.findViewById(R.id.privacy_checkbox);
    mThirdLoginTextView = (TextView) view.findViewById(R.id.third_login_text);
  }


  /**
   * Starts a KUAISHOU login after checking the in-flight flag, the network and that the app is
   * installed. A failed check other than the in-flight one shows a toast, and no check that fails
   * changes any state.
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
    LoginManager.getInstance()
        .doKwaiLogin(
            mPopup.getActivity(),
            !LoginUtil.enableNewThirdLogin(),
            new IKwaiLoginListener() {
              @Override
              public void onLoginCancel() {
                mIsLogining = false;
                hideLoadingProgressView();
                logLoginTaskEvent(false, "KUAISHOU", "AUTH",  "取消登录");
                KCLogReporter.reportLoginServicePerformance(
                    TubeLoginReportMsg.obtain()
                        .setStatus("81")
                        .setErrorMsg("已取消登录"));
                AppToastUtil.showToast("登录失败，请稍后再试");
              }

              @Override
              public void onLoginFailed(Throwable throwable) {
                mIsLogining = false;
                hideLoadingProgressView();
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("41").setLoginType("KUAISHOU").setIsRealtime(true).setErrorMsg(throwable == null ? "" : throwable.getMessage()));
                // When new third login is enabled, this path stops after the report, with no task
                // log and no toast.
                if (LoginUtil.enableNewThirdLogin()) {
                  return;
                }
                logLoginTaskEvent(false, "KUAISHOU", "AUTH", throwable != null ? throwable.getMessage() : "");
                AppToastUtil.showToast("登录失败，请稍后再试");
              }

              @Override
              public void onLoginSuccess(
                  String first, String second, String third, String fourth) {
                // The four returned strings are not used; success here only logs, reports,
                // notifies the server and closes the popup.
                mIsLogining = false;
                logLoginTaskEvent(true, "KUAISHOU", "", "");
                AppToastUtil.showToast("登录成功");
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("4").setLoginType("KUAISHOU"));
                hideLoadingProgressView();
                notifyServerLoginSuccess();
                mPopup.dismiss(4);
              }

              @Override
              public void onLoginFailed(@NonNull String state, int errorCode, @NonNull String errorMessage) {
                mIsLogining = false;
                hideLoadingProgressView();
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("41").setLoginType("KUAISHOU").setIsRealtime(true).setErrorCode(errorCode).setErrorMsg(errorMessage));
                logLoginTaskEvent(false, "KUAISHOU", "AUTH", errorMessage);
                AppToastUtil.showToast("登录失败，请稍后再试");
                Logger.d("TubeNewUserLoginTips", "kwai login error reason:" + errorMessage);
              }
            });
  }

  /**
   * Status differs between success and failure, and the result message is filled only on failure.
   */
  private void logLoginTaskEvent(boolean isSuccess, String accountType, String wrongType, String message) {
    ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
    if (!isSuccess) {
      resultPackage.message = message;
    }
    ConanLogReporter.logTaskEvent(TaskMetaData.obtain().setStatus(isSuccess ? 7 : 8).setElementName("TUBE_LOGIN_OR_SIGNUP").setElementParams(ConanLogExpParam.obtain().setAccountType(accountType).setStatusType("LOGIN").setLoginWrongType(wrongType).build()).setPageName(ConanLogReporter.getCurrentPageName()).setResultPackage(resultPackage));
  }

  private void logNewUserDialogShow() {
    ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName(ConanLogReporter.getCurrentPageName()).setElementName("TUBE_LOGIN_GUIDE_POPUP").setElementParams(ConanLogExpParam.obtain().setPopupType("OLD_LOGIN").build()));
  }

  private void logOldUserDialogClick(String buttonName) {
    ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName(ConanLogReporter.getCurrentPageName()).setElementName("TUBE_LOGIN_GUIDE_POPUP_BUTTON").setElementParams(ConanLogExpParam.obtain().setButtonName(buttonName).setPopupType("OLD_LOGIN").build()));
  }

  /**
   * Tells the server about the login. Both callbacks are empty, so nothing waits on or reacts to
   * the reply.
   */
  private void notifyServerLoginSuccess() {
    TubeLoginRequestManager.requestLoginSuccess(new TubeLoginRequestManager.LoginCallBack() {
      @Override
      public void onError() {
      }

      @Override
      public void onSuccess() {
      }
    });
  }

  /**
   * View lookup must come first because binding and listener setup both use the fields it fills.
   */
  private void onViewCreate(View view) {
    initView(view);
    bindData();
    bindListener();
  }

  /**
   * Returns silently when LoginUtil.enableNewThirdLogin() is false, then checks the in-flight flag
   * and the network. This method handles only a synchronous throw from doQQAuth, through
   * handleThirdLoginFailed.
   */
  private void qqLogin() {
    if (!LoginUtil.enableNewThirdLogin()) {
      return;
    }
    if (mIsLogining) {
      return;
    }
    if (!NetUtil.isNetworkConnected(ServiceProvider.getContext())) {
      AppToastUtil.showToast("请连接网络后重试");
      return;
    }
    mIsLogining = true;
    showLoadingProgressView();
    try {
      LoginManager.getInstance().doQQAuth(mPopup.getActivity());
    } catch (Throwable throwable) {
      handleThirdLoginFailed("QQ", throwable);
    }
  }

  /**
   * Sets the loading animation to repeat indefinitely (-1).
   */
  private void showLoadingProgressView() {
    mLoginProgressView.setRepeatCount(-1);
    mLoginProgressView.setAnimation(R.raw.page_loading_dark_anim);
    mLoginProgressView.p();
    if (!mProgressListenerAdded) {
      mProgressListenerAdded = true;
      mLoginProgressView.d(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
          mQuickLogin.setText("");
          mLoginProgressView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
      });
    }

    // Whatever the login outcome, the spinner is hidden after 3 seconds. That also clears
    // mIsLogining and restores the label.
    Utils.runOnUiThreadDelay(new Runnable() {
      @Override
      public void run() {
        hideLoadingProgressView();
      }
    }, 3000L);
  }

  /**
   * Same gating and error handling as qqLogin, but it starts the WECHAT auth.
   */
  private void weChatLogin() {
    if (!LoginUtil.enableNewThirdLogin()) {
      return;
    }
    if (mIsLogining) {
      return;
    }
    if (!NetUtil.isNetworkConnected(ServiceProvider.getContext())) {
      AppToastUtil.showToast("请连接网络后重试");
      return;
    }
    mIsLogining = true;
    showLoadingProgressView();
    try {
      LoginManager.getInstance().doWeChatAuth(mPopup.getActivity());
    } catch (Throwable throwable) {
      handleThirdLoginFailed("WECHAT", throwable);
    }
  }

  /**
   * Removes the pending automatic close and unregisters the listener, under the same component
   * check that bindListener used to register it.
   */
  @Override
  public void onDismiss(@NonNull Popup popup, int i) {
    PopupInterface.OnVisibilityListener.super.onDismiss(popup, i);
    Utils.removeUiThreadCallbacks(mDismissRunnable);
    LoginComponent component = ComponentsManager.get(LoginComponent.class);
    if (component != null && component.enableNewThirdLogin()) {
      LoginManager.getInstance().unRegisterThirdLoginEvent(mListener);
    }
  }

  /**
   * Counts this show, logs it and, when requested, schedules the automatic close 10 seconds out.
   */
  @Override
  public void onShow(@NonNull Popup popup) {
    LoginTipsShowCountHelper.saveAdDailyShowCount();
    PopupInterface.OnVisibilityListener.super.onShow(popup);
    logNewUserDialogShow();
    if (mNeedAutoDismiss) {
      Utils.runOnUiThreadDelay(mDismissRunnable, 10000L);
    }
  }

  /**
   * The check callback lets the popup show only while no user is logged in. mPopup is assigned
   * from the value that show() returns.
   */
  public void showDialog(Activity activity, boolean needAutoDismiss) {
    mNeedAutoDismiss = needAutoDismiss;
    Popup popup = new KwaiDialogBuilder(activity, "newUserLogin").setCanceledOnTouchOutside(false).setOnVisibilityListener(this).setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
      @Override
      public int getLayoutId() {
        return R.layout.ksad_theater_login_tip_third_quick_dialog;
      }

      @Override
      public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
        super.onViewCreated(popup, view);
        onViewCreate(view);
      }
    }).setOnCheckStateCallback(new PopupInterface.OnCheckStateCallback() {
      @Override
      public boolean shouldShow() {
        return !LoginManager.getInstance().isLogin();
      }
    }).setCancelable(false).show();
    mPopup = popup;
  }

  @Override
  public void onDiscard(Popup popup) {
    PopupInterface.OnVisibilityListener.super.onDiscard(popup);
  }

  @Override
  public void onDismissBeforeAnim(Popup popup, int i) {
    PopupInterface.OnVisibilityListener.super.onDismissBeforeAnim(popup, i);
  }

  @Override
  public void onPending(Popup popup) {
    PopupInterface.OnVisibilityListener.super.onPending(popup);
  }

  @Override
  public void onShowAfterAnim(Popup popup) {
    PopupInterface.OnVisibilityListener.super.onShowAfterAnim(popup);
  }
}
