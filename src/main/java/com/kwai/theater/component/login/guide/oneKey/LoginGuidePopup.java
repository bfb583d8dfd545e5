/*
 * Runs a login-guide popup for a returning user. It shows the stored avatar, nickname and last
 * login method, and offers three routes: a quick re-login by that method, a one-key phone login
 * backed by a security-phone lookup, or other login pages. showLoginGuide builds the popup, and
 * its view callback runs initViews2 to find views, load the stored account data, bind click
 * handlers, start the security-phone lookup and register a third-party auth listener. Click
 * handlers, SDK callbacks and two delayed tasks share mutable fields, chiefly loginType,
 * oneKeyAvailable, isAgreed, privacyClicked and isLoading. Attempts report through
 * CommercialReporter and ConanReporter, and then move the popup with setState(4) on success or
 * hand-off, or setState(3) on close, privacy timeout or a failed third-party login.
 */
package com.kwai.theater.component.login.guide.oneKey;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwad.sdk.glide.Glide;
import com.kwai.theater.api.host.login.IAuthThirdLoginListener;
import com.kwai.theater.api.host.login.IFetchPhoneTokenListener;
import com.kwai.theater.api.host.login.IGetSecurityPhoneListener;
import com.kwai.theater.api.host.login.IKwaiLoginListener;
import com.kwai.theater.component.api.login.LoginCancelableCallback;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.KSCornerImageView;
import com.kwai.theater.component.login.LoginAnimations;
import com.kwai.theater.component.login.LoginHelper;
import com.kwai.theater.component.login.LoginIcons;
import com.kwai.theater.component.login.LoginLayouts;
import com.kwai.theater.component.login.LoginResIds;
import com.kwai.theater.component.login.activity.PhoneLoginActivityImpl;
import com.kwai.theater.component.login.activity.LoginWebLauncher;
import com.kwai.theater.component.login.auth.LoginAuthState;
import com.kwai.theater.component.login.guide.LoginGuideTracker;
import com.kwai.theater.component.login.privacy.PrivacyDialogHelper;
import com.kwai.theater.component.login.request.LoginRequestHelper;
import com.kwai.theater.component.login.widget.LoginProtocolText;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.LogEventBuilder2;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.base.login.LogEventBuilder;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.event.ThirdLoginModel;
import com.kwai.theater.framework.core.logging.JsonHelper;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.ApkInstaller;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.popup.KwaiDialogOption;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupDisplayCondition;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupViewListener;
import com.kwai.theater.utility.NetworkUtils2;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;

import java.util.Objects;

public class LoginGuidePopup implements PopupListener {
    public ImageView closeView;
    public TextView privacyText;
    public KSCornerImageView avatarView;
    public TextView titleText;
    public TextView quickLoginButton;
    public LottieAnimationView loadingAnimation;
    public ImageView agreeCheckBox;
    public TextView thirdLoginButton;
    public ImageView lastLoginIcon;
    public TextView lastLoginHint;
    public String phoneNumber;
    /**
     * True only when the last login was one-key phone and getOperatorType returned non-zero. It is
     * cleared when the security-phone lookup fails, and it gates both the one-key branch and the
     * fallback downgrade.
     */
    public boolean oneKeyAvailable;
    /**
     * Holds getOperatorType's result; this class only compares it with zero.
     */
    public int simCardCount;
    /**
     * Set by the privacy link, the agree box, and the quick-login and third-login buttons; once
     * true, the pending privacy timeout does nothing.
     */
    public boolean privacyClicked;
    public boolean isAgreed;
    /**
     * Blocks overlapping attempts. It is set by the WeChat, QQ and Kuaishou start methods, and
     * cleared by resetLoadingState, the result callbacks and the 3000 ms timer in
     * startLoadingAnimation.
     */
    public boolean isLoading;
    /**
     * Assigned in showLoginGuide from the builder's show(). Every setState and getActivity call
     * here goes through it, so those paths need showLoginGuide to have run.
     */
    public PopupController popupDialog;
    /**
     * Read only in onShow, where true schedules the 10000 ms privacy timeout.
     */
    public boolean needTimeout;// 是否需要超时
    /**
     * Last login method read from AppUtils. downgradeOneKeyToPhone may rewrite it from
     * ONE_KEY_PHONE to PHONE, which changes what the quick-login button does.
     */
    public String loginType;
    public IAuthThirdLoginListener authListener;
    /**
     * Limits the security-phone retry on code 102001 to at most one per instance.
     */
    public boolean retrySecurity;
    /**
     * Operator value from a successful security-phone lookup, passed on to fetchPhoneToken in
     * oneKeyLogin; it stays 0 until that lookup succeeds.
     */
    public int operatorType;

    /**
     * Posted 10000 ms after show when needTimeout is set. If privacyClicked is still false by
     * then, the popup moves to state 3, the same state the close button sets.
     */
    public final TaskRunnable privacyTimeoutTask = new TaskRunnable() {
        @Override
        public void doTask() {
            if (!privacyClicked) {
                popupDialog.setState(3);
            }
        }
    };
    /**
     * Posted 1000 ms after each security-phone request. It downgrades the one-key login type if a
     * failure has marked one-key unavailable by then, and does nothing otherwise.
     */
    public TaskRunnable oneKeyFallbackTask = new TaskRunnable() {
        @Override
        public void doTask() {
            if (!oneKeyAvailable) {
                downgradeOneKeyToPhone();
            }
        }
    };

    /**
     * Fills the header views from the stored account and derives loginType, phoneNumber and
     * oneKeyAvailable. The click handlers and fetchSecurityPhone read these fields, so initViews2
     * runs this before them.
     */
    public final void bindLoginInfo() {
        // 初始化用户信息
        Glide.with(ServiceProvider.getContext())
                .load(AppUtils.getAvatarUrl())
                .placeholder(ServiceProvider.getContext().getResources().getDrawable(LoginIcons.defaultAvatar))
                .error(ServiceProvider.getContext().getResources().getDrawable(LoginIcons.defaultAvatar))
                .into(avatarView);

        titleText.setText(AppUtils.getNickName());
        // Both the equals call below and the string switch dereference loginType, so
        // getLastLoginType must return non-null here.
        loginType = AppUtils.getLastLoginType();
        phoneNumber = AppUtils.getPhoneNumber();
        // One-key is considered only when the last login was ONE_KEY_PHONE; a last login of
        // WECHAT, for example, sets oneKeyAvailable to false without asking the operator.
        updateOneKeyState(loginType.equals("ONE_KEY_PHONE"));

        // Builds the privacy text up front; bindQuickLogin and fetchSecurityPhone rebuild it
        // later.
        setupPrivacyText();
        // 设置最近登录方式
        switch (loginType) {
            case "WECHAT":
                lastLoginIcon.setImageResource(LoginIcons.wechatIcon);
                lastLoginHint.setText("上次通过微信登录该账号");
                break;
            case "QQ":
                lastLoginIcon.setImageResource(LoginIcons.qqIcon);
                lastLoginHint.setText("上次通过QQ登录该账号");
                break;
            case "PHONE":
            // Plain and one-key phone logins share the phone icon and hint.
            case "ONE_KEY_PHONE":
                lastLoginIcon.setImageResource(LoginIcons.phoneIcon);
                lastLoginHint.setText("上次通过手机号登录该账号");
                break;
            case "KUAISHOU":
                lastLoginIcon.setImageResource(LoginIcons.kuaishouIcon);
                lastLoginHint.setText("上次通过快手登录该账号");
                break;
            // An unknown login type leaves the last-login icon and hint as inflated.
            default:
        }
    }

    /**
     * Binds click listeners first, then starts the security-phone lookup, and only then wires the
     * agree box. The third-party auth listener is created and registered only when the login
     * component reports no logged-in user. onPreShow unregisters it when a user is logged in, and
     * onDismiss whenever one was built.
     */
    public final void initThirdLoginListener() {
        // 初始化第三方登录监听器
        bindClickListeners();

        fetchSecurityPhone();
        bindAgreeCheckBox();// 初始化协议勾选框
        LoginComponent loginComponent = ComponentManager.getComponent(LoginComponent.class);
        if (loginComponent != null && !loginComponent.isLoggedIn()) {
            try {
                authListener = new IAuthThirdLoginListener() {
                    @Override
                    public void onAuthFailed(String json, Throwable error) {
                        // Each callback parses the JSON into a ThirdLoginModel and returns
                        // silently when that yields null, as Gson does for an empty or null
                        // string, so no report, toast or state change follows.
                        final ThirdLoginModel model = JsonHelper.GSON.fromJson(json, ThirdLoginModel.class);

                        if (model == null) {
                            return;
                        }

                        CommercialReporter.report(LogEventBuilder.create().setActionCode("21").setLoginType(model.type).setIsRealtime(true)
                                .setErrorMsg(error == null ? "" : error.getMessage()));
                        // Action code 21 is reported at once; the result report and the cancel
                        // toast follow on the UI thread.
                        ThreadUtils.postOnUiThread(new TaskRunnable() {
                            @Override
                            public void doTask() {
                                reportLoginResult(false, model.type, "AUTH", error == null ? "" : error.getMessage());
                                ToastUtils.show("已取消授权");
                            }
                        });
                    }

                    @Override
                    public void onLoginFailed(String json, Throwable error) {
                        final ThirdLoginModel model = JsonHelper.GSON.fromJson(json, ThirdLoginModel.class);

                        if (model == null) {
                            return;
                        }
                        CommercialReporter.report(LogEventBuilder.create().setActionCode("2").setLoginType(model.type)
                                .setErrorMsg(error == null ? "" : error.getMessage()));
                        ThreadUtils.runOnUiThread(new TaskRunnable() {
                            @Override
                            public void doTask() {
                                // The phone-login page receives the failed model with the stored
                                // phone number filled in, and the popup moves to state 3 rather
                                // than 4.
                                model.phoneNumber = AppUtils.getPhoneNumber();
                                PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), model);
                                popupDialog.setState(3);
                            }
                        });
                    }

                    @Override
                    public void onLoginSuccess(String json) {
                        final ThirdLoginModel model = JsonHelper.GSON.fromJson(json, ThirdLoginModel.class);

                        if (model == null) {
                            return;
                        }
                        ThreadUtils.runOnUiThread(new TaskRunnable() {
                            @Override
                            public void doTask() {
                                // All success handling, including the token login and the state
                                // change, happens in handleThirdLoginSuccess on the UI thread.
                                handleThirdLoginSuccess(model);
                            }
                        });
                    }
                };
            } catch (Throwable ignored) {

            }
            LoginManager.getInstance().registerThirdLogin(authListener);
        }
    }

    /**
     * A disabled flag means unavailable at once; otherwise a non-zero getOperatorType result
     * enables one-key, so 0 gives false and 2 gives true. The Boolean argument is unboxed, so it
     * must be non-null.
     */
    public final void updateOneKeyState(Boolean enabled) {
        if (!enabled) {
            oneKeyAvailable = false;
            return;
        }
        simCardCount = LoginManager.getInstance().getOperatorType();
        oneKeyAvailable = simCardCount != 0;
    }

    /**
     * Called when the security-phone lookup succeeds. setOnClickListener replaces the handler from
     * bindQuickLoginClick, so a later tap skips its fast-click, loading, agreement and PHONE
     * checks and goes straight to loginByLastTypeAction with the looked-up phone and token.
     */
    public final void bindQuickLogin(String phone, String accessToken, String operator) {
        setupPrivacyText();
        quickLoginButton.setOnClickListener(view -> {
            loginByLastTypeAction(phone, accessToken);
        });
    }

    /**
     * Only ONE_KEY_PHONE changes, to PHONE; any other value, null or empty is left as is.
     * Afterwards the original quick-login handler takes its PHONE branch.
     */
    public final void downgradeOneKeyToPhone() {
        if (!TextUtils.isEmpty(this.loginType) && this.loginType.equals("ONE_KEY_PHONE")) {
            this.loginType = "PHONE";
        }
    }

    /**
     * Re-runs the last login method with the looked-up phone and token, logging a click for that
     * method first. PHONE and unknown types reach the default and do nothing.
     */
    public final void loginByLastTypeAction(String phone, String accessToken) {
        switch (loginType) {
            case "QQ":
                reportLoginClick("QQ_LOGIN");
                startQqLogin();
                break;
            case "WECHAT":
                reportLoginClick("WECHAT_LOGIN");
                startWechatLogin();
                break;
            case "ONE_KEY_PHONE":
                reportLoginClick("PHONE_QUICK_LOGIN");
                // The click is logged before this check, so it is recorded even when one-key is
                // unavailable and only a toast appears.
                if (!oneKeyAvailable) {
                    ToastUtils.show("暂不支持一键登录");
                    return;
                }
                oneKeyLogin(phone, accessToken);
                break;
            case "KUAISHOU":
                reportLoginClick("KUAISHOU_LOGIN");
                startKuaishouLogin();
                break;
            default:
        }
    }

    /**
     * Logs in in two steps: fetchPhoneToken exchanges operator, access token and phone for values
     * that feed loginWithOneKeyPhone. A token failure reports stage AUTH; a login failure reports
     * stage VERIFY.
     */
    public final void oneKeyLogin(String phone, String accessToken) {
        LoginManager.getInstance().fetchPhoneToken(operatorType, accessToken, phone,
                new IFetchPhoneTokenListener() {
                    @Override
                    public void onFailed() {
                        reportLoginResult(false, "PHONE_QUICK", "AUTH", "一键登录授权失败");
                        ThreadUtils.runOnUiThread(new TaskRunnable() {
                            @Override
                            public void doTask() {
                                ToastUtils.show("一键登录授权失败");
                            }
                        });
                    }

                    @Override
                    public void onSuccess(int operatorType, String openPlatform, String hashInfo) {
                        LoginManager.getInstance().loginWithOneKeyPhone(
                                "",
                                operatorType, openPlatform, hashInfo,
                                new LoginManager.PhoneLoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        isLoading = false;
                                        resetLoadingState();
                                        ToastUtils.showInActivity(popupDialog.getActivity(), "登录成功");
                                        requestLoginInfo();
                                        popupDialog.setState(4);
                                        CommercialReporter.report(LogEventBuilder.create().setActionCode("4"));
                                        reportLoginResult(true, "PHONE_QUICK", "", "");
                                    }

                                    @Override
                                    public void onFailed(Throwable error) {
                                        isLoading = false;
                                        resetLoadingState();
                                        ToastUtils.showInActivity(popupDialog.getActivity(), "登录错误请重试");
                                        // The reason becomes an empty string when either the error
                                        // or its message is null.
                                        reportLoginResult(false, "PHONE_QUICK", "VERIFY", error == null || error.getMessage() == null ? "" : error.getMessage());
                                        CommercialReporter.report(LogEventBuilder.create().setActionCode("71").setLoginType("PHONE")
                                                .setErrorMsg(error != null ? error.getMessage() : "").setIsRealtime(true));
                                    }
                                });
                    }
                });
    }

    /**
     * Ignored while an attempt is loading. It logs action code 1 with loginType, then dispatches;
     * ONE_KEY_PHONE has no case here and falls to the default.
     */
    public final void onLastLoginClick() {
        if (isLoading) {
            return;
        }
        // 上次登录账户再次登录
        CommercialReporter.report(LogEventBuilder.create().setActionCode("1").setLoginType(loginType));
        switch (loginType) {
            case "WECHAT":
                startWechatLogin();
                break;
            case "QQ":
                startQqLogin();
                break;
            // Hands off to the phone-login page with the number captured in bindLoginInfo and
            // moves to state 4 without waiting for a result.
            case "PHONE":
                ThirdLoginModel model = new ThirdLoginModel();
                model.type = "PHONE";
                model.phoneNumber = phoneNumber;
                PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), model);
                popupDialog.setState(4);
                break;
            case "KUAISHOU":
                startKuaishouLogin();
                break;
            default:
        }

    }

    /**
     * Checks run in order: an unaccepted protocol returns silently, an attempt in progress
     * returns, and no network shows a toast. Only then are isLoading and the animation set.
     * authWeChat takes no result callback; only an exception thrown here becomes a failure.
     */
    public final void startWechatLogin() {
        if (!LoginHelper.isProtocolAccepted()) {
            return;
        }

        if (isLoading) {
            return;
        }

        if (!NetworkUtils2.isNetworkConnected(ServiceProvider.getContext())) {
            ToastUtils.show("请连接网络后重试");
            return;
        }
        isLoading = true;
        startLoadingAnimation();

        try {
            LoginManager.getInstance().authWeChat(popupDialog.getActivity());
        } catch (Throwable e) {
            handleLoginFailure("WECHAT", e);
        }

    }

    /**
     * Uses the same gates and failure handling as startWechatLogin, but calls authQQ.
     */
    public final void startQqLogin() {
        if (!LoginHelper.isProtocolAccepted()) {
            return;
        }
        if (isLoading) {
            return;
        }
        if (!NetworkUtils2.isNetworkConnected(ServiceProvider.getContext())) {
            ToastUtils.show("请连接网络后重试");
            return;
        }
        isLoading = true;
        startLoadingAnimation();
        try {
            LoginManager.getInstance().authQQ(popupDialog.getActivity());
        } catch (Throwable e) {
            handleLoginFailure("QQ", e);
        }
    }

    /**
     * Unlike WeChat and QQ, an unaccepted protocol does not stop this login; it is passed on as
     * needAuth. The installed check runs after the network check, and a missing app gets a toast
     * in the popup's activity.
     */
    public final void startKuaishouLogin() {// 快手登录
        if (isLoading) {
            return;
        }

        if (!NetworkUtils2.isNetworkConnected(ServiceProvider.getContext())) {
            ToastUtils.show("请连接网络后重试");
            return;
        }

        if (!ApkInstaller.isInstalled(popupDialog.getActivity())) {
            ToastUtils.showInActivity(popupDialog.getActivity(), "快手未安装");
            return;
        }
        isLoading = true;
        startLoadingAnimation();

        boolean needAuth = !LoginHelper.isProtocolAccepted();
        LoginManager.getInstance().loginWithKwai(popupDialog.getActivity(), needAuth, new IKwaiLoginListener() {
            @Override
            public void onLoginCancel() {
                isLoading = false;
                resetLoadingState();
                reportLoginResult(false, "KUAISHOU", "AUTH", "取消登录");
                CommercialReporter.report(LogEventBuilder.create().setActionCode("81").setErrorMsg("已取消登录"));
                ToastUtils.show("登录失败，请稍后再试");
            }

            @Override
            public void onLoginFailed(Throwable error) {
                isLoading = false;
                resetLoadingState();
                CommercialReporter.report(LogEventBuilder.create().setActionCode("41").setLoginType("KUAISHOU").setIsRealtime(true)
                        .setErrorMsg(error == null ? "" : error.getMessage()));
                // This overload reports the result and shows a toast only when the protocol is not
                // accepted; otherwise it just resets loading and logs action code 41.
                if (!LoginHelper.isProtocolAccepted()) {
                    reportLoginResult(false, "KUAISHOU", "AUTH", error != null ? error.getMessage() : "");
                    ToastUtils.show("登录失败，请稍后再试");
                }
            }

            @Override
            public void onLoginSuccess(String token, String userId, String userName, String userAvatar) {
                isLoading = false;
                reportLoginResult(true, "KUAISHOU", "", "");
                ToastUtils.show("登录成功");
                CommercialReporter.report(LogEventBuilder.create().setActionCode("4").setLoginType("KUAISHOU"));
                resetLoadingState();
                requestLoginInfo();
                popupDialog.setState(4);
            }

            // Unlike the Throwable overload, this one always reports, shows a toast and logs the
            // error message.
            @Override
            public void onLoginFailed(String state, int errorCode, String errorMessage) {
                isLoading = false;
                resetLoadingState();
                CommercialReporter.report(LogEventBuilder.create().setActionCode("41").setLoginType("KUAISHOU")
                        .setIsRealtime(true).setErrorCode(errorCode).setErrorMsg(errorMessage));
                reportLoginResult(false, "KUAISHOU", "AUTH", errorMessage);
                ToastUtils.show("登录失败，请稍后再试");
                Logger2.info("TubeNewUserLoginTips", "kwai login error reason:" + errorMessage);
            }
        });
    }

    /**
     * Handles exceptions thrown while starting WeChat or QQ auth: clears loading, reports action
     * 41 with the message, tells LoginManager of the failure and shows a toast.
     */
    public final void handleLoginFailure(String type, Throwable error) {
        isLoading = false;
        resetLoadingState();
        CommercialReporter.report(LogEventBuilder.create().setActionCode("41").setLoginType(type).setIsRealtime(true)
                .setErrorMsg(error == null ? "" : error.getMessage()));
        LoginManager.getInstance().notifyLoginFailure("登录失败，请稍后再试");
        ToastUtils.show("登录失败，请稍后再试");
    }

    /**
     * Runs the UI updates and reports first, including the requestLoginInfo call, then
     * loginWithThirdPartyToken with the model's tokens and profile, then state 4.
     */
    public final void handleThirdLoginSuccess(ThirdLoginModel model) {
        isLoading = false;
        ToastUtils.show("登录成功");
        resetLoadingState();
        requestLoginInfo();
        reportLoginResult(true, model.type, "", "");
        CommercialReporter.report(LogEventBuilder.create().setActionCode("4").setLoginType(model.type));
        LoginManager.getInstance().loginWithThirdPartyToken(
                model.type,
                model.passToken,
                model.serviceToken,
                model.userId,
                model.nickName,
                model.userAvatar,
                ""
        );
        popupDialog.setState(4);
    }

    /**
     * Restores the button's idle text and hides the animation. Because it sets fixed values,
     * repeated calls, such as a callback followed by the 3000 ms timer, end in the same state.
     */
    public final void resetLoadingState() {
        isLoading = false;
        quickLoginButton.setText("一键登录领金币");
        // cancelAnimation runs only while playing, so the log line marks a real cancel.
        if (loadingAnimation.isAnimating()) {
            Logger2.info("TubeNewUserLoginTips", "cancel lottie anim");
            loadingAnimation.cancelAnimation();
        }
        loadingAnimation.setVisibility(View.GONE);
    }

    /**
     * Binds the close, quick-login and third-login buttons; the agree box is bound separately in
     * initThirdLoginListener.
     */
    public final void bindClickListeners() {
        bindCloseClick();
        bindQuickLoginClick();
        bindThirdLoginClick();
    }

    /**
     * Close logs CLOSE and moves to state 3 directly; it does not set privacyClicked.
     */
    public final void bindCloseClick() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭按钮点击事件
                reportPopupButtonClick("CLOSE");
                popupDialog.setState(3);
            }
        });
    }

    /**
     * Taps are ignored while loading. Each accepted tap flips isAgreed, counts as a privacy
     * interaction and swaps in the icon for the current theme.
     */
    public final void bindAgreeCheckBox() {
        agreeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLoading) {
                    return;
                }
                isAgreed = !isAgreed;
                privacyClicked = true;
                if (isAgreed) {
                    agreeCheckBox.setImageResource(ThemeUtils.isDarkTheme()
                            ? LoginIcons.checkedDark
                            : LoginIcons.checkedLight
                    );
                } else {
                    agreeCheckBox.setImageResource(ThemeUtils.isDarkTheme()
                            ? LoginIcons.uncheckedDark
                            : LoginIcons.uncheckedLight
                    );
                }
            }
        });
    }

    /**
     * LinkMovementMethod lets the clickable spans in the protocol text respond to taps, and a
     * fully transparent highlight colour hides the tap highlight. The text colour follows the
     * theme, and the span callback marks privacyClicked.
     */
    public final void setupPrivacyText() {
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setTextColor(Color.parseColor(ThemeUtils.isDarkTheme() ? "#9895A8" : "#9C9C9C"));
        privacyText.setHighlightColor(Color.parseColor("#00000000"));
        privacyText.setText(LoginProtocolText.Companion.buildProtocolText(false, view -> {
            onPrivacyLinkClick(view);
        }));
    }

    /**
     * Marking the interaction makes the pending privacy timeout do nothing when it runs.
     */
    private void onPrivacyLinkClick(View view) {
        privacyClicked = true;
    }

    /**
     * This is the first quick-login handler, in use until bindQuickLogin replaces it.
     */
    public final void bindQuickLoginClick() {
        quickLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewUtils2.isFastClick()) {
                    return;
                }
                if (isLoading) {
                    return;
                }

                privacyClicked = true;
                reportPopupButtonClick("QUICK_LOGIN");
                // PHONE skips the agreement step: it reports action 1, opens the phone-login page
                // with the current stored number and moves to state 4.
                if (loginType.equals("PHONE")) {
                    ThirdLoginModel model = new ThirdLoginModel();
                    model.type = "PHONE";
                    model.phoneNumber = AppUtils.getPhoneNumber();
                    CommercialReporter.report(LogEventBuilder.create().setActionCode("1").setLoginType("PHONE"));
                    PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), model);
                    popupDialog.setState(4);
                    return;
                }
                // If already agreed, it goes straight to onLastLoginClick; otherwise the privacy
                // dialog decides, unchecking on cancel or checking and continuing on success.
                if (isAgreed) {
                    onLastLoginClick();
                    return;
                }
                PrivacyDialogHelper.show(popupDialog.getActivity(), new LoginCancelableCallback() {
                    @Override
                    public void onCancel() {
                        isAgreed = false;
                        agreeCheckBox.setImageResource(ThemeUtils.isDarkTheme()
                                ? LoginIcons.uncheckedDark
                                : LoginIcons.uncheckedLight);
                    }

                    @Override
                    public void onSuccess() {
                        isAgreed = true;
                        agreeCheckBox.setImageResource(ThemeUtils.isDarkTheme()
                                ? LoginIcons.checkedDark
                                : LoginIcons.checkedLight);
                        onLastLoginClick();
                    }
                });
            }
        });
    }

    /**
     * Unlike quick login, this handler has no isLoading guard.
     */
    public final void bindThirdLoginClick() {
        thirdLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewUtils2.isFastClick()) {
                    return;
                }
                privacyClicked = true;
                reportPopupButtonClick("THIRD_LOGIN");
                boolean isInstalledGifmaker = ApkInstaller.isAppInstalled(
                        popupDialog.getActivity(),
                        "com.smile.gifmaker");
                boolean isInstalledNebula = ApkInstaller.isAppInstalled(
                        popupDialog.getActivity(),
                        "com.kuaishou.nebula");
                // If either of the two packages is installed or the login switch is on, the web
                // login page opens; otherwise the phone-login page opens with a null model. Both
                // branches move to state 4.
                if (isInstalledGifmaker || isInstalledNebula || LoginHelper.isTubeLoginSwitch()) {
                    LoginWebLauncher.launch(popupDialog.getActivity(), true, false);
                } else {
                    PhoneLoginActivityImpl.launch(popupDialog.getActivity(), null);
                }
                popupDialog.setState(4);
            }
        });
    }

    /**
     * Drops any pending privacy-timeout and one-key fallback runs, clears the auth-in-progress
     * flag, and removes the auth listener if a user is already logged in.
     */
    @Override
    public void onPreShow(@NonNull PopupController controller, int state) {
        PopupListener.super.onPreShow(controller, state);
        ThreadUtils.removeCallbacks(privacyTimeoutTask);
        ThreadUtils.removeCallbacks(oneKeyFallbackTask);
        LoginAuthState.setAuthInProgress(false);

        LoginComponent loginComponent = ComponentManager.getComponent(LoginComponent.class);
        if (loginComponent != null && loginComponent.isLoggedIn()) {
            LoginManager.getInstance().unRegisterThirdLogin(authListener);
        }
    }

    /**
     * Looks up every view field; all bind methods dereference these, so this must run first.
     */
    public final void initViews(View rootView) {
        closeView = rootView.findViewById(LoginResIds.closeViewId);
        privacyText = rootView.findViewById(LoginResIds.privacyTextId);
        avatarView = rootView.findViewById(LoginResIds.avatarId);
        titleText = rootView.findViewById(LoginResIds.titleTextId);
        quickLoginButton = rootView.findViewById(LoginResIds.quickLoginButtonId);
        loadingAnimation = rootView.findViewById(LoginResIds.loadingAnimationId);
        agreeCheckBox = rootView.findViewById(LoginResIds.agreeCheckBoxId);
        thirdLoginButton = rootView.findViewById(LoginResIds.thirdLoginButtonId);
        lastLoginIcon = rootView.findViewById(LoginResIds.lastLoginIconId);
        lastLoginHint = rootView.findViewById(LoginResIds.lastLoginHintId);
    }

    /**
     * Sets auth in progress again after onPreShow cleared it, logs the show, and starts the 10000
     * ms privacy timeout only when needTimeout was requested.
     */
    @Override
    public void onShow(@NonNull PopupController controller) {
        LoginGuideTracker.recordShow();
        PopupListener.super.onShow(controller);
        LoginAuthState.setAuthInProgress(true);
        reportPopupShow();
        if (needTimeout) {
            ThreadUtils.postDelayed(privacyTimeoutTask, 10000);
        }
    }

    /**
     * Delegates to the interface default and adds nothing, as do onPreDismiss and onDismissReason.
     */
    @Override
    public void onCancel(PopupController controller) {
        PopupListener.super.onCancel(controller);
    }

    @Override
    public void onDismiss(PopupController controller) {
        PopupListener.super.onDismiss(controller);
        // The listener is removed only if it was built, which happens only when the user was
        // logged out during setup.
        if (authListener != null) {
            LoginManager.getInstance().unRegisterThirdLogin(authListener);
        }
    }

    @Override
    public void onPreDismiss(PopupController controller) {
        PopupListener.super.onPreDismiss(controller);
    }

    @Override
    public void onDismissReason(PopupController controller, int reason) {
        PopupListener.super.onDismissReason(controller, reason);
    }

    /**
     * Sends a task event with status 7 for success or 8 for failure. The status argument becomes
     * the stage, and the reason is attached as the message only on failure. For example, a failed
     * token step sends status 8, stage AUTH and its failure text, while a success sends status 7,
     * an empty stage and no message.
     */
    public final void reportLoginResult(boolean success, String loginType, String status, String reason) {
        ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
        if (!success) {
            resultPackage.message = reason;
        }
        ConanReporter.reportTaskEvent(LogEventBuilder2.create()
                .setStatus(success ? 7 : 8)// 区分成功/失败
                .setAction("TUBE_LOGIN_OR_SIGNUP")
                .setParams(ConanRequestParams.builder()
                        .setLoginType(loginType)
                        .setActionType("LOGIN")
                        .setStage(status)
                        .build())
                .setPageName(ConanReporter.getCurrentPageName())
                .setResultPackage(resultPackage));
    }

    /**
     * Logs a click on the popup button element, with popup type OLD_LOGIN and the given button
     * name.
     */
    public final void reportPopupButtonClick(String buttonName) {
        // 弹窗按钮点击上报
        ConanReporter.reportClick(
                ClickMetaData.obtain()
                        .setPageName(ConanReporter.getCurrentPageName())
                        .setElementName("TUBE_LOGIN_GUIDE_POPUP_BUTTON")
                        .setElementParams(
                                ConanRequestParams.builder()
                                        .setButtonName(buttonName)
                                        .setPopupType("OLD_LOGIN")
                                        .build()
                        ));
    }

    /**
     * Logs one show of the popup element; called from onShow.
     */
    public final void reportPopupShow() {
        ConanReporter.reportShow(
                ShowMetaData.obtain()
                        .setPageName(ConanReporter.getCurrentPageName())
                        .setElementName("TUBE_LOGIN_GUIDE_POPUP")
                        .setElementParams(
                                ConanRequestParams.builder()
                                        .setPopupType("OLD_LOGIN")
                                        .build()
                        ));
    }


    /**
     * Sends the same event shape as reportPopupButtonClick; the two differ only in the button
     * names their callers pass, such as CLOSE versus QQ_LOGIN.
     */
    public final void reportLoginClick(String buttonName) {
        ConanReporter.reportClick(
                ClickMetaData.obtain()
                        .setPageName(ConanReporter.getCurrentPageName())
                        .setElementName("TUBE_LOGIN_GUIDE_POPUP_BUTTON")
                        .setElementParams(
                                ConanRequestParams.builder()
                                        .setButtonName(buttonName)
                                        .setPopupType("OLD_LOGIN")
                                        .build()
                        ));
    }

    /**
     * Fires the login-info request; both callbacks are empty, so its outcome does not change this
     * popup.
     */
    public final void requestLoginInfo() {
        LoginRequestHelper.requestLogin(new LoginRequestHelper.LoginRequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Order matters: views first, then the stored account data, which sets loginType and
     * oneKeyAvailable, then the listeners and security-phone lookup that read them.
     */
    public final void initViews2(View view) {
        initViews(view);
        bindLoginInfo();
        initThirdLoginListener();
    }

    public final void startLoadingAnimation() {
        // A repeat count of -1 makes Lottie loop without end.
        loadingAnimation.setRepeatCount(-1);
        loadingAnimation.setAnimation(LoginAnimations.loadingAnimation);
        loadingAnimation.removeAllAnimatorListeners();
        loadingAnimation.playAnimation();
        // Each call replaces the earlier listener. The text is cleared only once playback
        // actually starts.
        loadingAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                quickLoginButton.setText("");
                loadingAnimation.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Caps the loading state at 3000 ms whether or not the login has finished. A WeChat auth
        // still pending after 3 s, for example, leaves isLoading false, so a second tap is
        // accepted.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetLoadingState();
            }
        }, 3000);
    }

    /**
     * When one-key is unavailable, it only refreshes the privacy text and downgrades loginType,
     * with no request and no fallback task. Otherwise it requests the security phone and posts the
     * fallback check.
     */
    public final void fetchSecurityPhone() {
        if (!oneKeyAvailable) {
            setupPrivacyText();
            downgradeOneKeyToPhone();
            return;
        }

        LoginManager.getInstance().fetchSecurityPhone(new IGetSecurityPhoneListener() {
            @Override
            public void onSuccess(int type, String securityPhone, String accessToken, String openPlatform) {
                // A success stores the operator for oneKeyLogin and rebinds the quick-login button
                // with the looked-up phone and token; oneKeyAvailable stays true.
                operatorType = type;
                bindQuickLogin(securityPhone, accessToken, openPlatform);
            }

            @Override
            public void onFailed(String code, String reason) {
                // "102001" 只重试一次
                if (Objects.equals(code, "102001") && !retrySecurity) {
                    // On the first 102001, it sets retrySecurity and calls again, which also posts
                    // another fallback task. A second 102001, or any other code, falls through and
                    // marks one-key unavailable.
                    retrySecurity = true;
                    fetchSecurityPhone();
                    return;
                }
                oneKeyAvailable = false;
                downgradeOneKeyToPhone();
            }
        });
        // Posted after the request starts; it acts only if a failure has cleared oneKeyAvailable
        // by the time it runs.
        ThreadUtils.postDelayed(oneKeyFallbackTask, 1000);
    }

    /**
     * Entry point: sets auth in progress, records whether a privacy timeout is wanted, and builds
     * a popup that is neither cancelable nor cancelled by outside touches.
     */
    public void showLoginGuide(Activity activity, boolean timeout) {
        LoginAuthState.setAuthInProgress(true);
        needTimeout = timeout;

        popupDialog = new PopupBuilder(activity, "newUserLogin")
                .setOption(KwaiDialogOption.LOGIN_DIALOG_OPTION)
                .setCancelable(false)
                .setListener(LoginGuidePopup.this)
                .setViewListener(new PopupViewListener() {
                    @Override
                    public int getLayoutId() {
                        // The layout is chosen by the theme when the view is inflated.
                        return ThemeUtils.isDarkTheme()
                                ? LoginLayouts.darkLayout
                                : LoginLayouts.lightLayout;
                    }

                    @Override
                    public void onViewCreated(@NonNull PopupController controller, @NonNull View view) {
                        super.onViewCreated(controller, view);
                        // All view setup runs here, once the popup's view exists.
                        initViews2(view);
                    }
                })
                .setDisplayCondition(new PopupDisplayCondition() {
                    @Override
                    public boolean shouldShow() {
                        // The popup shows only while no user is logged in.
                        return !LoginManager.getInstance().isLoggedIn();
                    }
                })

                .setTouchOutsideCancelable(false) // 弹窗点击其他区域是否可以取消
                .show();
    }
}
