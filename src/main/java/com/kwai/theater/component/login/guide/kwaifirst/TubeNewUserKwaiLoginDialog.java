/*
 * Shows a login-guide popup that offers login through the host app (kwaiLogin), two third-party
 * auth flows (qqLogin, weChatLogin) or by phone, and routes each button to its login path.
 * showDialog builds the popup, whose view callback runs onViewCreate to bind the views and attach
 * click handlers. When the component's new third-party login is enabled, onViewCreate also
 * registers an auth listener that onDismiss later unregisters. Shared flags hold it together:
 * mIsLogining blocks a second attempt while one runs, mIsPrivacyChecked puts the three app logins
 * behind the agreement dialog, and mHasClick stops the optional auto-dismiss. Results come back
 * through IKwaiLoginListener or IAuthThirdLoginListener callbacks, which restore the button,
 * report the outcome and, on success, dismiss the popup.
 */
package com.kwai.theater.component.login.guide.kwaifirst;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.api.host.login.IAuthThirdLoginListener;
import com.kwai.theater.api.host.login.IKwaiLoginListener;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.login.PrivacyDialogListener;
import com.kwai.theater.component.login.LoginUtil;
import com.kwai.theater.component.login.R;
import com.kwai.theater.component.login.activity.PhoneLoginActivityImpl;
import com.kwai.theater.component.login.auth.LoginAction;
import com.kwai.theater.component.login.guide.LoginTipsShowCountHelper;
import com.kwai.theater.component.login.guide.oneKey.TubeOneKeyNewUserLoginTipsDialog;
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
import com.kwai.theater.framework.popup.KwaiDialogOption;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupVisibilityNotifier;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

/**
 * Passes itself to the popup as its visibility listener in showDialog, so the lifecycle methods at
 * the bottom receive that popup's show and dismiss events.
 */
public class TubeNewUserKwaiLoginDialog implements PopupInterface.OnVisibilityListener {
    private static final String TAG = "TubeNewUserLoginTips";

    /**
     * Created in onViewCreate only when the new third-party login is enabled. It stays in a field
     * because onDismiss must unregister the same instance, and it stays null when that mode is
     * off.
     */
    private IAuthThirdLoginListener mListener;

    private ImageView mQQLogin;
    private ImageView mWeChatLogin;
    private ImageView mCloseView;
    private TextView mPrivacy;
    private LinearLayout mThirdAppLogin;
    private LottieAnimationView mLoginProgressView;

    /**
     * Set just before an auth flow starts. Every result path and hideLoadingProgressView clear it.
     * While it is true, the three login methods return early and the privacy checkbox ignores
     * taps.
     */
    private boolean mIsLogining;
    /**
     * Starts false and changes only through the checkbox or through the privacy dialog's onSuccess
     * and onCancel callbacks. Each change also swaps the checkbox image, so the image always shows
     * this value.
     */
    private boolean mIsPrivacyChecked;

    private ImageView mPhoneLoginIcon;
    private ImageView mKwaiLoginTips;
    private TextView mThirdLoginText;
    private ImageView mPrivacyCheckbox;

    /**
     * Assigned in showDialog before the view exists, so every handler and callback below can use
     * it without a null check.
     */
    private Popup mPopup;
    /**
     * Copied from showDialog. onShow reads it to decide whether to schedule mDismissRunnable, and
     * the phone button passes it on to the one-key dialog.
     */
    private boolean mNeedAutoDismiss;
    /**
     * Set by the checkbox, the agreement links and the three app-login buttons. The close and
     * phone buttons do not set it, but both dismiss the popup anyway.
     */
    private boolean mHasClick;

    // Closes the dialog automatically unless the user has interacted with it
    private SafeRunnable mDismissRunnable = new SafeRunnable() {
        @Override
        public void doTask() {
            // The flag is read when the task runs, not when the user clicks. The post scheduled in
            // onShow therefore stays queued but does nothing after any interaction, and onDismiss
            // removes it.
            if (!mHasClick) {
                mPopup.dismiss(3);
            }
        }
    };

    /**
     * Called only from qqLogin and weChatLogin when the auth call throws before any callback
     * fires. It resets the loading UI, reports the error message (empty when the error is null)
     * and tells LoginManager the login failed. The popup stays open, so the user can try again.
     */
    private void handleThirdLoginFailed(final String type, final Throwable error) {
        mIsLogining = false;
        hideLoadingProgressView();
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("41")
                .setLoginType(type).setIsRealtime(true).setErrorMsg(error == null ? "" :
                        error.getMessage()));
        LoginManager.getInstance().performLoginFailed("登录失败，请稍后再试");
        AppToastUtil.showToast("登录失败，请稍后再试");
    }

    /**
     * Runs on the UI thread, posted from mListener.onLoginSuccess. It restores the button,
     * notifies the server, logs and reports success, and passes the model's tokens and profile to
     * LoginManager. Only then does it dismiss with result 4.
     */
    private void handleThirdLoginSuccess(final ThirdLoginModel model) {
        mIsLogining = false;

        // The toast is queued 100 ms ahead, so it runs after the dismiss call at the end of this
        // same method.
        Utils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                AppToastUtil.showToast("登录成功");
            }
        }, 100);

        hideLoadingProgressView();
        notifyServerLoginSuccess();
        logLoginTaskEvent(true, model.type, "", "");
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("4")
                .setLoginType(model.type));
        // Each value comes straight from the parsed ThirdLoginModel. The final argument is always
        // an empty string on this path.
        LoginManager.getInstance()
                .performLoginSuccess(model.type, model.passToken, model.serviceToken,
                        model.userId, model.nickName, model.userAvatar, "");
        mPopup.dismiss(4);
    }

    /**
     * Reverses showLoadingProgressView. Because it also clears mIsLogining, the 3-second timer
     * started there re-enables the login buttons whether or not a result has arrived.
     */
    private void hideLoadingProgressView() {
        mIsLogining = false;
        mKwaiLoginTips.setVisibility(View.VISIBLE);
        // Cancels the animation only if it is still running. The view is hidden either way.
        if (mLoginProgressView.isAnimating()) {
            Logger.d(TAG, "cancel lottie anim");
            mLoginProgressView.cancelAnimation();
        }
        mThirdLoginText.setText("使用快手登录");
        mLoginProgressView.setVisibility(View.GONE);
    }

    /**
     * Only close and the two third-party icons are wired here. The host-app row and the phone icon
     * are wired in initViewState.
     */
    private void initClicks() {
        initCloseClick();
        initQQLoginClick();
        initWeChatLoginClick();
    }

    private void initCloseClick() {
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the click before dismissing, because onDismiss does not record which button
                // closed the popup. Result code 3 is the same one the auto-dismiss uses.
                logNewUserDialogClick("CLOSE");
                mPopup.dismiss(3);
            }
        });
    }

    /**
     * Taps are ignored while a login runs, so the agreement state cannot change in the middle of
     * an attempt. Any other tap counts as interaction and cancels the auto-dismiss.
     */
    private void initPrivacyCheckBoxListener() {
        mPrivacyCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsLogining) {
                    return;
                }
                mHasClick = true;
                mIsPrivacyChecked = !mIsPrivacyChecked;

                if (mIsPrivacyChecked) {
                    mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                } else {
                    mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                }
            }
        });
    }

    /**
     * LinkMovementMethod makes the clickable spans in the agreement text react to taps. The
     * callback runs when a link is tapped and marks the popup as interacted with.
     */
    private void initPrivacyText() {
        mPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacy.setTextColor(Color.parseColor("#9C9C9C"));
        // An ARGB value with zero alpha, so tapping a link leaves no visible highlight.
        mPrivacy.setHighlightColor(Color.parseColor("#00000000"));

        mPrivacy.setText(PrivacyUtil.Companion.dealWithAgreementWithCallback(false, (v) -> {
            mHasClick = true;
        }));
    }

    /**
     * The icon is shown only if new third-party login is on, the app is installed and LoginUtil
     * does not disable it. Otherwise it is hidden and gets no listener. The install state is
     * checked again at click time because this check ran only when the view was created.
     */
    private void initQQLoginClick() {
        final boolean showQQLogin =
                LoginUtil.enableNewThirdLogin() && PackageUtil.isQQInstalled(ServiceProvider.getContext()) && !LoginUtil.disableShowQQLogin();
        if (!showQQLogin) {
            mQQLogin.setVisibility(View.GONE);
            return;
        }

        mQQLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops a repeated tap that comes too soon, so a double tap cannot
                // start two flows.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                mHasClick = true;
                logNewUserDialogClick("QQ_LOGIN");
                if (!PackageUtil.isQQInstalled(ServiceProvider.getContext())) {
                    AppToastUtil.showToast(ServiceProvider.getContext(), "QQ未安装");
                    return;
                }
                // An unchecked agreement opens the privacy dialog. Accepting checks the box and
                // goes straight into qqLogin, while cancelling leaves it unchecked. The dialog
                // needs an activity, so without one the user only gets a toast asking them to
                // agree.
                if (!mIsPrivacyChecked) {
                    Activity activity = mPopup.getActivity();
                    if (activity == null) {
                        AppToastUtil.showToast("请先阅读并同意协议");
                        return;
                    }
                    LoginPrivacyDialogHelper.show(activity, new PrivacyDialogListener() {
                        @Override
                        public void onSuccess() {
                            mIsPrivacyChecked = true;
                            mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                            qqLogin();
                        }

                        @Override
                        public void onCancel() {
                            mIsPrivacyChecked = false;
                            mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                        }
                    });
                    return;
                }

                qqLogin();
            }
        });
    }

    /**
     * Wires the host-app login row and the phone icon. The host-app row uses the same agreement
     * gate as the third-party icons: accepting the dialog continues into kwaiLogin.
     */
    private void initViewState() {
        mThirdAppLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                mHasClick = true;
                logNewUserDialogClick("KUAISHOU_LOGIN");
                if (!mIsPrivacyChecked) {
                    LoginPrivacyDialogHelper.show(mPopup.getActivity(),
                            new PrivacyDialogListener() {
                                @Override
                                public void onSuccess() {
                                    mIsPrivacyChecked = true;
                                    mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                                    kwaiLogin();
                                }

                                @Override
                                public void onCancel() {
                                    mIsPrivacyChecked = false;
                                    mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                                }
                            });
                    return;
                }
                kwaiLogin();
            }
        });

        // The phone path has no agreement gate and does not set mHasClick, because it always
        // leaves this popup.
        mPhoneLoginIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                logNewUserDialogClick("PHONE_LOGIN");
                // With one-key login available, the popup hands over to
                // TubeOneKeyNewUserLoginTipsDialog with the same auto-dismiss setting. Otherwise
                // it opens the phone login screen with no model.
                if (LoginUtil.canOneKey()) {
                    // This dismiss passes no result code, unlike the close, auto-dismiss and login
                    // paths.
                    mPopup.dismiss();
                    new TubeOneKeyNewUserLoginTipsDialog()
                            .showDialog(mPopup.getActivity(), mNeedAutoDismiss);
                } else {
                    mPopup.dismiss();
                    PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), null);
                }
            }
        });
    }

    /**
     * Same visibility rule as the other third-party icon, but without a separate switch to disable
     * it.
     */
    private void initWeChatLoginClick() {
        final boolean showWXLogin =
                LoginUtil.enableNewThirdLogin() && PackageUtil.isWXInstalled(ServiceProvider.getContext());
        if (!showWXLogin) {
            mWeChatLogin.setVisibility(View.GONE);
            return;
        }

        mWeChatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                mHasClick = true;
                logNewUserDialogClick("WECHAT_LOGIN");
                if (!PackageUtil.isWXInstalled(ServiceProvider.getContext())) {
                    AppToastUtil.showToast("微信未安装");
                    return;
                }
                // Same agreement gate as the other third-party icon, so an accepted dialog
                // continues straight into weChatLogin.
                if (!mIsPrivacyChecked) {
                    Activity activity = mPopup.getActivity();
                    if (activity == null) {
                        AppToastUtil.showToast("请先阅读并同意协议");
                        return;
                    }
                    LoginPrivacyDialogHelper.show(activity, new PrivacyDialogListener() {
                        @Override
                        public void onSuccess() {
                            mIsPrivacyChecked = true;
                            mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                            weChatLogin();
                        }

                        @Override
                        public void onCancel() {
                            mIsPrivacyChecked = false;
                            mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                        }
                    });
                    return;
                }

                weChatLogin();
            }
        });

    }

    /**
     * Checks run in order: an attempt already running, then no network, then the app not
     * installed. Each one exits with nothing changed. Only after all pass does it set mIsLogining,
     * show the spinner and report status "1". The result arrives through the IKwaiLoginListener
     * below.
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
        // Legacy mode is simply the inverse of the new-third-party-login switch.
        final boolean useLegacyLogin = !LoginUtil.enableNewThirdLogin();
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("1")
                .setLoginType("KUAISHOU"));

        LoginManager.getInstance()
                .doKwaiLogin(mPopup.getActivity(), useLegacyLogin, new IKwaiLoginListener() {
                    // A cancel resets the UI, logs an AUTH failure with the cancel text and
                    // reports status "81". The popup stays open.
                    @Override
                    public void onLoginCancel() {
                        mIsLogining = false;
                        hideLoadingProgressView();
                        logLoginTaskEvent(false, "KUAISHOU", "AUTH", "取消登录");
                        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain()
                                .setStatus("81").setErrorMsg("已取消登录"));
                        AppToastUtil.showToast("取消登录");
                    }

                    // On success it reports, restores the button, notifies the server and logs the
                    // task event, then dismisses with result 4. Unlike handleThirdLoginSuccess,
                    // this path does not call performLoginSuccess itself.
                    @Override
                    public void onLoginSuccess(String openId, String accessToken, String userName,
                                               String userHeadIconUrl) {
                        mIsLogining = false;
                        AppToastUtil.showToast("登录成功");

                        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain()
                                .setStatus("4").setLoginType("KUAISHOU"));

                        hideLoadingProgressView();
                        notifyServerLoginSuccess();
                        logLoginTaskEvent(true, "KUAISHOU", "", "");
                        mPopup.dismiss(4);
                    }

                    // Every case resets the UI and reports status "41". The task log and the toast
                    // come only in legacy mode. With the new third-party login on, the user sees
                    // no message from this callback.
                    @Override
                    public void onLoginFailed(Throwable error) {
                        mIsLogining = false;
                        hideLoadingProgressView();
                        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain()
                                .setStatus("41").setLoginType("KUAISHOU").setIsRealtime(true)
                                .setErrorMsg(error == null ? "" : error.getMessage()));

                        if (!LoginUtil.enableNewThirdLogin()) {
                            logLoginTaskEvent(false, "KUAISHOU", "AUTH",
                                    error != null ? error.getMessage() : "");
                            AppToastUtil.showToast("登录失败，请稍后再试");
                        }
                    }

                    // The variant that carries an error code always shows the failure toast and
                    // logs the server's errorMessage as an AUTH failure.
                    @Override
                    public void onLoginFailed(String state, int errorCode, String errorMessage) {
                        mIsLogining = false;
                        hideLoadingProgressView();
                        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain()
                                .setStatus("41").setLoginType("KUAISHOU").setIsRealtime(true)
                                .setErrorCode(errorCode).setErrorMsg(errorMessage));
                        AppToastUtil.showToast("登录失败，请稍后再试");
                        logLoginTaskEvent(false, "KUAISHOU", "AUTH", errorMessage);
                        Logger.d(TAG, "kwai login error reason:" + errorMessage);
                    }
                });
    }

    /**
     * isClickLogin true stands for a successful login: task status 7 and an empty result message.
     * False gives status 8 with errorMsg copied into the result package. For example, a cancelled
     * host-app login passes (false, "KUAISHOU", "AUTH", "取消登录") and is logged as status 8 with
     * that text.
     */
    private void logLoginTaskEvent(boolean isClickLogin, String type, String errorType,
                                   String errorMsg) {
        ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
        if (!isClickLogin) {
            resultPackage.message = errorMsg;
        }
        ConanLogReporter.logTaskEvent(
                TaskMetaData.obtain()
                        .setStatus(isClickLogin ? 7 : 8)
                        .setElementName("TUBE_LOGIN_OR_SIGNUP")
                        .setElementParams(ConanLogExpParam.obtain()
                                .setAccountType(type)
                                .setStatusType("LOGIN")
                                .setLoginWrongType(errorType)
                                .build()
                        )
                        .setPageName(ConanLogReporter.getCurrentPageName())
                        .setResultPackage(resultPackage)
        );
    }

    /**
     * name is the button label, one of CLOSE, QQ_LOGIN, WECHAT_LOGIN, KUAISHOU_LOGIN or
     * PHONE_LOGIN, all logged under the same guide-popup element.
     */
    private void logNewUserDialogClick(String name) {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName(ConanLogReporter.getCurrentPageName())
                        .setElementName("TUBE_LOGIN_GUIDE_POPUP_BUTTON")
                        .setElementParams(ConanLogExpParam.obtain()
                                .setButtonName(name)
                                .setPopupType("NEW_LOGIN")
                                .build()
                        )
        );
    }

    /**
     * Called once per show from onShow.
     */
    private void logNewUserDialogShow() {
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setPageName(ConanLogReporter.getCurrentPageName())
                        .setElementName("TUBE_LOGIN_GUIDE_POPUP")
                        .setElementParams(ConanLogExpParam.obtain()
                                .setPopupType("NEW_LOGIN")
                                .build()
                        )
        );
    }

    /**
     * Fire-and-forget. Both callbacks are empty, so the server's answer does not change anything
     * in this popup.
     */
    private void notifyServerLoginSuccess() {
        TubeLoginRequestManager.requestLoginSuccess(new TubeLoginRequestManager.LoginCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Called from the popup's onViewCreated. Every view must be looked up first, because the init
     * methods that follow dereference these fields right away.
     */
    private void onViewCreate(View view) {
        mQQLogin = view.findViewById(R.id.qq_login_icon);
        mWeChatLogin = view.findViewById(R.id.wechat_login_icon);
        mCloseView = view.findViewById(R.id.user_close);
        mPrivacy = view.findViewById(R.id.privacy);
        mThirdAppLogin = view.findViewById(R.id.third_app_login);
        mPhoneLoginIcon = view.findViewById(R.id.phone_login_icon);
        mKwaiLoginTips = view.findViewById(R.id.icon_kwai);
        mThirdLoginText = view.findViewById(R.id.third_login_txt);
        mLoginProgressView = view.findViewById(R.id.kwai_login_progress_bar);
        mPrivacyCheckbox = view.findViewById(R.id.privacy_checkbox);
        initClicks();
        initViewState();
        initPrivacyText();
        initPrivacyCheckBoxListener();

        // The same component check in onDismiss decides whether to unregister, so registration and
        // unregistration happen under the same condition.
        LoginComponent component = ComponentsManager.get(LoginComponent.class);
        if (component != null && component.enableNewThirdLogin()) {
            try {
                mListener = new IAuthThirdLoginListener() {

                    // The response is parsed as JSON into ThirdLoginModel. If the result is null
                    // the callback does nothing. Otherwise the handling is posted to the UI thread
                    // because it touches views and the popup.
                    @Override
                    public void onLoginSuccess(String response) {
                        final ThirdLoginModel model =
                                Gsons.KWAI_GSON.fromJson(response, ThirdLoginModel.class);
                        if (model == null) {
                            return;
                        }

                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                handleThirdLoginSuccess(model);
                            }
                        });
                    }

                    // A failed third-party login reports status "2". It then opens the phone login
                    // screen with the parsed model and closes this popup with result 3.
                    @Override
                    public void onLoginFailed(String response, Throwable error) {
                        final ThirdLoginModel model =
                                Gsons.KWAI_GSON.fromJson(response, ThirdLoginModel.class);
                        if (model == null) {
                            return;
                        }

                        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain()
                                .setStatus("2").setLoginType(model.type)
                                .setErrorMsg(error == null ? "" : error.getMessage()));

                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), model);
                                mPopup.dismiss(3);
                            }
                        });
                    }

                    // An auth failure reports status "21", then logs an AUTH task failure and
                    // shows a toast on the UI thread. The popup stays open, and mIsLogining is
                    // cleared by the 3-second timer from showLoadingProgressView.
                    @Override
                    public void onAuthFailed(String response, final Throwable error) {
                        final ThirdLoginModel model =
                                Gsons.KWAI_GSON.fromJson(response, ThirdLoginModel.class);
                        if (model == null) {
                            return;
                        }

                        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain()
                                .setStatus("21").setLoginType(model.type).setIsRealtime(true)
                                .setErrorMsg(error == null ? "" : error.getMessage()));

                        Utils.runOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                logLoginTaskEvent(false, model.type, "AUTH",
                                        error == null ? "" : error.getMessage());
                                AppToastUtil.showToast("已取消授权");
                            }
                        });
                    }
                };
            } catch (Throwable ignore) {
            }
            // Registered once per view creation and removed in onDismiss.
            LoginManager.getInstance().registerThirdLoginEvent(mListener);
        }
    }

    /**
     * The install check happens in the click handler, so this method checks only the in-progress
     * flag and the network. doQQAuth hands off to the auth flow, whose result arrives through
     * mListener. Only an exception thrown right away goes to handleThirdLoginFailed.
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
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("1")
                .setLoginType("QQ"));

        try {
            LoginManager.getInstance().doQQAuth(mPopup.getActivity());
        } catch (Throwable error) {
            handleThirdLoginFailed("QQ", error);
        }
    }

    /**
     * Loops the Lottie animation indefinitely. When it starts, the listener hides the icon and
     * label and shows the progress view. A 3000 ms UI-thread timer then calls
     * hideLoadingProgressView, so the spinner never stays past about three seconds.
     */
    private void showLoadingProgressView() {
        mLoginProgressView.setRepeatCount(LottieDrawable.INFINITE);
        mLoginProgressView.setAnimation(R.raw.page_loading_dark_anim);
        mLoginProgressView.removeAllAnimatorListeners();
        mLoginProgressView.playAnimation();
        // Each call replaces the earlier listener, which only applies the same view changes.
        mLoginProgressView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mKwaiLoginTips.setVisibility(View.GONE);
                mThirdLoginText.setText("");
                mLoginProgressView.setVisibility(View.VISIBLE);
            }
        });

        Utils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                hideLoadingProgressView();
            }
        }, 3000);
    }

    /**
     * Same flow as qqLogin with the other auth call. A synchronous exception is reported under
     * type WECHAT.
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
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("1")
                .setLoginType("WECHAT"));

        try {
            LoginManager.getInstance().doWeChatAuth(mPopup.getActivity());
        } catch (Throwable e) {
            handleThirdLoginFailed("WECHAT", e);
        }
    }

    /**
     * Removes any pending auto-dismiss, clears LoginAction's dialog flag and unregisters the auth
     * listener, so callbacks that arrive after dismissal no longer reach this popup.
     */
    @Override
    public void onDismiss(@NonNull Popup popup, int dismissResult) {
        PopupVisibilityNotifier.notifyPopupShowAt(this, popup, dismissResult);
        Utils.removeUiThreadCallbacks(mDismissRunnable);
        LoginComponent component = ComponentsManager.get(LoginComponent.class);
        LoginAction.setLoginDialog(false);
        if (component != null && component.enableNewThirdLogin()) {
            LoginManager.getInstance().unRegisterThirdLoginEvent(mListener);
        }
    }

    /**
     * Each of these lifecycle methods only forwards the event to PopupVisibilityNotifier.
     */
    @Override
    public void onDiscard(Popup popup) {
        PopupVisibilityNotifier.notifyPopupShow(this, popup);
    }

    @Override
    public void onDismissBeforeAnim(Popup popup, int dismissResult) {
        PopupVisibilityNotifier.notifyPopupDismissAt(this, popup, dismissResult);
    }

    @Override
    public void onPending(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDismiss(this, popup);
    }

    /**
     * Counts this show toward the daily total, marks a login dialog as showing, and logs the show
     * event before the optional timer starts.
     */
    @Override
    public void onShow(@NonNull Popup popup) {
        LoginTipsShowCountHelper.saveAdDailyShowCount();
        PopupVisibilityNotifier.notifyPopupCreate(this, popup);
        LoginAction.setLoginDialog(true);
        logNewUserDialogShow();
        if (mNeedAutoDismiss) {
            // The auto-dismiss fires 10 seconds after showing unless mHasClick is set by then.
            Utils.runOnUiThreadDelay(mDismissRunnable, 10000L);
        }
    }

    @Override
    public void onShowAfterAnim(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDestroy(this, popup);
    }

    /**
     * The popup cannot be cancelled or closed by touching outside, so it ends only through a
     * button, a completed login or the auto-dismiss. shouldShow stops it from appearing when the
     * user is already logged in.
     */
    public void showDialog(Activity context, boolean needAutoDismiss) {
        mNeedAutoDismiss = needAutoDismiss;
        LoginAction.setLoginDialog(true);
        mPopup = new KwaiDialogBuilder(context, "newKwaiUserLogin")
                .setDefaultOption(KwaiDialogOption.LV0)
                .setCanceledOnTouchOutside(false)
                .setOnVisibilityListener(this)
                .setAddToWindow(true)
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {

                    @Override
                    public int getLayoutId() {
                        return R.layout.ksad_theater_login_tip_kwai_new_dialog;
                    }

                    @Override
                    public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
                        super.onViewCreated(popup, view);
                        onViewCreate(view);
                    }
                })
                .setOnCheckStateCallback(new PopupInterface.OnCheckStateCallback() {
                    @Override
                    public boolean shouldShow() {
                        return !LoginManager.getInstance().isLogin();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
