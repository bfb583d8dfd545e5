/*
 * Runs the login page: on bind it finds the page views, wires the close, QQ, WeChat,
 * switch-account, Kwai-login and agreement-checkbox handlers, and, when the login component
 * reports logged in, registers a third-party auth listener with the LoginManager singleton. Each
 * login click reports a click event, then needs the agreed flag, asking through PrivacyHelper when
 * it is false, before its start method runs. Start methods check the loading flag and network,
 * show a looping animation and post a 3000 ms reset. Results come back through kwaiLoginListener
 * or the auth listener, which reset the UI, toast and report.
 */
package com.kwai.theater.component.login.presenter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.api.host.login.IAuthThirdLoginListener;
import com.kwai.theater.api.host.login.IKwaiLoginListener;
import com.kwai.theater.component.api.login.LoginCancelableCallback;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.login.LoginAnimations;
import com.kwai.theater.component.login.LoginColors;
import com.kwai.theater.component.login.LoginHelper;
import com.kwai.theater.component.login.LoginIcons;
import com.kwai.theater.component.login.LoginResIds;
import com.kwai.theater.component.login.activity.PhoneLoginActivityImpl;
import com.kwai.theater.component.login.activity.LoginOptionsLauncher;
import com.kwai.theater.component.login.mvp.LoginModel;
import com.kwai.theater.component.login.privacy.PrivacyHelper;
import com.kwai.theater.component.login.request.LoginRequestHelper;
import com.kwai.theater.component.login.widget.LoginProtocolText;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.LogEventBuilder2;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.base.login.LoginMonitorMsg;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.event.ThirdLoginModel;
import com.kwai.theater.framework.core.logging.JsonHelper;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.ApkInstaller;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.utility.NetworkUtils2;
import com.kwai.theater.utility.ThreadUtils;

public class LoginPresenter extends Presenter {
    /**
     * Set in onBind from the caller context, which also receives the LoginManager singleton;
     * onThirdLoginSuccess and onLoginError notify through that stored manager.
     */
    public LoginModel model;
    public final String tag = "KwaiLoginPresenter";
    public ImageView closeButton;
    public LinearLayout kwaiLoginContainer;
    public ImageView thirdPartyIcons;
    public TextView kwaiLoginText;
    public ImageView qqLoginButton;
    public ImageView wechatLoginButton;
    public ImageView switchAccountButton;
    public TextView agreementText;
    public LottieAnimationView thirdLoginAnimView;
    public LottieAnimationView kwaiLoadingAnimView;
    public ImageView agreementCheckbox;
    /**
     * Built only when the login component reports logged in; the same field is passed to both
     * registerThirdLogin and unRegisterThirdLogin.
     */
    public IAuthThirdLoginListener authListener;

    /**
     * Starts false; flipped by the checkbox, or set by the privacy dialog callbacks. While it is
     * false, every login click goes through PrivacyHelper.checkPrivacy instead of starting a
     * login.
     */
    public boolean agreed;
    /**
     * Set true by a start method just before its animation and cleared by resetLoginUi and the
     * result callbacks. While true, the start methods and the checkbox toggle return at once, so
     * repeated taps during a login attempt are ignored.
     */
    public boolean loading;
    
    /**
     * Held as one bound instance so onUnbind can remove exactly what showLoginLoading posted.
     * After 3000 ms it runs resetLoginUi, which clears loading and brings the buttons back even
     * when no login callback arrives.
     */
    public final Runnable timeoutRunnable = this::resetLoginUi;

    /**
     * Passed to loginWithKwai in startKwaiLogin. Each callback clears loading and resets the UI
     * before it reports or toasts.
     */
    public final IKwaiLoginListener kwaiLoginListener = new IKwaiLoginListener() {
        
        @Override
        public void onLoginSuccess(String accessToken, String openId, String firstTime, String lastTime) {
            loading = false;
            ToastUtils.showToast("\u767b\u5f55\u6210\u529f");
            resetLoginUi();
            // The prefetch callbacks are empty, so the activity finishes without waiting for it;
            // the token arguments of this callback are not used here.
            prefetchUserInfo();

            CommercialReporter.report(
                    LoginMonitorMsg.create()
                            .setEventId("4")
                            .setPlatform("KUAISHOU")
            );
            reportLoginResult(true, "KUAISHOU", "", "");
            // Called after both reports, so the monitor event and result event are issued before
            // the page closes.
            finishActivity();
        }
        
        @Override
        public void onLoginCancel() {
            loading = false;
            resetLoginUi();
            ToastUtils.showToast("\u5df2\u53d6\u6d88\u767b\u5f55");

            CommercialReporter.report(
                    LoginMonitorMsg.create()
                        .setEventId("81")
                        .setErrorMsg("\u5df2\u53d6\u6d88\u767b\u5f55")   
            );
            // Reported as a failure with "AUTH" as the extra parameter and the toast text as the
            // message; the activity stays open, so the user can retry.
            reportLoginResult(false, "KUAISHOU", "AUTH", "\u5df2\u53d6\u6d88\u767b\u5f55");
        }
        
        @Override
        public void onLoginFailed(Throwable throwable) {
            loading = false;
            resetLoginUi();
            // Read before reporting: the monitor event is always sent, but the result event and
            // the toast only go out while the component reports not logged in. A null throwable
            // yields an empty message in both reports.
            boolean isLogin = ComponentManager.getComponent(LoginComponent.class).isLoggedIn();
            CommercialReporter.report(
                    LoginMonitorMsg.create()
                            .setEventId("41")
                            .setPlatform("KUAISHOU")
                            .setIsRealtime(true)
                            .setErrorMsg(throwable == null ? "" : throwable.getMessage())
            );
            if (!isLogin) {
                reportLoginResult(false, "KUAISHOU", "AUTH", throwable != null ? throwable.getMessage() : "");
                ToastUtils.showToast("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            }
        }
        
        @Override
        public void onLoginFailed(String state, int errorCode, String errorMessage) {
            loading = false;
            resetLoginUi();
            CommercialReporter.report(
                    LoginMonitorMsg.create()
                            .setEventId("41")
                            .setPlatform("KUAISHOU")
                            .setIsRealtime(true)
                            .setErrorCode(errorCode)
                            .setErrorMsg(errorMessage)
            );
            reportLoginResult(false, "KUAISHOU", "AUTH", errorMessage);
            ToastUtils.showToast("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            Logger2.error(tag, "kwai login error reason:" + errorMessage);
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        // The caller context must be a LoginModel, or the cast throws ClassCastException.
        model = (LoginModel) getCallerContext();
        model.loginManager = LoginManager.getInstance();
        // Every view except kwaiLoadingAnimView is used later without a null check, so the layout
        // must contain all of these ids.
        kwaiLoadingAnimView = (LottieAnimationView) findViewById(LoginResIds.kwaiLoadingAnim);
        closeButton = (ImageView) findViewById(LoginResIds.closeButton);
        kwaiLoginContainer = (LinearLayout) findViewById(LoginResIds.kwaiLoginContainer);
        thirdPartyIcons = (ImageView) findViewById(LoginResIds.thirdPartyIcons);
        kwaiLoginText = (TextView) findViewById(LoginResIds.kwaiLoginText);
        qqLoginButton = (ImageView) findViewById(LoginResIds.qqLoginButton);
        wechatLoginButton = (ImageView) findViewById(LoginResIds.wechatLoginButton);
        switchAccountButton = (ImageView) findViewById(LoginResIds.switchAccountButton);
        agreementText = (TextView) findViewById(LoginResIds.agreementText);
        thirdLoginAnimView = (LottieAnimationView) findViewById(LoginResIds.thirdLoginAnim);
        agreementCheckbox = (ImageView) findViewById(LoginResIds.agreementCheckbox);
        
        bindClickListeners();
        // Runs after bindClickListeners, so when the protocol is rejected it hides the QQ and
        // WeChat buttons even if they were just given listeners.
        bindKwaiLogin(); 
        initAgreementText();
        bindAgreementToggle();

        // The same isLoggedIn check in onUnbind decides whether the listener is unregistered.
        if (ComponentManager.getComponent(LoginComponent.class).isLoggedIn()) {
            try {
                authListener = new IAuthThirdLoginListener() {
                    @Override
                    public void onAuthFailed(String param, Throwable th) {
                        // The callback's JSON is parsed into a ThirdLoginModel; if parsing yields
                        // null, the callback ends with no report and no toast.
                        final ThirdLoginModel thirdLoginModel = JsonHelper.INSTANCE.fromJson(param, ThirdLoginModel.class);
                        if (thirdLoginModel == null) {
                            return;
                        }
                        CommercialReporter.report(
                                LoginMonitorMsg.create()
                                        .setEventId("21")
                                        .setPlatform(thirdLoginModel.type)
                                        .setIsRealtime(true)
                                        .setErrorMsg(th == null ? "" : th.getMessage())
                        );
                        // The toast and the result report are posted with runOnMain, so the toast
                        // is shown on the main thread whatever thread the callback used.
                        ThreadUtils.runOnMain(new TaskRunnable() {
                            @Override
                            public void doTask() {
                                ToastUtils.showToast("\u5df2\u53d6\u6d88\u6388\u6743");
                                // Reported as a failure with the parsed platform type as the
                                // account and "AUTH" as the extra parameter. This path neither
                                // clears loading nor resets the UI; that is left to the posted
                                // 3000 ms timeout.
                                reportLoginResult(false, thirdLoginModel.type, "AUTH", th == null ? "" : th.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onLoginFailed(String jsonString, Throwable th) {
                        final ThirdLoginModel thirdAuthLoginInfo = JsonHelper.INSTANCE.fromJson(jsonString, ThirdLoginModel.class);
                        if (thirdAuthLoginInfo == null) {
                            return;
                        }
                        // Sends monitor event "2" with the platform and error text, then hands the
                        // parsed model to the phone login page and closes this one.
                        CommercialReporter.report(
                                LoginMonitorMsg.create()
                                        .setEventId("2")
                                        .setPlatform(thirdAuthLoginInfo.type)
                                        .setErrorMsg(th == null ? "" : th.getMessage())
                        );
                        // Launching the phone login page and finishing this activity are posted
                        // with runOnBackground, not runOnMain.
                        ThreadUtils.runOnBackground(new TaskRunnable() {
                            @Override
                            public void doTask() {
                                PhoneLoginActivityImpl.launch(getContext(), thirdAuthLoginInfo);
                                finishActivity();
                            }
                        });
                    }

                    @Override
                    public void onLoginSuccess(String jsonString) {
                        // A null parse result drops the success silently; otherwise
                        // onThirdLoginSuccess runs on the main thread, because it changes views
                        // and shows a toast.
                        final ThirdLoginModel thirdLoginInfoModel = JsonHelper.INSTANCE.fromJson(jsonString, ThirdLoginModel.class);
                        if (thirdLoginInfoModel == null) {
                            return;
                        }
                        ThreadUtils.runOnMain(new TaskRunnable() {
                            @Override
                            public void doTask() {
                                onThirdLoginSuccess(thirdLoginInfoModel);
                            }
                        });
                    }
                };
            } catch (Throwable e) {
            }
            // Registered with the LoginManager singleton; onUnbind passes this same field back to
            // unRegisterThirdLogin.
            LoginManager.getInstance().registerThirdLogin(authListener);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Removes a pending timeout, so resetLoginUi cannot touch the page views after unbind.
        ThreadUtils.removeCallbacks(timeoutRunnable);
        if (ComponentManager.getComponent(LoginComponent.class).isLoggedIn()) {
            LoginManager.getInstance().unRegisterThirdLogin(authListener);
        }
    }

    public final void bindAgreementToggle() {
        agreementCheckbox.setOnClickListener(this::onAgreementToggle);
    }

    public final void bindSwitchAccountClick() {
        switchAccountButton.setOnClickListener(this::onSwitchAccountClick);
    }

    public final void initAgreementText() {
        // LinkMovementMethod lets the clickable spans in the protocol text react to taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(LoginProtocolText.Companion.buildText(true));
        // In a dark theme the color comes from the protocolText color resource; otherwise it is
        // the fixed color #9C9C9C.
        int textColor = ThemeUtils.isDarkTheme() ? ContextCompat.getColor(ServiceProvider.getContext(), LoginColors.protocolText) : Color.parseColor("#9C9C9C");
        agreementText.setTextColor(textColor);
        // A fully transparent highlight (alpha 00), so tapping a link leaves no colored
        // background.
        agreementText.setHighlightColor(Color.parseColor("#00000000"));
    }


    private void onSwitchAccountClick(View v) {
        // A tube login opens the login options launcher with two true flags; otherwise the phone
        // login page opens with no model. Either way the current activity is finished, and here
        // getActivity() is used without the null check that finishActivity does.
        if (LoginHelper.isTubeLogin()) {
            LoginOptionsLauncher.launch(getActivity(), true, true);
        } else {
            PhoneLoginActivityImpl.launch(getContext(), null);
        }
        getActivity().finish();
    }

    private void onAgreementToggle(View v) {
        // Ignored while a login is in progress, so the agreement state cannot change in the middle
        // of an attempt.
        if (loading) return;

        agreed = !agreed;
        if (agreed) {
            // The icon follows the new state, with a dark or light variant chosen by the current
            // theme; the privacy dialog callbacks set the same icons.
            agreementCheckbox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.checkedDark : LoginIcons.checkedLight);
        } else {
            agreementCheckbox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.uncheckedDark : LoginIcons.uncheckedLight);
        }
    }

    public final void bindClickListeners() {
        // Binds close, QQ, WeChat and switch-account in that order; bindKwaiLogin, called next in
        // onBind, may then hide the third-party buttons.
        bindCloseButton();
        bindQqLogin();
        bindWechatLogin();
        bindSwitchAccountClick();
    }

    public final void bindQqLogin() {
        boolean isLogin = ComponentManager.getComponent(LoginComponent.class).isLoggedIn();
        // The button is hidden, with no listener, when QQ is not installed, the component is not
        // logged in, or LoginHelper.isLoginAllowed() returns true. Example: QQ installed, logged
        // in and isLoginAllowed() false gives a visible button with a listener.
        if (!ApkInstaller.isQqInstalled(getContext()) || !isLogin || LoginHelper.isLoginAllowed()) {
            qqLoginButton.setVisibility(View.GONE);
            return;
        }

        qqLoginButton.setOnClickListener(new SafeClickListener(v -> onQqLoginClick(v)));
    }

    public final void bindKwaiLogin() {
        // The Kwai container always gets its listener, and the switch-account button is always
        // made visible here, whatever state the third-party checks leave.
        kwaiLoginContainer.setOnClickListener(new SafeClickListener(this::onKwaiLoginClick));

      
        switchAccountButton.setVisibility(View.VISIBLE); 
        kwaiLoginText.setText("\u5feb\u624b\u4e00\u952e\u767b\u5f55"); 
        
        if (LoginHelper.isProtocolRejected()) {
            wechatLoginButton.setVisibility(View.GONE);
            qqLoginButton.setVisibility(View.GONE);
        }
    }

    public final void bindWechatLogin() {
        boolean isLogin = ComponentManager.getComponent(LoginComponent.class).isLoggedIn();
        // WeChat needs only an install and a logged-in state; unlike QQ, it has no
        // isLoginAllowed() check.
        if (!ApkInstaller.isWeChatInstalled(getContext()) || !isLogin) {
            wechatLoginButton.setVisibility(View.GONE);
            return;
        }

        wechatLoginButton.setOnClickListener(new SafeClickListener(v -> onWechatLoginClick(v)));
    }

    public final void bindCloseButton() {
        closeButton.setOnClickListener(new SafeClickListener(v -> onExitClick(v)));
    }

    private void onExitClick(View v) {
        // The exit click is reported before the activity finishes.
        reportExitLoginClick();
        finishActivity();
    }

    public final void reportExitLoginClick() {
        ConanReporter.reportClick(
                ClickMetaData.obtain()
                        .setPageName("TUBE_KWAI_ACCOUNT_LOGIN_PAGE")
                        .setElementName("TUBE_EXIT_LOGIN_BUTTON")
                        .setElementParams(ConanRequestParams.create().toJsonString())
        );
    }

    private void onKwaiLoginClick(View view) {
        // The click is reported with the current label text before the agreement check, so it is
        // logged even if the user then declines the privacy dialog.
        reportKwaiLoginClick(kwaiLoginText.getText().toString());
      
        // Without agreement, the privacy dialog decides: success sets agreed, shows the checked
        // icon and starts the login, while cancel keeps agreed false with the unchecked icon. With
        // no activity, only a toast is shown. The return keeps the login from starting directly.
        if (!agreed) {
            Activity activity = getActivity(); 
            if (activity != null) {
                PrivacyHelper.checkPrivacy(activity, new LoginCancelableCallback() {
                    @Override
                    public void onCancel() {
                        agreed = false; 
                        agreementCheckbox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.uncheckedDark : LoginIcons.uncheckedLight); 
                    }

                    @Override
                    public void onSuccess() {
                        agreed = true; 
                        agreementCheckbox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.checkedDark : LoginIcons.checkedLight); 
                        startKwaiLogin();
                    }
                });
            } else {
                ToastUtils.showToast("\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\u534f\u8bae"); 
            }
            return;
        }
        startKwaiLogin();
    }

    public final void reportKwaiLoginClick(String elementContent) {
        ConanRequestParams requestParams = ConanRequestParams.create()
                .setRawData(elementContent)
                .setOffsetIndex("FIRST");
        if (!TextUtils.isEmpty("KWAI")) {
            requestParams.setDetailUrl2("KWAI");
        }
        ConanReporter.reportClick(
                ClickMetaData.obtain()
                        .setPageName("TUBE_KWAI_ACCOUNT_LOGIN_PAGE")
                        .setElementName("TUBE_KWAI_LOGIN_BUTTON")
                        .setElementParams(requestParams.toJsonString())
        );
    }


    public final void startKwaiLogin() {
        // Checks run in order: loading, then network, then whether Kuaishou is installed. Each
        // failing check returns before loading is set, so no animation or timeout is started.
        if (loading) return;
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            ToastUtils.showToast("\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u91cd\u8bd5");
            return;
        }

        if (!ApkInstaller.isKuaishouInstalled(getContext())) {
            ToastUtils.showToast("\u5feb\u624b\u672a\u5b89\u88c5");
            return;
        }

        loading = true;
        // Passes false, so the Kwai path animates thirdLoginAnimView; the QQ and WeChat paths pass
        // true and animate kwaiLoadingAnimView.
        showLoginLoading(false);

        boolean isLogin = ComponentManager.getComponent(LoginComponent.class).isLoggedIn();
        CommercialReporter.report(
                LoginMonitorMsg.create()
                        .setEventId("1")
                        .setPlatform("KUAISHOU")
        );
       
        // The negated logged-in state is passed as the second argument, and the outcome arrives
        // through kwaiLoginListener.
        LoginManager.getInstance().loginWithKwai( 
                getActivity(), 
                !isLogin, 
                kwaiLoginListener
        );
    }

    public final void finishActivity() {
        // Finishes only when an activity is attached; otherwise nothing happens.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Called with "QQ_LOGIN" or "WECHAT_LOGIN" as the page source by the two third-party click
     * handlers.
     */
    public final void reportThirdLoginClick(String pageSource) {
        ConanReporter.reportClick(
                ClickMetaData.obtain()
                        .setPageName("TUBE_KWAI_ACCOUNT_LOGIN_PAGE")
                        .setElementName("TUBE_THIRD_LOGIN_BUTTON")
                        .setElementParams(
                                ConanRequestParams.create()
                                        .setPageSource(pageSource)
                                        .toJsonString()
                        )
        );
    }

    public final void reportLoginResult(boolean success, String account, String detailUrl, String message) {
        ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
        // The result package carries a message only on failure; a success sends an empty package.
        if (!success) {
            resultPackage.message = message;
        }

        ConanReporter.reportEvent(
                LogEventBuilder2.create()
                        .setSceneCode(success ? 7 : 8)
                        .setAction2("TUBE_LOGIN_OR_SIGNUP")
                        .setElementParams(
                                ConanRequestParams.create()
                                        .setTubeId2(account)
                                        .setReportId("LOGIN")
                                        .setExtraParam2(detailUrl)
                                        .toJsonString()
                        )
                        .setPage2("TUBE_KWAI_ACCOUNT_LOGIN_PAGE")
                        .setResultPackage(resultPackage)
        );
    }

    /**
     * Checks loading and network only, since the QQ install is checked in onQqLoginClick. The
     * outcome comes through authListener; only an exception thrown synchronously by authQQ goes to
     * onLoginError.
     */
    public final void startQqLogin() {
        if (loading) return;
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            ToastUtils.showToast("\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u91cd\u8bd5");
            return;
        }

        loading = true;
        showLoginLoading(true);
        CommercialReporter.report(
                LoginMonitorMsg.create()
                        .setEventId("1")
                        .setPlatform("QQ")
        );
        try {
            LoginManager.getInstance().authQQ(getActivity());
        } catch (Throwable e) {
            onLoginError("QQ", e);
        }
    }

    /**
     * Same flow as startQqLogin: no install check here, the result through authListener, and a
     * synchronous throw handled by onLoginError with platform "WECHAT".
     */
    public final void startWechatLogin() {
        if (loading) return;
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            ToastUtils.showToast("\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u91cd\u8bd5");
            return;
        }
        

        loading = true;
        showLoginLoading(true);
        CommercialReporter.report(
                LoginMonitorMsg.create()
                        .setEventId("1")
                        .setPlatform("WECHAT")
        );

        try {
            LoginManager.getInstance().authWeChat(getActivity());
        } catch (Throwable e) {
            onLoginError("WECHAT", e);
        }
    }

    public final void showLoginLoading(boolean isThirdPartyLogin) {
        // True drives kwaiLoadingAnimView, which may be null and is then skipped; false drives
        // thirdLoginAnimView without a null check.
        if (isThirdPartyLogin) {
            if (kwaiLoadingAnimView != null) {
                kwaiLoadingAnimView.setRepeatCount(ValueAnimator.INFINITE);
                kwaiLoadingAnimView.setAnimation(LoginAnimations.loading); 
                kwaiLoadingAnimView.s();
                kwaiLoadingAnimView.r();
                // The icons and the label are hidden, and the animation view shown, only inside
                // onAnimationStart, so the swap waits for the start event; each call adds another
                // listener.
                kwaiLoadingAnimView.f(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        thirdPartyIcons.setVisibility(View.GONE);
                        kwaiLoginText.setVisibility(View.GONE);
                        kwaiLoadingAnimView.setVisibility(View.VISIBLE);
                    }
                    @Override public void onAnimationEnd(Animator animator) {}
                    @Override public void onAnimationCancel(Animator animator) {}
                    @Override public void onAnimationRepeat(Animator animator) {}
                });
            }
        } else {
            thirdLoginAnimView.setRepeatCount(ValueAnimator.INFINITE);
            thirdLoginAnimView.setAnimation(LoginAnimations.loading);
            thirdLoginAnimView.s();
            thirdLoginAnimView.r();
            thirdLoginAnimView.f(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    thirdPartyIcons.setVisibility(View.GONE);
                    kwaiLoginText.setVisibility(View.GONE);
                    thirdLoginAnimView.setVisibility(View.VISIBLE);
                }
                @Override public void onAnimationEnd(Animator animator) {}
                @Override public void onAnimationCancel(Animator animator) {}
                @Override public void onAnimationRepeat(Animator animator) {}
            });
        }
        // Posted on both branches, including when kwaiLoadingAnimView is null, so the UI is always
        // reset 3000 ms later unless onUnbind removes it first.
        ThreadUtils.postDelayed(timeoutRunnable, 3000);
    }


    public final void resetLoginUi() {
        // Can run more than once for one attempt, from a result callback and again from the
        // timeout; each run leaves the same state: not loading, icons and label visible, both
        // animation views gone.
        loading = false;
        thirdPartyIcons.setVisibility(View.VISIBLE);
        kwaiLoginText.setVisibility(View.VISIBLE);
        // Whether j() is called on thirdLoginAnimView, with an error log line, depends on what p()
        // returns.
        if (thirdLoginAnimView.p()) {
            Logger2.error(tag, "cancel lottie anim");
            thirdLoginAnimView.j();
        }
        thirdLoginAnimView.setVisibility(View.GONE);
        // Null-checked like in showLoginLoading; this view is hidden before its p() check, while
        // thirdLoginAnimView is hidden after.
        if (kwaiLoadingAnimView != null) {
            kwaiLoadingAnimView.setVisibility(View.GONE);
            if (kwaiLoadingAnimView.p()) {
                kwaiLoadingAnimView.j();
            }
        }
    }
    
    public final void prefetchUserInfo() {
        // Both callbacks are empty, so the prefetch result is ignored and never delays or changes
        // the login flow.
        LoginRequestHelper.prefetch(new LoginRequestHelper.LoginRequestCallback() {
            @Override
            public void onSuccess() {}

            @Override
            public void onError() {}
        });
    }

  
    /**
     * Runs through ThreadUtils.runOnMain, since it shows a toast and changes views; the login
     * manager is notified with the tokens from the parsed model before the page finishes.
     */
    public final void onThirdLoginSuccess(ThirdLoginModel thirdLoginModel) {
        loading = false;
        ToastUtils.showToast("\u767b\u5f55\u6210\u529f"); 
        resetLoginUi();
        prefetchUserInfo(); 

        // The parsed platform type is used as the account, and the message is empty because only
        // failures carry one.
        reportLoginResult(true, thirdLoginModel.type, "", ""); 

        // The parsed model's fields are passed as they are, with no null checks here, and the last
        // argument is an empty string.
        model.loginManager.notifyLoginSuccess(thirdLoginModel.type, thirdLoginModel.passToken, thirdLoginModel.serviceToken,
                thirdLoginModel.userId, thirdLoginModel.nickName, thirdLoginModel.userAvatar, "");
      
        CommercialReporter.report(
                LoginMonitorMsg.create()
                        .setEventId("4")
                        .setPlatform(thirdLoginModel.type)
        );
        finishActivity(); 
    }


    /**
     * Reached only from the catch blocks in startQqLogin and startWechatLogin. The exception text
     * goes only to the monitor event; the manager and the toast get the fixed failure text, and no
     * result event is reported.
     */
    public final void onLoginError(String platform, Throwable e) {
        loading = false;
        resetLoginUi();
        CommercialReporter.report(
                LoginMonitorMsg.create()
                        .setEventId("41")
                        .setPlatform(platform)
                        .setIsRealtime(true)
                        .setErrorMsg(e == null ? "" : e.getMessage())
        );
        String errorMsg = "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
        model.loginManager.notifyLoginFailure(errorMsg);
        ToastUtils.showToast(errorMsg);
    }


    private void onQqLoginClick(View v) {
        // QQ checks the install before reporting the click, so no click event is logged when QQ is
        // missing.
        if (!ApkInstaller.isQqInstalled(getContext())) {
            ToastUtils.showToast("QQ\u672a\u5b89\u88c5");
            return;
        }
        reportThirdLoginClick("QQ_LOGIN");

        if (!agreed) {
            Activity activity = getActivity();
            if (activity != null) {
                PrivacyHelper.checkPrivacy(activity, new LoginCancelableCallback() {
                    @Override
                    public void onCancel() {
                        agreed = false;
                        agreementCheckbox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.uncheckedDark : LoginIcons.uncheckedLight);
                    }

                    @Override
                    public void onSuccess() {
                        agreed = true;
                        agreementCheckbox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.checkedDark : LoginIcons.checkedLight);
                        startQqLogin();
                    }
                });
            } else {
                ToastUtils.showToast("\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\u534f\u8bae");
            }
            return;
        }
        startQqLogin();
    }

    private void onWechatLoginClick(View v) {
        // WeChat reports the click before checking the install, so a click is logged even when the
        // toast then says WeChat is missing.
        reportThirdLoginClick("WECHAT_LOGIN");

        if (!ApkInstaller.isWeChatInstalled(getContext())) {
            ToastUtils.showToast("\u5fae\u4fe1\u672a\u5b89\u88c5");
            return;
        }

        if (!agreed) {
            Activity activity = getActivity();
            if (activity != null) {
                PrivacyHelper.checkPrivacy(activity, new LoginCancelableCallback() {
                    @Override
                    public void onCancel() {
                        agreed = false;
                        agreementCheckbox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.uncheckedDark : LoginIcons.uncheckedLight);
                    }

                    @Override
                    public void onSuccess() {
                        agreed = true;
                        agreementCheckbox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.checkedDark : LoginIcons.checkedLight);
                        startWechatLogin();
                    }
                });
            } else {
                ToastUtils.showToast("\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\u534f\u8bae");
            }
            return;
        }
        startWechatLogin();
    }
}
