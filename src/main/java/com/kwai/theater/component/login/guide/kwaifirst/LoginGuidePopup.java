/*
 * Drives a login guide popup for logged-out users, with an app login through
 * LoginManager.loginWithKwai, QQ and WeChat authorization, and a phone login entry. show() builds
 * the popup, and when its view is created findViews binds the views, wires every click handler and
 * registers a third-party auth listener. Several flags are shared across handlers and callbacks:
 * loginInProgress blocks overlapping attempts, protocolChecked mirrors the agreement checkbox, and
 * loginTriggered stops the optional 10-second auto-dismiss once the user interacts. Each login
 * outcome resets the loading views and sends analytics, and a success dismisses the popup.
 * onDismiss cancels the pending auto-dismiss, clears the showing state and unregisters the
 * listener.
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
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.api.host.login.IAuthThirdLoginListener;
import com.kwai.theater.api.host.login.IKwaiLoginListener;
import com.kwai.theater.component.api.login.LoginCancelableCallback;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.login.LoginAnimations;
import com.kwai.theater.component.login.LoginHelper;
import com.kwai.theater.component.login.LoginIcons;
import com.kwai.theater.component.login.LoginResIds;
import com.kwai.theater.component.login.LoginLayoutIds;
import com.kwai.theater.component.login.activity.PhoneLoginActivityImpl;
import com.kwai.theater.component.login.auth.LoginAuthState;
import com.kwai.theater.component.login.guide.LoginGuideTracker;
import com.kwai.theater.component.login.guide.oneKey.OneKeyLoginPopup;
import com.kwai.theater.component.login.privacy.PrivacyHelper;
import com.kwai.theater.component.login.request.LoginRequest;
import com.kwai.theater.component.login.widget.LoginProtocolText;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogEvent;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.base.login.LogEventBuilder2;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.event.ThirdLoginModel;
import com.kwai.theater.framework.core.logging.JsonHelper;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.ApkInstaller;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.popup.KwaiDialogOption;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.common.PopupCondition;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupListenerDefaults;
import com.kwai.theater.framework.popup.common.PopupViewListener;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.utility.NetworkUtils2;

/**
 * Acts as its own PopupListener, so show, dismiss and the other lifecycle events of the popup it
 * builds in show() come back to this object.
 */
public class LoginGuidePopup implements PopupListener {

    /**
     * Assigned in show(); click handlers and login callbacks use it for the host activity and to
     * dismiss or hide the popup.
     */
    public PopupController popup;
    public ImageView qqLoginButton;
    public ImageView wechatLoginButton;
    public ImageView closeButton;
    public TextView agreementText;
    public LinearLayout kuaishouLoginLayout;
    public ImageView phoneLoginButton;
    public ImageView tipIcon;
    public TextView loginButtonText;
    public LottieAnimationView loadingAnimation;
    public ImageView agreeCheckBox;

    /**
     * Copied from show(). When true, onShow schedules dismissTask after 10000 ms, and the phone
     * entry passes it on to OneKeyLoginPopup.
     */
    public boolean autoDismissEnabled;
    /**
     * Set true by the app, QQ and WeChat login entries, the checkbox and agreement links, but not
     * by the close or phone buttons. Nothing here resets it, so once set, dismissTask does
     * nothing.
     */
    public boolean loginTriggered;
    /**
     * True from the start of a login attempt until a result callback, handleLoginError or
     * resetLoginViews clears it. The start methods return early while it is set, and the checkbox
     * ignores taps.
     */
    public boolean loginInProgress;
    /**
     * Starts false, so the first tap on a login entry opens the privacy dialog. The checkbox
     * toggles it, and the dialog callbacks set it to true or false.
     */
    public boolean protocolChecked;

    /**
     * Stays null unless findViews builds it; onDismiss uses the null check to decide whether to
     * unregister.
     */
    public IAuthThirdLoginListener authListener;

    /**
     * Runs from onViewCreated; all view lookups must finish before the setup calls below, because
     * those dereference the fields.
     */
    public final void findViews(View targetView) {
        qqLoginButton = targetView.findViewById(LoginResIds.QQ_LOGIN_BUTTON);
        wechatLoginButton = targetView.findViewById(LoginResIds.WECHAT_LOGIN_BUTTON);
        closeButton = targetView.findViewById(LoginResIds.CLOSE_BUTTON);
        agreementText = targetView.findViewById(LoginResIds.AGREEMENT_TEXT);
        kuaishouLoginLayout = targetView.findViewById(LoginResIds.KUAISHOU_LOGIN_LAYOUT);
        phoneLoginButton = targetView.findViewById(LoginResIds.PHONE_LOGIN_BUTTON);
        tipIcon = targetView.findViewById(LoginResIds.TIP_ICON);
        loginButtonText = targetView.findViewById(LoginResIds.LOGIN_BUTTON_TEXT);
        loadingAnimation = targetView.findViewById(LoginResIds.LOADING_ANIMATION);
        agreeCheckBox = targetView.findViewById(LoginResIds.AGREE_CHECKBOX);

        setupLoginButtons();
        setupKuaishouAndPhoneLogin();
        setupAgreementText();
        setupAgreementCheckBox();
        LoginComponent loginComponent = ComponentManager.getComponent(LoginComponent.class);
        // The third-party auth listener is only built and registered when the login component
        // reports a logged-out state. onDismiss unregisters whenever a listener was built, so the
        // register and unregister calls pair up even if that state changes while the popup is open.
        if (loginComponent != null && !loginComponent.isLoggedIn()) {
            try {
                authListener = new IAuthThirdLoginListener() {
                    @Override
                    public void onLoginSuccess(String jsonStr) {
                        // A payload that parses to null ends the callback with no report and no UI
                        // change.
                        final ThirdLoginModel info = JsonHelper.gson.fromJson(
                                jsonStr, ThirdLoginModel.class);
                        if (info == null) return;
                        // onThirdLoginSuccess changes views, so it is posted to the UI thread.
                        ThreadUtils.runOnUiThread(new TaskRunnable() {
                            @Override
                            public void doTask() {
                                onThirdLoginSuccess(info);
                            }
                        });
                    }

                    @Override
                    public void onLoginFailed(final String jsonStr, final Throwable t) {
                        final ThirdLoginModel info = JsonHelper.gson.fromJson(jsonStr, ThirdLoginModel.class);
                        if (info == null) return;

                        // The failure is reported first; the parsed model is then handed to the
                        // phone login screen and the popup is dismissed with reason 3.
                        CommercialReporter.report(
                                LogEventBuilder2.create()
                                        .setStatus("2")
                                        .setLoginType(info.type)
                                        .setErrorMsg(t == null ? "" : t.getMessage()));

                        ThreadUtils.runOnUiThread(new TaskRunnable() {
                            @Override
                            public void doTask() {
                                // Passes the third-party model along, whereas the phone button
                                // launches the same screen with null.
                                PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), info);
                                popup.dismiss(3);
                            }
                        });
                    }

                    @Override
                    public void onAuthFailed(final String jsonStr, final Throwable t) {
                        final ThirdLoginModel info = JsonHelper.gson.fromJson(jsonStr, ThirdLoginModel.class);
                        if (info == null) return;

                        CommercialReporter.report(
                                LogEventBuilder2.create()
                                        .setStatus("21")
                                        .setLoginType(info.type)
                                        .setIsRealtime(true)
                                        .setErrorMsg(t == null ? "" : t.getMessage()));

                        // loginInProgress and the loading views are left as they are here; the
                        // 3000 ms timer from startLoadingAnimation restores them.
                        ThreadUtils.postOnUiThread(new TaskRunnable() {
                            @Override
                            public void doTask() {
                                reportLoginResult(false, info.type, "AUTH", t == null ? "" : t.getMessage());
                                ToastUtils.show("已取消授权");
                            }
                        });
                    }
                };
            } catch (Throwable ignore) {
            }
            // Registered under the same logged-out check that built the listener.
            LoginManager.getInstance().registerThirdLogin(authListener);
        }
    }

    /**
     * Link taps in the agreement text count as interaction and cancel the auto-dismiss, but leave
     * protocolChecked unchanged.
     */
    private void onAgreementLinkClick(View view) {
        loginTriggered = true;
    }

    /**
     * The guards run in order: attempt already running, no network, then the app-installed check.
     * Only after all three pass is loginInProgress set and the animation started, so a failed
     * check leaves the views idle.
     */
    public final void startKuaishouLogin() {
        if (loginInProgress) return;
        if (!NetworkUtils2.isNetworkConnected(ServiceProvider.getContext())) {
            ToastUtils.show("请连接网络后重试");
            return;
        }

        if (!ApkInstaller.isKwaiInstalled(popup.getActivity())) {
            ToastUtils.showWithContext(popup.getActivity(), "快手未安装");
            return;
        }

        loginInProgress = true;
        startLoadingAnimation();
        // Uses the persisted acceptance from LoginHelper, not the local protocolChecked flag, to
        // decide whether the login flow shows its own privacy agreement.
        final boolean needShowPrivacyAgreement = !LoginHelper.isProtocolAccepted();

        CommercialReporter.report(
                LogEventBuilder2.create()
                        .setStatus("1")
                        .setLoginType("KUAISHOU"));

        LoginManager.getInstance().loginWithKwai(popup.getActivity(), needShowPrivacyAgreement, new IKwaiLoginListener() {

            @Override
            public void onLoginSuccess(String serviceToken, String avatarUrl, String id, String name) {
                loginInProgress = false;
                ToastUtils.show("登录成功");
                CommercialReporter.report(LogEventBuilder2.create()
                        .setStatus("4")
                        .setLoginType("KUAISHOU"));

                // Success order: restore views, prefetch login config, report the result, and
                // dismiss last with reason 4.
                resetLoginViews();
                prefetchLoginInfo();
                reportLoginResult(true, "KUAISHOU", "", "");
                popup.dismiss(4);
            }

            @Override
            public void onLoginFailed(String state, int errorCode, String errorMessage) {
                // Every callback of this listener clears loginInProgress and resets the views
                // before reporting, so a new attempt can start.
                loginInProgress = false;
                resetLoginViews();
                CommercialReporter.report(
                        LogEventBuilder2.create()
                                .setStatus("41")
                                .setLoginType("KUAISHOU")
                                .setIsRealtime(true)
                                .setErrorCode(errorCode)
                                .setErrorMsg(errorMessage));

                ToastUtils.show("登录失败，请稍后再试");
                reportLoginResult(false, "KUAISHOU", "AUTH", errorMessage);
                Logger2.log("TubeNewUserLoginTips", "kwai login error reason:" + errorMessage);
            }

            @Override
            public void onLoginFailed(Throwable throwable) {
                loginInProgress = false;
                resetLoginViews();
                CommercialReporter.report(
                        LogEventBuilder2.create()
                                .setStatus("41")
                                .setLoginType("KUAISHOU")
                                .setIsRealtime(true)
                                .setErrorMsg(throwable == null ? "" : throwable.getMessage()));

                // The result event and toast are sent only while the protocol is not accepted;
                // otherwise this failure produces just the commercial report.
                if (!LoginHelper.isProtocolAccepted()) {
                    reportLoginResult(false, "KUAISHOU", "AUTH",
                            throwable != null ? throwable.getMessage() : "");
                    ToastUtils.show("登录失败，请稍后再试");
                }
            }

            @Override
            public void onLoginCancel() {
                loginInProgress = false;
                resetLoginViews();

                // Cancellation is reported as a failed result with extra "AUTH".
                reportLoginResult(false, "KUAISHOU", "AUTH", "取消登录");
                CommercialReporter.report(LogEventBuilder2.create().setStatus("81").setErrorMsg("已取消登录"));
                ToastUtils.show("取消登录");
            }
        });
    }

    /**
     * Handles a successful third-party login on the UI thread. It resets state, reports the
     * result, persists the model's tokens and profile through LoginManager.saveLoginInfo, then
     * dismisses with reason 4.
     */
    public final void onThirdLoginSuccess(ThirdLoginModel info) {
        loginInProgress = false;
        ToastUtils.show("登录成功");

        resetLoginViews();
        prefetchLoginInfo();

        reportLoginResult(true, info.type, "", "");

        CommercialReporter.report(
                LogEventBuilder2.create()
                        .setStatus("4")
                        .setLoginType(info.type));

        LoginManager.getInstance().saveLoginInfo(info.type,
                info.passToken, info.serviceToken, info.userId, info.nickName,
                info.userAvatar, "");
        popup.dismiss(4);
    }

    /**
     * Handles a synchronous throw from authQQ or authWeChat. It resets the views, sends the
     * commercial failure report and notifies LoginManager, but sends no reportLoginResult event.
     */
    public final void handleLoginError(String type, Throwable e) {
        loginInProgress = false;
        resetLoginViews();

        CommercialReporter.report(
                LogEventBuilder2.create()
                        .setStatus("41")
                        .setLoginType(type)
                        .setIsRealtime(true)
                        .setErrorMsg(e == null ? "" : e.getMessage()));

        LoginManager.getInstance().notifyLoginFailure("登录失败，请稍后再试");

        ToastUtils.show("登录失败，请稍后再试");
    }

    // Closes the popup automatically unless the user has interacted with it.
    public final TaskRunnable dismissTask = new TaskRunnable() {
        @Override
        public void doTask() {
            // Scheduled only from onShow when autoDismissEnabled, and removed in onDismiss; reason
            // 3 matches the close button.
            if (!loginTriggered) {
                popup.dismiss(3);
            }
        }
    };

    /**
     * The click is reported before dismissing, so the event is logged even though the popup goes
     * away.
     */
    public final void setupCloseButton() {
        closeButton.setOnClickListener(v -> {
            reportLoginClick("CLOSE");
            popup.dismiss(3);
        });
    }

    /**
     * Wires only close, QQ and WeChat; the app and phone entries are wired in
     * setupKuaishouAndPhoneLogin.
     */
    public final void setupLoginButtons() {
        setupCloseButton();
        setupQqLogin();
        setupWechatLogin();
    }

    /**
     * Ignored while a login runs, so agreement cannot be toggled mid-attempt. Otherwise it flips
     * protocolChecked and picks the icon for the current theme.
     */
    public final void setupAgreementCheckBox() {
        agreeCheckBox.setOnClickListener(v -> {
            if (loginInProgress) {
                return;
            }

            loginTriggered = true;
            protocolChecked = !protocolChecked;
            if (protocolChecked) {
                agreeCheckBox.setImageResource(ThemeUtils.isAlternateTheme() ? LoginIcons.CHECKBOX_CHECKED_ALT : LoginIcons.CHECKBOX_CHECKED);
            } else {
                agreeCheckBox.setImageResource(ThemeUtils.isAlternateTheme() ? LoginIcons.CHECKBOX_UNCHECKED_ALT : LoginIcons.CHECKBOX_UNCHECKED);
            }
        });
    }

    /**
     * LinkMovementMethod lets the clickable spans in the protocol text receive taps; the fully
     * transparent highlight color hides the tap highlight behind links.
     */
    public final void setupAgreementText() {
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setTextColor(Color.parseColor(ThemeUtils.isAlternateTheme() ? "#9895A8" : "#9C9C9C"));
        agreementText.setHighlightColor(Color.parseColor("#00000000"));
        agreementText.setText(
                LoginProtocolText.Companion.createProtocolText(false, view -> onAgreementLinkClick(view))
        );
    }

    /**
     * The button is hidden when the protocol is not yet accepted, when QQ is not installed, or
     * when LoginHelper.shouldHideQqLogin is true; only the remaining case gets a click listener.
     */
    public final void setupQqLogin() {
        if (!LoginHelper.isProtocolAccepted()) {
            qqLoginButton.setVisibility(View.GONE);
            return;
        }
        if (ApkInstaller.isQqInstalled(ServiceProvider.getContext()) && !LoginHelper.shouldHideQqLogin()) {
            qqLoginButton.setOnClickListener(v -> {
                if (ViewUtils2.isFastClick()) {
                    return;
                }
                loginTriggered = true;
                reportLoginClick("QQ_LOGIN");
                // The install state is checked again at click time because it can change after
                // setup.
                if (!ApkInstaller.isQqInstalled(ServiceProvider.getContext())) {
                    ToastUtils.showWithContext(ServiceProvider.getContext(), "QQ未安装");
                    return;
                }

                // Without a checked box, the privacy dialog decides the flow: accepting checks the
                // box and continues to loginWithQq, cancelling leaves it unchecked. With no
                // activity, only a toast is shown.
                if (!protocolChecked) {
                    Activity activity = popup.getActivity();
                    if (activity != null) {
                        PrivacyHelper.showPrivacyAgreement(activity, new LoginCancelableCallback() {
                            @Override
                            public void onCancel() {
                                protocolChecked = false;
                                agreeCheckBox.setImageResource(ThemeUtils.isAlternateTheme() ? LoginIcons.CHECKBOX_UNCHECKED_ALT : LoginIcons.CHECKBOX_UNCHECKED);
                            }

                            @Override
                            public void onSuccess() {
                                protocolChecked = true;
                                agreeCheckBox.setImageResource(ThemeUtils.isAlternateTheme() ? LoginIcons.CHECKBOX_CHECKED_ALT : LoginIcons.CHECKBOX_CHECKED);

                                loginWithQq();
                            }
                        });
                    } else {
                        ToastUtils.show("请先阅读并同意协议");
                    }
                    return;
                }
                loginWithQq();
            });
            return;
        }
        qqLoginButton.setVisibility(View.GONE);
    }

    public final void setupKuaishouAndPhoneLogin() {
        // The network and installed-app checks happen inside startKuaishouLogin, after the privacy
        // step.
        kuaishouLoginLayout.setOnClickListener(v -> {
            if (ViewUtils2.isFastClick()) {
                return;
            }
            loginTriggered = true;
            reportLoginClick("KUAISHOU_LOGIN");

            if (!protocolChecked) {
                // Unlike the QQ and WeChat handlers, popup.getActivity() is passed without a null
                // check.
                PrivacyHelper.showPrivacyAgreement(popup.getActivity(), new LoginCancelableCallback() {
                    @Override
                    public void onCancel() {
                        protocolChecked = false;
                        agreeCheckBox.setImageResource(ThemeUtils.isAlternateTheme() ? LoginIcons.CHECKBOX_UNCHECKED_ALT : LoginIcons.CHECKBOX_UNCHECKED);
                    }

                    @Override
                    public void onSuccess() {
                        protocolChecked = true;
                        agreeCheckBox.setImageResource(ThemeUtils.isAlternateTheme() ? LoginIcons.CHECKBOX_CHECKED_ALT : LoginIcons.CHECKBOX_CHECKED);

                        startKuaishouLogin();
                    }
                });

                return;
            }
             startKuaishouLogin();
        });

        // Does not set loginTriggered. It hides the popup, then opens OneKeyLoginPopup when
        // LoginHelper.isTubeLogin is true (carrying over autoDismissEnabled), or otherwise the
        // phone login screen with no model.
        phoneLoginButton.setOnClickListener(v -> {
            if (ViewUtils2.isFastClick()) {
                return;
            }
            reportLoginClick("PHONE_LOGIN");
            if (LoginHelper.isTubeLogin()) {
                popup.hide();
                new OneKeyLoginPopup().showLoginGuide(popup.getActivity(), autoDismissEnabled);
            } else {
                popup.hide();
                PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), null);
            }
        });
    }

    /**
     * Same gating as QQ login: hidden unless the protocol is accepted and WeChat is installed,
     * with an install re-check and the privacy dialog on click.
     */
    public final void setupWechatLogin() {
        if (!LoginHelper.isProtocolAccepted()) {
            wechatLoginButton.setVisibility(View.GONE);
            return;
        }
        if (!ApkInstaller.isWechatInstalled(ServiceProvider.getContext())) {
            wechatLoginButton.setVisibility(View.GONE);
            return;
        }
        wechatLoginButton.setOnClickListener(v -> {
            if (ViewUtils2.isFastClick()) {
                return;
            }
            loginTriggered = true;
            reportLoginClick("WECHAT_LOGIN");
            if (!ApkInstaller.isWechatInstalled(ServiceProvider.getContext())) {
                ToastUtils.show("微信未安装");
                return;
            }

            if (!protocolChecked) {
                Activity activity = popup.getActivity();
                if (activity != null) {
                    PrivacyHelper.showPrivacyAgreement(activity, new LoginCancelableCallback() {
                        @Override
                        public void onCancel() {
                            protocolChecked = false;
                            agreeCheckBox.setImageResource(ThemeUtils.isAlternateTheme() ? LoginIcons.CHECKBOX_UNCHECKED_ALT : LoginIcons.CHECKBOX_UNCHECKED);
                        }

                        @Override
                        public void onSuccess() {
                            protocolChecked = true;
                            agreeCheckBox.setImageResource(ThemeUtils.isAlternateTheme() ? LoginIcons.CHECKBOX_CHECKED_ALT : LoginIcons.CHECKBOX_CHECKED);

                            loginWithWechat();
                        }
                    });
                } else {
                    ToastUtils.show("请先阅读并同意协议");
                }
                return;
            }
            loginWithWechat();
        });
    }

    /**
     * Same guards as startKuaishouLogin except the install check, which the click handler already
     * did. authQQ takes no callback here; only a synchronous throw is handled, through
     * handleLoginError.
     */
    public final void loginWithQq() {
        if (loginInProgress) return;
        if (!NetworkUtils2.isNetworkConnected(ServiceProvider.getContext())) {
            ToastUtils.show("请连接网络后重试");
            return;
        }

        loginInProgress = true;
        startLoadingAnimation();

        CommercialReporter.report(
                LogEventBuilder2.create()
                        .setStatus("1")
                        .setLoginType("QQ"));
        try {
            LoginManager.getInstance().authQQ(popup.getActivity());
        } catch (Throwable e) {
            handleLoginError("QQ", e);
        }
    }

    /**
     * Mirrors loginWithQq for WeChat, routing a synchronous throw from authWeChat to
     * handleLoginError.
     */
    public final void loginWithWechat() {
        if (loginInProgress) return;
        if (!NetworkUtils2.isNetworkConnected(ServiceProvider.getContext())) {
            ToastUtils.show("请连接网络后重试");
            return;
        }
        loginInProgress = true;
        startLoadingAnimation();

        CommercialReporter.report(
                LogEventBuilder2.create()
                        .setStatus("1")
                        .setLoginType("WECHAT"));
        try {
            LoginManager.getInstance().authWeChat(popup.getActivity());
        } catch (Throwable e) {
            handleLoginError("WECHAT", e);
        }
    }

    /**
     * Restores the idle look: tip icon shown, button text restored, animation hidden.
     * cancelAnimation runs only if the Lottie view is still animating, so repeat calls from
     * results and the timer are harmless.
     */
    public final void resetLoginViews() {
        loginInProgress = false;
        tipIcon.setVisibility(View.VISIBLE);

        if (loadingAnimation.isAnimating()) {
            Logger2.log("TubeNewUserLoginTips", "cancel lottie anim");
            loadingAnimation.cancelAnimation();
        }
        loginButtonText.setText("使用快手登录");
        loadingAnimation.setVisibility(View.GONE);
    }

    public final void startLoadingAnimation() {
        // A repeat count of -1 loops the animation forever; it stops only through
        // resetLoginViews(). Each call replaces the earlier start listener.
        loadingAnimation.setRepeatCount(-1);
        loadingAnimation.setAnimation(LoginAnimations.LOADING);
        loadingAnimation.removeAllAnimatorListeners();
        loadingAnimation.playAnimation();
        loadingAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                tipIcon.setVisibility(View.GONE);
                // The button text is cleared only once playback starts; resetLoginViews puts it
                // back.
                loginButtonText.setText("");
                loadingAnimation.setVisibility(View.VISIBLE);
            }
        });

        // Falls back to the idle state if no login result arrives in time.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // This timer is never cancelled by a result. It fires 3000 ms after each start
                // whatever the outcome, clearing loginInProgress even if the login call has not
                // returned yet.
                resetLoginViews();
            }
        }, 3000L);
    }

    /**
     * A success sends scene code 7 and ignores errorMsg; a failure sends 8 and puts errorMsg in
     * the result package message. For example, (false, "QQ", "AUTH", "x") gives scene 8, tube id
     * "QQ", extra "AUTH" and message "x".
     */
    public final void reportLoginResult(boolean isSuccess, String loginType, String extra, String errorMsg) {
        String extraParam = extra;
        String errorMessage = errorMsg;

        ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
        if (!isSuccess) {
            resultPackage.message = errorMessage;
        }

        ConanReporter.reportEvent(
                ConanLogEvent.create()
                        .setSceneCode(isSuccess ? 7 : 8)
                        .setAction2("TUBE_LOGIN_OR_SIGNUP")
                        .setElementParams(
                                ConanRequestParams.create()
                                        .setTubeId2(loginType)
                                        .setReportId("LOGIN")
                                        .setExtraParam2(extraParam)
                                        .toJsonString())
                        .setPage2(ConanReporter.getPageName())
                        .setResultPackage(resultPackage));
    }

    /**
     * The button identifier (for example "CLOSE" or "QQ_LOGIN") is sent as the page source under
     * scene "NEW_LOGIN".
     */
    public final void reportLoginClick(String loginType) {
        ConanReporter.reportClickEvent(
                ClickMetaData.obtain()
                        .setPageName(ConanReporter.getPageName())
                        .setElementName("TUBE_LOGIN_GUIDE_POPUP_BUTTON")
                        .setElementParams(
                                ConanRequestParams.create()
                                        .setPageSource(loginType)
                                        .setSceneId("NEW_LOGIN")
                                        .toJsonString()));
    }

    /**
     * Called from onShow, so one show event is sent each time the popup is shown.
     */
    public final void logLoginGuideShow() {
        ConanReporter.reportShowEvent(
                ShowMetaData.obtain()
                        .setPageName(ConanReporter.getPageName())
                        .setElementName("TUBE_LOGIN_GUIDE_POPUP")
                        .setElementParams(
                                ConanRequestParams.create()
                                        .setSceneId("NEW_LOGIN")
                                        .toJsonString()));
    }

    /**
     * Both callbacks are empty, so the fetch result has no effect on this popup.
     */
    public final void prefetchLoginInfo() {
        LoginRequest.fetchLoginConfig(new LoginRequest.LoginConfigCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Marks the auth popup as showing before building it, so the flag is set while the popup waits
     * to appear. The popup cannot be cancelled by back press but closes on an outside touch. Its
     * show condition re-checks login, so the popup is not shown to a user who has already logged
     * in.
     */
    public void show(Activity activity, boolean autoDismiss) {
        autoDismissEnabled = autoDismiss;
        LoginAuthState.setAuthPopupShowing(true);

        popup = new PopupBuilder(activity, "newKwaiUserLogin")
                .setDialogOption(KwaiDialogOption.DEFAULT)
                .setCancelable(false)
                .setPopupListener(this)
                .setCanceledOnTouchOutside(true)
                .setViewListener(
                        new PopupViewListener() {
                            @Override
                            public int getLayoutId() {
                                // The layout follows the current theme, like the checkbox icons
                                // and text color.
                                return ThemeUtils.isAlternateTheme() ? LoginLayoutIds.LOGIN_GUIDE_ALT : LoginLayoutIds.LOGIN_GUIDE;
                            }

                            @Override
                            public void onViewCreated(@NonNull PopupController controller, @NonNull View view) {
                                super.onViewCreated(controller, view);
                                // All view binding and listener registration happen here, once the
                                // popup's view exists.
                                findViews(view);
                            }
                        }
                )
                .setShowCondition(new PopupCondition() {
                    @Override
                    public boolean shouldShow() {
                        return !LoginManager.getInstance().isLoggedIn();
                    }
                })
                .setExclusive(false)
                .show();
    }

    @Override
    public void onDismiss(@NonNull PopupController controller, int reason) {
        // Removing dismissTask first keeps a pending auto-dismiss from firing after the popup has
        // gone; the showing flag and third-party listener are then released.
        PopupListenerDefaults.onDismiss(this, controller, reason);
        ThreadUtils.removeUiThreadCallbacks(dismissTask);
        LoginAuthState.setAuthPopupShowing(false);
        if (authListener != null) {
            LoginManager.getInstance().unRegisterThirdLogin(authListener);
        }
    }

    @Override
    public void onShow(@NonNull PopupController controller) {
        // Records the show and sets the showing flag again, since onDismiss clears it.
        LoginGuideTracker.recordShow();
        PopupListenerDefaults.onShow(this, controller);

        LoginAuthState.setAuthPopupShowing(true);
        logLoginGuideShow();

        // Only auto-dismissable popups schedule dismissTask; loginTriggered decides when it fires
        // whether it does anything.
        if (autoDismissEnabled) {
            ThreadUtils.runOnUiThreadDelayed(dismissTask, 10000L);
        }
    }

    /**
     * The remaining lifecycle events only delegate to PopupListenerDefaults, with no
     * popup-specific state.
     */
    @Override
    public void onPending(PopupController controller) {
        PopupListenerDefaults.onPending(this, controller);
    }

    @Override
    public void onDiscard(PopupController controller) {
        PopupListenerDefaults.onDiscard(this, controller);
    }

    @Override
    public void onRestore(PopupController controller) {
        PopupListenerDefaults.onRestore(this, controller);
    }

    @Override
    public void onCancel(PopupController controller, int reason) {
        PopupListenerDefaults.onCancel(this, controller, reason);
    }
}
