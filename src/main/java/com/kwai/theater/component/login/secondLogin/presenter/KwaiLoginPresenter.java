/*
 * Drives a returning-user login screen that shows the last account's avatar, name and last login
 * method, and lets the user log in again the same way, switch account or close. onBind reads the
 * last login type, decides whether one-key phone login can be offered, binds the buttons and asks
 * the login service for a security phone. If that lookup succeeds, the login button's handler is
 * replaced by loginWithPrivacy. A tap passes an agreement gate built on the agreed flag and a
 * dialog, then loginByType dispatches to phone, one-key phone, WeChat, QQ or Kuaishou login. All
 * paths share the loggingIn flag, the loading animation and a three-second timeout, and most
 * result callbacks end in resetLoginState, reporting and finishing the activity.
 */
package com.kwai.theater.component.login.secondLogin.presenter;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.api.host.login.IAuthThirdLoginListener;
import com.kwai.theater.api.host.login.IFetchPhoneTokenListener;
import com.kwai.theater.api.host.login.IGetSecurityPhoneListener;
import com.kwai.theater.api.host.login.IKwaiLoginListener;
import com.kwai.theater.component.api.login.LoginCancelableCallback;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.KSCornerImageView;
import com.kwai.theater.component.login.LoginAnimations;
import com.kwai.theater.component.login.LoginColors;
import com.kwai.theater.component.login.LoginHelper;
import com.kwai.theater.component.login.LoginIcons;
import com.kwai.theater.component.login.LoginResIds;
import com.kwai.theater.component.login.activity.PhoneLoginActivityImpl;
import com.kwai.theater.component.login.activity.LoginPageLauncher;
import com.kwai.theater.component.login.onKey.OneKeyAgreementDialog;
import com.kwai.theater.component.login.privacy.PrivacyAgreementDialog;
import com.kwai.theater.component.login.request.UserInfoRequest;
import com.kwai.theater.component.login.secondLogin.mvp.SecondLoginCallerContext;
import com.kwai.theater.component.login.widget.LoginProtocolText;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.LogEventBuilder2;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.base.login.LoginMonitorInfo;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.event.ThirdLoginModel;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.logging.JsonHelper;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.core.utils.ApkInstaller;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.NetworkUtils2;

import java.util.Objects;

public class KwaiLoginPresenter extends Presenter {
    public final String TAG = "KwaiLoginPresenter";
    /**
     * Set from the caller context in onBind. Its loginService is used for the security phone
     * lookup, the carrier type, phone tokens and success or failure notifications, so nothing that
     * touches it may run before onBind assigns it.
     */
    public SecondLoginCallerContext view;
    public ImageView closeButton;
    public LinearLayout loginLayout;
    public TextView agreementText;
    public TextView phoneText;
    public ViewGroup switchAccountView;
    public LottieAnimationView loadingView;
    public ImageView agreeCheckBox;
    public KSCornerImageView avatarView;
    public TextView nameText;
    public TextView lastLoginText;
    public ImageView lastLoginIcon;
    public IAuthThirdLoginListener authLoginListener;
    /**
     * Starts as the stored last login type and selects the branch in bindUserInfo,
     * loginWithPrivacy and loginByType. fallbackToPhone only ever changes it from ONE_KEY_PHONE to
     * PHONE.
     */
    public String loginType;
    /**
     * Re-entry guard: it is checked by loginWithPrivacy, each loginWith method and onAgreeClick.
     * Only the Kuaishou, WeChat and QQ paths set it, and resetLoginState clears it.
     */
    public boolean loggingIn;
    /**
     * Whether the user has accepted the agreement, toggled by the check box or set by either
     * agreement dialog. It is not persisted, so every bind starts unagreed.
     */
    public boolean agreed;
    /**
     * The state value returned by getSecurityPhone, handed back unchanged to fetchPhoneToken. It
     * stays 0 if the lookup never succeeded.
     */
    public int securityPhoneState;
    /**
     * Limits the 102001 retry in fetchSecurityPhone to a single extra request per presenter.
     */
    public boolean securityPhoneRetried = false;
    /**
     * True only when the last login was one-key phone, tube login is active and the carrier type
     * is nonzero. A failed security phone lookup clears it.
     */
    public boolean oneKeyAvailable;

    /**
     * Posted by showLoading. If no login callback has arrived within the delay, it hides the
     * spinner and clears loggingIn, so the user can tap again even though a late callback may
     * still arrive.
     */
    private final TaskRunnable loadingTimeoutTask = new TaskRunnable() {
        @Override
        public void doTask() {
            resetLoginState();
        }
    };

    /**
     * Runs one second after a security phone request. It acts only if oneKeyAvailable has been
     * cleared by then, downgrading loginType to PHONE.
     */
    public final TaskRunnable checkSecurityPhoneTask = new TaskRunnable() {
        @Override
        public void doTask() {
            if (!oneKeyAvailable) {
                fallbackToPhone();
            }
        }
    };

    /**
     * Receives the Kuaishou result. Every branch calls resetLoginState, and only onLoginSuccess
     * finishes the activity.
     */
    public final IKwaiLoginListener kwaiLoginListener =
            new IKwaiLoginListener() {
                @Override
                public void onLoginCancel() {
                    loggingIn = false;
                    resetLoginState();
                    String msg = "已取消登录";
                    ToastUtils.show(msg);
                    CommercialReporter.report(LoginMonitorInfo.create().setStatus("81").setErrorMsg(msg));
                    reportLoginResult(false, "KUAISHOU", "AUTH", msg);
                }

                @Override
                public void onLoginFailed(Throwable e) {
                    loggingIn = false;
                    resetLoginState();
                    // Read after the failure. A monitor event is always sent, but the result event
                    // and the toast are skipped when a user is still logged in.
                    boolean isLoggedIn = ComponentManager.getComponent(LoginComponent.class).isLoggedIn();
                    CommercialReporter.report(LoginMonitorInfo.create().setStatus("41").setLoginType("KUAISHOU").setIsRealtime(true).setErrorMsg(e == null ? "" : e.getMessage()));
                    if (!isLoggedIn) {
                        reportLoginResult(false, "KUAISHOU", "AUTH", e == null ? "" : e.getMessage());
                        ToastUtils.show("登录失败，请稍后再试");
                    }
                }

                @Override
                public void onLoginSuccess(String sk, String st,
                                           String userId, String userName) {
                    loggingIn = false;
                    ToastUtils.show("登录成功");
                    resetLoginState();
                    refreshUserInfo();
                    CommercialReporter.report(LoginMonitorInfo.create().setStatus("4").setLoginType("KUAISHOU"));
                    reportLoginResult(true, "KUAISHOU", "", "");
                    // Finishing last means the refresh request and both reports are issued before
                    // the screen goes away.
                    finishActivity();
                }

                @Override
                public void onLoginFailed(String state, int errorCode, String errorMessage) {
                    loggingIn = false;
                    resetLoginState();
                    CommercialReporter.report(LoginMonitorInfo.create().setStatus("41").setLoginType("KUAISHOU").setIsRealtime(true).setErrorCode(errorCode).setErrorMsg(errorMessage));
                    reportLoginResult(false, "KUAISHOU", "AUTH", errorMessage);
                    ToastUtils.show("登录失败，请稍后再试");
                    Logger2.info(TAG, "kwai login error reason:" + errorMessage);
                }
            };

    @Override
    public void onBind() {
        super.onBind();
        // Must come first, because updateOneKeyAvailable and fetchSecurityPhone read
        // view.loginService. The views looked up in onCreate must already be set for the bind
        // calls that follow.
        this.view = (SecondLoginCallerContext) getCallerContext();
        loginType = AppUtils.getLastLoginType();
        // loginType must be non-null here because equals is called on it. For example, last type
        // ONE_KEY_PHONE with tube login on passes true, and the carrier type then decides
        // availability. Any other type passes false.
        updateOneKeyAvailable(loginType.equals("ONE_KEY_PHONE") && LoginHelper.isTubeLogin());
        bindUserInfo();
        bindAllClicks();
        // Runs after bindAllClicks, so a successful lookup can replace the login button listener
        // that bindLoginButton set.
        fetchSecurityPhone();
        initAgreementText();
        bindAgreeButton();
        // The third-party listener is built and registered only when already logged in. onUnbind
        // unregisters it whenever one was built, whatever the login state is by then.
        if (ComponentManager.getComponent(LoginComponent.class).isLoggedIn()) {
            try {
                authLoginListener = new IAuthThirdLoginListener() {
                    @Override
                    public void onLoginSuccess(String jsonResult) {
                        // Results whose JSON parses to null are dropped silently, with no reset or
                        // report.
                        ThirdLoginModel loginModel = JsonHelper.gson.fromJson(jsonResult, ThirdLoginModel.class);
                        if (loginModel == null) {
                            return;
                        }
                        // The callback thread is not assumed, so UI work and finishing are moved
                        // to the UI thread.
                        ThreadUtils.runOnUiThread(new TaskRunnable() {
                            @Override
                            public void doTask() {
                                handleThirdLoginSuccess(loginModel);
                            }
                        });
                    }

                    @Override
                    public void onLoginFailed(String jsonResult, Throwable ex) {
                        ThirdLoginModel loginModel = JsonHelper.gson.fromJson(jsonResult, ThirdLoginModel.class);
                        if (loginModel == null) {
                            return;
                        }
                        CommercialReporter.report(LoginMonitorInfo.create().setStatus("2").setLoginType(loginModel.type).setErrorMsg(ex == null ? "" : ex.getMessage()));
                        ThreadUtils.runOnUiThread(new TaskRunnable() {
                            @Override
                            public void doTask() {
                                // A failed third-party login opens the phone login page with the
                                // parsed model and closes this screen.
                                LoginActivityLauncher.start(getContext(), loginModel);
                                finishActivity();
                            }
                        });
                    }

                    @Override
                    public void onAuthFailed(String jsonResult, Throwable ex) {
                        ThirdLoginModel loginModel = JsonHelper.gson.fromJson(jsonResult, ThirdLoginModel.class);
                        if (loginModel == null) {
                            return;
                        }
                        CommercialReporter.report(LoginMonitorInfo.create().setStatus("21").setLoginType(loginModel.type).setIsRealtime(true)
                                .setErrorMsg(ex == null ? "" : ex.getMessage()));
                        // Only a toast and a result event follow an auth failure. The loading
                        // state is left for resetLoginState or the timeout to clear.
                        ThreadUtils.postOnUiThread(
                                new TaskRunnable() {
                                    @Override
                                    public void doTask() {
                                        ToastUtils.show("已取消授权");
                                        reportLoginResult(false, loginModel.type, "AUTH", ex == null ? "" : ex.getMessage());
                                    }
                                });
                    }
                };
            } catch (Throwable ignored) {
            }
            LoginManager.getInstance().registerThirdLogin(authLoginListener);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // All views come from the layout here, and the bind methods assume none of them is null.
        closeButton = findViewById(LoginResIds.closeButton);
        loginLayout = findViewById(LoginResIds.loginLayout);
        agreementText = findViewById(LoginResIds.agreementText);
        phoneText = findViewById(LoginResIds.phoneText);
        switchAccountView = findViewById(LoginResIds.switchAccountLayout);
        loadingView = findViewById(LoginResIds.loadingView);
        agreeCheckBox = findViewById(LoginResIds.agreeCheckBox);
        avatarView = findViewById(LoginResIds.avatarView);
        nameText = findViewById(LoginResIds.nameText);
        lastLoginIcon = findViewById(LoginResIds.lastLoginIcon);
        lastLoginText = findViewById(LoginResIds.lastLoginText);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Pending delayed tasks are cancelled so that neither runs against an unbound presenter or
        // its views.
        ThreadUtils.removeUiThreadTask(checkSecurityPhoneTask);
        ThreadUtils.removeUiThreadTask(loadingTimeoutTask);
        if (authLoginListener != null) {
            LoginManager.getInstance().unRegisterThirdLogin(authLoginListener);
            authLoginListener = null;
        }
    }

    public final void bindAllClicks() {
        bindCloseButton();
        bindLoginButton();
        bindSwitchAccount();
    }

    public final void fetchSecurityPhone() {
        // When one-key login is not available, no request is sent and the type is downgraded
        // straight away.
        if (oneKeyAvailable) {
            view.loginService.getSecurityPhone(new IGetSecurityPhoneListener() {
                @Override
                public void onSuccess(int state, String securityPhone, String protocolName, String logoUrl) {
                    securityPhoneState = state;
                    // A successful lookup swaps the login button over to loginWithPrivacy with the
                    // operator's protocol name and logo URL.
                    bindLoginClick(protocolName, logoUrl);
                }

                @Override
                public void onFailed(String ret, String msg) {
                    // 返回 102001 时只重试一次
                    if (Objects.equals(ret, "102001")
                            && !securityPhoneRetried) {
                        // The flag is set before the recursive call, so a second 102001 falls
                        // through to the fallback below.
                        securityPhoneRetried = true;
                        fetchSecurityPhone();
                        return;
                    }
                    // Clearing availability also makes the one-key case of loginByType show its
                    // unsupported toast instead of requesting a token.
                    oneKeyAvailable = false;
                    fallbackToPhone();
                }
            });
            // Every call, the retry included, posts the check task again.
            ThreadUtils.runOnUiThreadDelay(checkSecurityPhoneTask, 1000L);
        } else {
            fallbackToPhone();
        }
    }

    @SuppressLint("SetTextI18n")
    public final void bindUserInfo() {
        // 使用 Glide 加载头像
        Drawable defaultAvatarDrawable = ContextCompat.getDrawable(getContext(), LoginIcons.defaultAvatar);
        // The same default drawable serves as placeholder and error image, so a missing or failed
        // avatar URL still shows an avatar.
        com.kwad.sdk.glide.Glide.with(ServiceProvider.getContext())
                .load(AppUtils.getUserAvatar())
                .placeholder(defaultAvatarDrawable)
                .error(defaultAvatarDrawable)
                .into(avatarView);

        nameText.setText(AppUtils.getUserName());
        // PHONE and ONE_KEY_PHONE share the phone label. This runs before fetchSecurityPhone, so a
        // later fallback does not change what is shown.
        switch (loginType) {
            case "PHONE":
            case "ONE_KEY_PHONE":
                lastLoginIcon.setImageResource(LoginIcons.phoneIcon);
                lastLoginText.setText("上次通过手机号登录该账号");
                break;
            case "WECHAT":
                lastLoginIcon.setImageResource(LoginIcons.wechatIcon);
                lastLoginText.setText("上次通过微信登录该账号");
                break;
            case "QQ":
                lastLoginIcon.setImageResource(LoginIcons.qqIcon);
                lastLoginText.setText("上次通过QQ登录该账号");
                break;
            case "KUAISHOU":
                lastLoginIcon.setImageResource(LoginIcons.kuaishouIcon);
                lastLoginText.setText("上次通过快手登录该账号");
                break;
            // Unknown types leave the icon and text as the layout defines them.
            default:
        }
    }

    public final void initAgreementText() {
        // LinkMovementMethod is what makes the link spans in the protocol text respond to taps.
        agreementText.setText(LoginProtocolText.Companion.getProtocolText(true));
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        int mobileAuthThirdNameColor = ThemeUtils.isDarkTheme() ? ContextCompat.getColor(ServiceProvider.getContext(), LoginColors.agreementTextDark) : Color.parseColor("#9C9C9C");
        agreementText.setTextColor(mobileAuthThirdNameColor);
        // A fully transparent highlight hides the selection colour that would otherwise flash over
        // a tapped link.
        agreementText.setHighlightColor(Color.parseColor("#00000000"));
    }

    public final void bindLoginClick(String protocolName, String logoUrl) {
        // SafeClickListener wraps the lambda, and the protocol name and logo URL are captured for
        // the later token request.
        loginLayout.setOnClickListener(new SafeClickListener(v -> loginWithPrivacy(protocolName, logoUrl, v)));
    }

    public final void updateOneKeyAvailable(Boolean oneKeyAsyncResult) {
        // The Boolean is unboxed, so passing null would throw.
        if (!oneKeyAsyncResult) {
            oneKeyAvailable = false;
            return;
        }
        // A carrier type of 0 means no one-key login. Any other value enables it.
        boolean flag = view.loginService.getCarrierType() != 0;
        oneKeyAvailable = flag;
    }

    public final void fallbackToPhone() {
        // Empty types and every type but ONE_KEY_PHONE are left unchanged.
        if (TextUtils.isEmpty(loginType) || !loginType.equals("ONE_KEY_PHONE")) {
            return;
        }
        loginType = "PHONE";
    }

    private void loginWithPrivacy(String protocolName, String logoUrl, View v) {
        // A tap during an ongoing login is ignored.
        if (loggingIn) {
            return;
        }
        // PHONE goes to the phone branch. ONE_KEY_PHONE also goes there unless tube login is on
        // and the operator type is nonzero. WeChat, QQ and Kuaishou always take the agreement
        // branch. For example, ONE_KEY_PHONE with operator type 0 opens the phone login page.
        if (!Objects.equals(loginType, "PHONE") && (!loginType.equals("ONE_KEY_PHONE") || (LoginHelper.isTubeLogin() && LoginManager.getInstance().getOperatorType() != 0))) {
            if (!agreed) {
                Activity currentAct = getActivity();
                if (currentAct != null) {
                    // Accepting the dialog marks the box as checked and continues the login at
                    // once. Cancelling leaves it unchecked and does nothing more.
                    PrivacyAgreementDialog.show(currentAct, new LoginCancelableCallback() {
                        @Override
                        public void onSuccess() {
                            agreed = true;
                            agreeCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.agreeCheckedDark : LoginIcons.agreeChecked);
                            loginByType(protocolName, logoUrl);
                        }

                        @Override
                        public void onCancel() {
                            agreed = false;
                            agreeCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.agreeUncheckedDark : LoginIcons.agreeUnchecked);
                        }
                    });
                } else {
                    // Without an activity to host the dialog, only a hint toast is shown and no
                    // login starts.
                    ToastUtils.show("请先阅读并同意协议");
                }
                return;
            } else {
                loginByType(protocolName, logoUrl);
            }
        } else { // phone login
            // Unlike the PHONE case of loginByType, this branch does not finish the current
            // activity and does not check agreement.
            reportLoginClick(phoneText.getText().toString(), "PHONE");
            ThirdLoginModel loginModel = new ThirdLoginModel();
            loginModel.type = "PHONE";
            loginModel.phoneNumber = AppUtils.getLastLoginPhone();
            CommercialReporter.report(LoginMonitorInfo.create().setStatus("1").setLoginType("PHONE"));
            LoginActivityLauncher.start(ServiceProvider.getContext(), loginModel);
        }
    }

    public final void loginByType(String protocolName, String logoUrl) {
        // The second parameter of reportLoginClick names the method. Each case reports before it
        // acts.
        switch (loginType) {
            case "PHONE":
                reportLoginClick(phoneText.getText().toString(), "PHONE");
                ThirdLoginModel loginModel = new ThirdLoginModel();
                loginModel.type = "PHONE";
                loginModel.phoneNumber = AppUtils.getLastLoginPhone();
                CommercialReporter.report(LoginMonitorInfo.create().setStatus("1").setLoginType("PHONE"));
                LoginActivityLauncher.start(ServiceProvider.getContext(), loginModel);
                // The phone login page takes over, so this screen closes.
                finishActivity();
                break;
            case "ONE_KEY_PHONE":
                // The click is reported even when the availability check below stops the login.
                reportLoginClick(phoneText.getText().toString(), "QUICK_PHONE");
                if (!oneKeyAvailable) {
                    ToastUtils.show("暂不支持一键登录");
                    return;
                }
                loginWithOneKeyPhone(protocolName, logoUrl);
                break;
            case "WECHAT":
                reportLoginClick(phoneText.getText().toString(), "WECAHT");
                loginWithWechat();
                break;
            case "QQ":
                reportLoginClick(phoneText.getText().toString(), "QQ");
                loginWithQq();
                break;
            case "KUAISHOU":
                reportLoginClick(phoneText.getText().toString(), "KWAI");
                loginWithKuaishou();
                break;
            default:
                break;
        }
    }

    public final void loginWithKuaishou() {
        if (loggingIn) {
            return;
        }
        // Network first, then whether the app is installed. Each failing check only shows a toast,
        // leaving loggingIn and the spinner untouched.
        if (NetworkUtils2.isNetworkConnected(getContext())) {
            //如果手机没有安装快手，直接提示并返回
            if (ApkInstaller.isKwaiInstalled(getContext())) {
                // The flag and the spinner are set before the SDK call, so the timeout and the
                // listener both have state to reset.
                loggingIn = true;
                showLoading();
                boolean isLoggedIn = ComponentManager.getComponent(LoginComponent.class).isLoggedIn();
                CommercialReporter.report(LoginMonitorInfo.create().setStatus("1").setLoginType("KUAISHOU"));
                // The second argument is true when no user is currently logged in.
                LoginManager.getInstance().loginWithKwai(getActivity(), !isLoggedIn, kwaiLoginListener);
            } else {
                ToastUtils.show("快手未安装");
            }
        } else {
            ToastUtils.show("请连接网络后重试");
        }
    }

    public final void loginWithWechat() {
        if (loggingIn) {
            return;
        }
        if (NetworkUtils2.isNetworkConnected(getContext())) {
            if (ApkInstaller.isWechatInstalled(getContext())) {
                loggingIn = true;
                showLoading();
                CommercialReporter.report(LoginMonitorInfo.create().setStatus("1").setLoginType("WECHAT"));
                // A synchronous throw from the auth call is turned into the common error path.
                // Asynchronous results arrive through authLoginListener.
                try {
                    LoginManager.getInstance().authWeChat(getActivity());
                } catch (Throwable t) {
                    onLoginError("WECHAT", t);
                }
            } else {
                ToastUtils.show("微信未安装");
            }
        } else {
            ToastUtils.show("请连接网络后重试");
        }
    }

    public final void loginWithQq() {
        if (loggingIn) {
            return;
        }
        if (NetworkUtils2.isNetworkConnected(getContext())) {
            if (ApkInstaller.isQqInstalled(getContext())) {
                loggingIn = true;
                showLoading();
                CommercialReporter.report(LoginMonitorInfo.create().setStatus("1").setLoginType("QQ"));
                try {
                    LoginManager.getInstance().authQQ(getActivity());
                } catch (Throwable t) {
                    onLoginError("QQ", t);
                }
            } else {
                ToastUtils.show("QQ未安装");
            }
        } else {
            ToastUtils.show("请连接网络后重试");
        }
    }

    public final void loginWithOneKeyPhone(String protocolName, String logoUrl) {
        // Neither loggingIn nor the spinner is set on this path. The operator token is exchanged
        // for a login in the success callback.
        view.loginService.fetchPhoneToken(securityPhoneState, logoUrl, protocolName, new IFetchPhoneTokenListener() {
            @Override
            public void onSuccess(int carrier, String newCarrier, String token) {
                LoginManager.getInstance().loginWithOneKeyPhone("", carrier, newCarrier, token, new LoginManager.PhoneLoginCallback() {
                    @Override
                    public void onSuccess() {
                        loggingIn = false;
                        resetLoginState();
                        ToastUtils.show("登录成功");
                        refreshUserInfo();
                        // This success path finishes the activity directly and does not call
                        // reportLoginResult.
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                        CommercialReporter.report(LoginMonitorInfo.create().setStatus("4"));
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        loggingIn = false;
                        resetLoginState();
                        ToastUtils.show("登录错误请重试");
                        CommercialReporter.report(LoginMonitorInfo.create().setStatus("71").setLoginType("PHONE").setIsRealtime(true)
                                .setErrorMsg(e == null ? "" : e.getMessage()));
                    }
                });
            }

            @Override
            public void onFailed() {
                // Only a toast is shown when the token fetch fails, and no state is reset.
                ThreadUtils.runOnUiThread(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        ToastUtils.show("一键登录授权失败");
                    }
                });
            }
        });
    }

    public final void handleThirdLoginSuccess(ThirdLoginModel loginModel) {
        // Shared by third-party success callbacks, after the JSON has been parsed and moved to the
        // UI thread.
        loggingIn = false;
        resetLoginState();
        refreshUserInfo();
        ToastUtils.show("登录成功");
        reportLoginResult(true, loginModel.type, "", "");
        // The tokens and profile from the parsed model are passed to the login service before the
        // screen finishes.
        view.loginService.notifyLoginSuccess(loginModel.type, loginModel.passToken, loginModel.serviceToken, loginModel.userId, loginModel.nickName,
                loginModel.userAvatar, "");
        CommercialReporter.report(LoginMonitorInfo.create().setStatus("4").setLoginType(loginModel.type));
        finishActivity();
    }

    /**
     * Safe to call when the presenter no longer has an activity, in which case nothing happens.
     */
    public final void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void onCloseClick(View v) {
        reportExitLogin();
        finishActivity();
    }

    /**
     * Used when starting a WeChat or QQ auth throws. The service is told of the failure as well as
     * the user.
     */
    public final void onLoginError(String platform, Throwable t) {
        loggingIn = false;
        resetLoginState();
        CommercialReporter.report(LoginMonitorInfo.create().setStatus("41").setLoginType(platform)
                .setIsRealtime(true).setErrorMsg(t == null ? "" : t.getMessage()));
        view.loginService.notifyLoginFailed("登录失败，请稍后再试");
        ToastUtils.show("登录失败，请稍后再试");
    }

    /**
     * Called by every success and failure path that reaches it and by the timeout task, so it must
     * work when no animation is running.
     */
    public final void resetLoginState() {
        loggingIn = false;
        phoneText.setVisibility(View.VISIBLE);
        if (loadingView.p()) {
            Logger2.info(TAG, "cancel lottie anim");
            loadingView.j();
        }
        // Hidden unconditionally, whether or not the branch above ran.
        loadingView.setVisibility(View.GONE);
    }

    public final void bindLoginButton() {
        // Default handler until a security phone lookup succeeds. It goes through the one-key
        // agreement dialog and passes empty protocol and logo values.
        loginLayout.setOnClickListener(new SafeClickListener(this::onLoginButtonClick));
    }

    private void onLoginButtonClick(View v) {
        // Unlike loginWithPrivacy, this gate applies to every login type, phone included.
        if (!agreed) {
            Activity currentAct = getActivity();
            if (currentAct != null) {
                OneKeyAgreementDialog.show(currentAct, new LoginCancelableCallback() {
                    @Override
                    public void onSuccess() {
                        agreed = true;
                        agreeCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.agreeCheckedDark : LoginIcons.agreeChecked);
                        // Empty strings are passed on, so a one-key token request from this path
                        // carries no protocol name or logo URL.
                        loginByType("", "");
                    }

                    @Override
                    public void onCancel() {
                        agreed = false;
                        agreeCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.agreeUncheckedDark : LoginIcons.agreeUnchecked);
                    }
                });
            } else {
                ToastUtils.show("请先阅读并同意协议");
            }
            return;
        }
        loginByType("", "");
    }

    public final void bindAgreeButton() {
        agreeCheckBox.setOnClickListener(new SafeClickListener(this::onAgreeClick));
    }

    private void onAgreeClick(View v) {
        // The box is locked while a login is in progress.
        if (loggingIn) return;
        agreed = !agreed;
        if (agreed) {
            agreeCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.agreeCheckedDark : LoginIcons.agreeChecked);
        } else {
            agreeCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.agreeUncheckedDark : LoginIcons.agreeUnchecked);
        }
    }

    public final void bindCloseButton() {
        closeButton.setOnClickListener(new SafeClickListener(this::onCloseClick));
    }

    public final void reportExitLogin() {
        // The exit click carries an empty parameter object.
        ConanReporter.reportClick(ClickMetaData.obtain().setPageName("TUBE_KWAI_ACCOUNT_LOGIN_PAGE")
                .setElementName("TUBE_EXIT_LOGIN_BUTTON")
                .setElementParams(ConanRequestParams.create().toJsonString()));
    }

    public final void reportLoginClick(String btnText, String from) {
        // The button text is sent as raw data with the fixed offset index AGAIN. The method name
        // is added only when non-empty, and every caller here supplies one.
        ConanRequestParams conanRequestParams = ConanRequestParams.create()
                .setRawData(btnText)
                .setOffsetIndex("AGAIN");
        if (!TextUtils.isEmpty(from)) {
            conanRequestParams.setDetailUrl2(from);
        }
        ConanReporter.reportClick(ClickMetaData.obtain().setPageName("TUBE_KWAI_ACCOUNT_LOGIN_PAGE")
                .setElementName("TUBE_KWAI_LOGIN_BUTTON")
                .setElementParams(conanRequestParams.toJsonString()));
    }

    public final void reportLoginResult(boolean success, String loginType, String source, String errorInfo) {
        ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
        // The message is filled in only on failure, so success events carry an empty result
        // package.
        if (!success) {
            resultPackage.message = errorInfo;
        }
        // Scene code 7 marks success and 8 failure. Callers pass AUTH as the source on failures
        // and an empty source on success.
        ConanReporter.reportResult(LogEventBuilder2.create().setSceneCode(success ? 7 : 8)
                .setAction2("TUBE_LOGIN_OR_SIGNUP").setElementParams(ConanRequestParams.create().setTubeId2(loginType)
                        .setReportId("LOGIN").setExtraParam2(source).toJsonString())
                .setPage2("TUBE_KWAI_ACCOUNT_LOGIN_PAGE")
                .setResultPackage(resultPackage));
    }

    public final void bindSwitchAccount() {
        switchAccountView.setOnClickListener(new SafeClickListener(this::onSwitchAccountClick));
    }

    private void onSwitchAccountClick(View v) {
        // Opens the general login page and closes this one, so the back stack does not return
        // here.
        LoginPageLauncher.start(getContext(), true, false);
        finishActivity();
    }

    public final void refreshUserInfo() {
        // Fire-and-forget: both callbacks are empty, so a failed refresh does not affect the login
        // outcome.
        UserInfoRequest.request(new UserInfoRequest.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });
    }

    public final void showLoading() {
        // A repeat count of -1 makes the Lottie animation loop until it is stopped.
        loadingView.setRepeatCount(-1);
        loadingView.setAnimation(LoginAnimations.loadingAnimation);
        loadingView.r();
        // The phone text is swapped for the spinner only once the animation actually starts.
        // Earlier listeners are removed before the new one is added, so only one is on the view.
        loadingView.s();
        loadingView.f(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Runs on animation start, so a reset that happens first leaves the phone text
                // shown.
                phoneText.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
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
        // A three-second fallback resets the UI and the loggingIn flag in case no callback ever
        // arrives. The task is removed in onUnbind.
        ThreadUtils.removeUiThreadTask(loadingTimeoutTask);
        ThreadUtils.runOnUiThreadDelay(loadingTimeoutTask, 3000L);
    }
}
