/*
 * Drives a login page that offers one-tap carrier phone login, Kuaishou app login, QQ and WeChat
 * authorization, and a way out to a separate phone login screen. onCreate looks up the views.
 * onBind then reads the caller context as an OnKeyLoginModel, decides whether quick phone login is
 * possible and wires each button. Several methods set click listeners on the same views, so
 * whichever listener is set last wins. Each login start checks and sets the shared loggingIn flag,
 * plays a loading animation and schedules resetTask. Result callbacks clear the flag, restore the
 * views, report click and monitor events, and close the Activity on success.
 */
package com.kwai.theater.component.login.onKey.presenter;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.kwai.theater.api.host.login.IFetchPhoneTokenListener;
import com.kwai.theater.api.host.login.IGetSecurityPhoneListener;
import com.kwai.theater.api.host.login.IKwaiLoginListener;
import com.kwai.theater.component.api.login.LoginCancelableCallback;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.login.LoginColors;
import com.kwai.theater.component.login.LoginHelper;
import com.kwai.theater.component.login.LoginIcons;
import com.kwai.theater.component.login.LoginAnimations;
import com.kwai.theater.component.login.LoginResIds;
import com.kwai.theater.component.login.activity.PhoneLoginActivityImpl;
import com.kwai.theater.component.login.onKey.OnKeyAuthHelper;
import com.kwai.theater.component.login.onKey.mvp.OnKeyLoginModel;
import com.kwai.theater.component.login.request.LoginConfigRequest;
import com.kwai.theater.component.login.widget.LoginProtocolText;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.LogEventBuilder2;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.base.login.LoginMonitorEvent;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.event.ThirdLoginModel;
import com.kwai.theater.framework.core.logging.JsonHelper;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.ApkInstaller;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.utility.NetworkUtils2;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;

import java.util.Objects;

public class KwaiLoginPresenter extends Presenter {
    /**
     * Played by showLoadingAnim(true); every use in this class null-checks it, unlike the other
     * view fields.
     */
    public LottieAnimationView kwaiLoadingAnim;
    public final String TAG = "KwaiLoginPresenter";
    public ImageView closeButton;
    public TextView phoneText;
    public LinearLayout kwaiLoginLayout;
    public ImageView privacyIcon;
    public ImageView qqButton;
    public ImageView wechatButton;
    public ImageView kuaishouButton;
    public TextView phoneLoginButton;
    public ImageView phoneLoginIcon;
    public TextView agreementText;
    public TextView kwaiLoginText;
    public LottieAnimationView phoneLoadingAnim;
    public OnKeyLoginModel view;
    public ImageView agreementCheckBox;

    /**
     * Whether the protocol was accepted. The checkbox flips it, the OnKeyAuthHelper callbacks set
     * it true or false, and each third-party button checks it before starting a login.
     */
    public boolean agreed;
    /**
     * Guards against overlapping logins. It is set true only in the start methods, after their
     * network and install checks pass, and cleared by resetLoginViews and the result paths, so
     * taps during a login are ignored. It also locks the agreement checkbox.
     */
    public boolean loggingIn;
    /**
     * True only when LoginHelper.isTubeLogin() is true and LoginManager reports a non-zero
     * operator type. It is set false again when fetching the masked number finally fails.
     */
    public boolean quickLoginEnabled;
    /**
     * Carrier type received from fetchSecurityPhone and later passed to fetchPhoneToken; set back
     * to 0 when the fetch fails.
     */
    public int operatorId;
    /**
     * Built and registered in setupThirdLoginListener, unregistered in onUnbind; stays null when
     * third-party login is not enabled.
     */
    public IAuthThirdLoginListener authListener;
    /**
     * Limits the retry of fetchSecurityPhone after error code "102001" to a single attempt.
     */
    public boolean securityRetried = false;

    /**
     * Posted one second after the quick login fetch starts. If quick login has been turned off by
     * then, it rebinds the phone-screen buttons; otherwise it does nothing, so the one-tap
     * listener stays in place.
     */
    public TaskRunnable refreshTask = new TaskRunnable() {
        @Override
        public void doTask() {
            if (!quickLoginEnabled) {
                setupLoginButtons();
            }
        }
    };
    /**
     * Kept as a field so that the same instance posted by showLoadingAnim can be cancelled in
     * onUnbind.
     */
    public final Runnable resetTask = () -> onTimeout();

    @Override
    public void onBind() {
        super.onBind();
        // The cast fails for any caller context that is not an OnKeyLoginModel. Its
        // oneKeyLoginHelper is used by the quick login, success and failure paths.
        this.view = (OnKeyLoginModel) getCallerContext();
        // Must run before initPhoneLogin, which branches on quickLoginEnabled.
        updateQuickLoginEnabled(LoginHelper.isTubeLogin());

        setupPhoneLoginIcon();
        initPhoneLogin();
        setupAgreementText();
        setupClickListeners();
        // Runs after setupClickListeners, so a disabled third-party login hides WeChat and QQ even
        // if their setup left them visible.
        hideUnavailableButtons();
        setupAgreementCheckBox();
        setupThirdLoginListener();
    }

    /**
     * Returns the page to idle: clears loggingIn, shows the button label again, and stops and
     * hides both loading animations. Each cancel is guarded by isAnimating, so the method also
     * works when nothing is playing; the timeout and every result path call it.
     */
    public final void resetLoginViews() {
        loggingIn = false;
        kwaiLoginText.setVisibility(View.VISIBLE);
        if (phoneLoadingAnim.isAnimating()) {
            Logger.i(TAG, "cancel lottie anim");
            phoneLoadingAnim.cancelAnimation();
        }
        phoneLoadingAnim.setVisibility(View.GONE);
        if (kwaiLoadingAnim != null) {
            kwaiLoadingAnim.setVisibility(View.GONE);
            if (kwaiLoadingAnim.isAnimating()) {
                kwaiLoadingAnim.cancelAnimation();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The setup methods and callbacks dereference these view fields, and only kwaiLoadingAnim
        // is null-checked.
        this.closeButton = (ImageView) findViewById(LoginResIds.closeButton);
        this.kwaiLoadingAnim = (LottieAnimationView) findViewById(LoginResIds.kwaiLoadingAnim);
        this.phoneText = (TextView) findViewById(LoginResIds.phoneText);
        this.kwaiLoginLayout = (LinearLayout) findViewById(LoginResIds.kwaiLoginLayout);
        this.privacyIcon = (ImageView) findViewById(LoginResIds.privacyIcon);
        this.qqButton = (ImageView) findViewById(LoginResIds.qqButton);
        this.wechatButton = (ImageView) findViewById(LoginResIds.wechatButton);
        this.kuaishouButton = (ImageView) findViewById(LoginResIds.kuaishouButton);
        this.phoneLoginButton = (TextView) findViewById(LoginResIds.phoneLoginButton);
        this.phoneLoginIcon = (ImageView) findViewById(LoginResIds.phoneLoginIcon);
        this.agreementText = (TextView) findViewById(LoginResIds.agreementText);
        this.kwaiLoginText = (TextView) findViewById(LoginResIds.kwaiLoginText);
        this.phoneLoadingAnim = (LottieAnimationView) findViewById(LoginResIds.loadingAnim);
        this.agreementCheckBox = (ImageView) findViewById(LoginResIds.agreementCheckBox);
    }

    public final void setupCloseButton() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                // The exit click is reported before the Activity is finished.
                reportExitLoginEvent();
                finishLoginPage();
            }
        });
    }

    public final void setupClickListeners() {
        setupCloseButton();
        setupQuickPhoneButton();
        setupKuaishouLogin();
        setupQqLogin();
        setupWechatLogin();
        setupQuickLoginHint();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Cancelling both pending tasks keeps them from touching the views after unbind.
        ThreadUtils.cancel(refreshTask);
        ThreadUtils.cancel(resetTask);
        if (authListener != null) {
            // The listener is registered in setupThirdLoginListener whenever third-party login is
            // enabled, and it is unregistered here whenever one was built.
            LoginManager.getInstance().unRegisterThirdLogin(authListener);
        }
    }

    public final void setupKuaishouLogin() {
        kuaishouButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }

                // The click is reported before the agreement check, so it is counted even if the
                // user then declines.
                reportThirdLoginEvent("KUAISHOU_LOGIN");

                // Without agreement, OnKeyAuthHelper asks for it. onSuccess ticks the checkbox and
                // starts the login, and onCancel leaves it unticked. With no Activity, a toast is
                // shown and nothing starts.
                if (!agreed) {
                    Activity activity = KwaiLoginPresenter.this.getActivity();
                    if (activity != null) {
                        OnKeyAuthHelper.authorize(activity, new LoginCancelableCallback() {
                            @Override
                            public void onCancel() {
                                agreed = false;
                                agreementCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.uncheckedDark : LoginIcons.uncheckedLight);
                            }

                            @Override
                            public void onSuccess() {
                                agreed = true;
                                agreementCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.checkedDark : LoginIcons.checkedLight);
                                startKuaishouLogin(true);
                            }
                        });
                    } else {
                        ToastUtils.show("请先阅读并同意协议");
                        return;
                    }
                } else {
                    // Passing true makes showLoadingAnim play kwaiLoadingAnim.
                    startKuaishouLogin(true);
                }
            }
        });
    }

    /**
     * When the tube login switch is off, shows the privacy icon and sets both button labels; when
     * it is on, the labels from the layout stay.
     */
    public final void setupPhoneLoginIcon() {
        if (LoginHelper.isTubeLoginSwitch()) {
            return;
        }
        this.privacyIcon.setVisibility(View.VISIBLE);
        this.kwaiLoginText.setText("使用快手登录");
        this.phoneLoginButton.setText("手机号一键登录");
    }

    /**
     * Both branches only report the click, log a failed PHONE_QUICK event in the AUTH phase and
     * show a toast. The switch decides which view gets the listener. showQuickPhoneLogin or
     * setupLoginButtons later replace it on the same view.
     */
    public final void setupQuickPhoneButton() {

        if (LoginHelper.isTubeLoginSwitch()) {
            kwaiLoginLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils2.isFastDoubleClick()) {
                        return;
                    }
                    reportElementClickEvent("TUBE_KWAI_LOGIN_BUTTON", kwaiLoginText.getText().toString(), "QUICK_PHONE");
                    reportLoginEvent(false, "PHONE_QUICK", "AUTH", "环境校验失败");
                    ToastUtils.show("暂不支持一键登录");
                }
            });
        } else {
            phoneLoginButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (ViewUtils2.isFastDoubleClick()) {
                        return;
                    }
                    reportElementClickEvent("TUBE_TELEPHONE_LOGIN_BUTTON", phoneLoginButton.getText().toString(), "QUICK_PHONE");
                    reportLoginEvent(false, "PHONE_QUICK", "AUTH", "环境校验失败");
                    ToastUtils.show("暂不支持一键登录");
                }
            });
        }
    }

    public final void setupQuickLoginHint() {
        if (LoginHelper.isTubeLoginSwitch()) {
            // SafeClickListener wraps the handler that has no isFastDoubleClick check of its own.
            phoneLoginButton.setOnClickListener(new SafeClickListener(this::onTelephoneLoginClickUnchecked));
        } else {
            // With the switch off, the phone icon becomes the entry point to the phone login
            // screen.
            this.phoneLoginIcon.setImageResource(LoginIcons.phoneLoginIcon);
            this.phoneLoginIcon.setVisibility(View.VISIBLE);
            this.phoneLoginIcon.setOnClickListener(new SafeClickListener(this::onPhoneIconClick));
        }
    }

    public final void setupAgreementCheckBox() {
        agreementCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a login runs, so agreement cannot change mid-login.
                if (loggingIn) return;

                // Each tap toggles the flag, and the icon follows the flag and the current theme.
                agreed = !agreed;
                if (agreed) {
                    agreementCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.checkedDark : LoginIcons.checkedLight);
                } else {
                    agreementCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.uncheckedDark : LoginIcons.uncheckedLight);
                }
            }
        });
    }

    public final void setupAgreementText() {

        // The true argument is passed through to LoginProtocolText as given.
        agreementText.setText(
                LoginProtocolText.Companion.getProtocolText(true)
        );
        // LinkMovementMethod is what lets the clickable spans in the protocol text receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // The dark theme takes the color resource; the light theme uses a fixed grey.
        agreementText.setTextColor(ThemeUtils.isDarkTheme() ? ContextCompat.getColor(ServiceProvider.getContext(), LoginColors.protocolText) : Color.parseColor("#9C9C9C"));
        // A fully transparent highlight hides the background that would otherwise flash behind a
        // tapped link.
        agreementText.setHighlightColor(Color.parseColor("#00000000"));
    }

    public final void setupQqLogin() {
        LoginComponent loginComponent = ComponentManager.getComponent(LoginComponent.class);
        // The logged-in state comes from LoginComponent, and counts as false when that component
        // is absent.
        boolean logged = loginComponent != null && loginComponent.isLoggedIn();


        // The QQ button is hidden and gets no listener when QQ is not installed, when
        // LoginComponent is absent or not logged in, or when LoginHelper.isLoginAllowed() is true.
        if (!ApkInstaller.isQqInstalled(getContext()) || !logged || LoginHelper.isLoginAllowed()) {
            qqButton.setVisibility(View.GONE);
            return;
        }

        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }

                // Installation is checked again at click time, since it may have changed after
                // bind.
                if (!ApkInstaller.isQqInstalled(getContext())) {
                    ToastUtils.show("QQ未安装");
                    return;
                }

                // Unlike the WeChat button, QQ reports the click only after the install check
                // passes.
                reportThirdLoginEvent("QQ_LOGIN");

                if (!agreed) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        OnKeyAuthHelper.authorize(activity, new LoginCancelableCallback() {
                            @Override
                            public void onSuccess() {
                                agreed = true;
                                agreementCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.checkedDark : LoginIcons.checkedLight);
                                startQqLogin();
                            }

                            @Override
                            public void onCancel() {
                                agreed = false;
                                agreementCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.uncheckedDark : LoginIcons.uncheckedLight);
                            }
                        });
                    } else {
                        ToastUtils.show("请先阅读并同意协议");
                        return;
                    }
                } else {
                    startQqLogin();
                }
            }
        });
    }

    public final void setupThirdLoginListener() {
        // When third-party login is not enabled, nothing is registered and onUnbind skips
        // unregistering.
        if (LoginHelper.isThirdLoginEnabled()) {
            try {
                authListener = new IAuthThirdLoginListener() {
                    @Override
                    public void onAuthFailed(String stringParams, Throwable e) {
                        // Gson returns null for a null string, and a null model makes the callback
                        // return without reporting or showing anything.
                        ThirdLoginModel model = JsonHelper.gson.fromJson(stringParams, ThirdLoginModel.class);
                        if (model == null) {
                            return;
                        }

                        // The realtime monitor event is sent from the callback's thread; the toast
                        // and the failed AUTH event are posted to the main thread.
                        CommercialReporter.report(
                                LoginMonitorEvent.create()
                                        .setEventCode("21")
                                        .setPlatform(model.type)
                                        .setIsRealtime(true)
                                        .setErrorMsg(e == null ? "" : e.getMessage())
                        );
                        ThreadUtils.postMain(new TaskRunnable() {
                            @Override
                            public void doTask() {
                                ToastUtils.show("已取消授权");
                                reportLoginEvent(false, model.type, "AUTH", e == null ? "" : e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onLoginFailed(String stringParams, Throwable e) {
                        // A failure after authorization hands the parsed model to the phone login
                        // screen and closes this page.
                        ThirdLoginModel model = JsonHelper.gson.fromJson(stringParams, ThirdLoginModel.class);
                        if (model == null) {
                            return;
                        }

                        CommercialReporter.report(
                                LoginMonitorEvent.create()
                                        .setEventCode("2")
                                        .setPlatform(model.type)
                                        .setErrorMsg(e == null ? "" : e.getMessage())
                        );
                        ThreadUtils.post(new TaskRunnable() {
                            @Override
                            public void doTask() {
                                PhoneLoginActivityImpl.launch(getContext(), model);
                                finishLoginPage();
                            }
                        });
                    }

                    @Override
                    public void onLoginSuccess(String stringParams) {
                        ThirdLoginModel model = JsonHelper.gson.fromJson(stringParams, ThirdLoginModel.class);
                        if (model == null) {
                            return;
                        }

                        // handleThirdLoginModel runs through ThreadUtils.post, not on the
                        // callback's own thread.
                        ThreadUtils.post(new TaskRunnable() {
                            @Override
                            public void doTask() {
                                handleThirdLoginModel(model);
                            }
                        });
                    }
                };
            } catch (Throwable t) {
            }

            // Registration happens outside the try, after the listener is built.
            LoginManager.getInstance().registerThirdLogin(authListener);
        }
    }

    public final void hideUnavailableButtons() {
        // Hides both third-party buttons whatever setupQqLogin and setupWechatLogin decided.
        if (LoginHelper.isThirdLoginDisabled()) {
            wechatButton.setVisibility(View.GONE);
            qqButton.setVisibility(View.GONE);
        }
    }

    public final void setupWechatLogin() {

        LoginComponent loginComponent = ComponentManager.getComponent(LoginComponent.class);
        boolean logged = loginComponent != null && loginComponent.isLoggedIn();

        // WeChat is hidden and gets no listener when it is not installed, or when LoginComponent
        // is absent or not logged in.
        if (!ApkInstaller.isWechatInstalled(getContext()) || !logged) {
            wechatButton.setVisibility(View.GONE);
            return;
        }

        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }

                // Here the click is reported before the install check, so it is counted even when
                // WeChat is missing.
                reportThirdLoginEvent("WECHAT_LOGIN");

                if (!ApkInstaller.isWechatInstalled(getContext())) {
                    ToastUtils.show("微信未安装");
                    return;
                }

                if (!agreed) {
                    Activity mActivity = getActivity();
                    if (mActivity != null) {
                        OnKeyAuthHelper.authorize(mActivity, new LoginCancelableCallback() {
                            @Override
                            public void onCancel() {
                                agreed = false;
                                agreementCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.uncheckedDark : LoginIcons.uncheckedLight);
                            }

                            @Override
                            public void onSuccess() {
                                agreed = true;
                                agreementCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.checkedDark : LoginIcons.checkedLight);
                                startWechatLogin();
                            }
                        });
                    } else {
                        ToastUtils.show("请先阅读并同意协议");
                        return;
                    }
                } else {
                    startWechatLogin();
                }
            }
        });
    }

    /**
     * Only resets the views; no event or toast is reported on timeout.
     */
    private void onTimeout() {
        resetLoginViews();
    }

    /**
     * Bound by setupLoginButtons when the switch is on. It sends the start monitor event with code
     * "1" for PHONE and reports the click with the layout label. It then opens the phone login
     * screen with no model and closes this page.
     */
    private void onKwaiLoginClick(View view) {

        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }

        if (loggingIn) {
            return;
        }

        CommercialReporter.report(
                LoginMonitorEvent.create()
                        .setEventCode("1")
                        .setPlatform("PHONE")
        );

        reportElementClickEvent("TUBE_KWAI_LOGIN_BUTTON", kwaiLoginText.getText().toString(), "PHONE");
        PhoneLoginActivityImpl.launch(getContext(), null);
        finishLoginPage();
    }

    /**
     * Same flow as onKwaiLoginClick for the phone button; the two differ only in the element name
     * and the view that supplies the label.
     */
    private void onTelephoneLoginClick(View view) {
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        if (loggingIn) {
            return;
        }

        CommercialReporter.report(
                LoginMonitorEvent.create()
                        .setEventCode("1")
                        .setPlatform("PHONE")
        );
        reportElementClickEvent("TUBE_TELEPHONE_LOGIN_BUTTON", phoneLoginButton.getText().toString(), "PHONE");
        PhoneLoginActivityImpl.launch(getContext(), null);
        finishLoginPage();
    }

    /**
     * Has no fast double-click check, unlike onTelephoneLoginClick; setupQuickLoginHint binds it
     * inside a SafeClickListener.
     */
    private void onTelephoneLoginClickUnchecked(View view) {
        if (loggingIn) {
            return;
        }

        CommercialReporter.report(
                LoginMonitorEvent.create()
                        .setEventCode("1")
                        .setPlatform("PHONE")
        );

        reportElementClickEvent("TUBE_TELEPHONE_LOGIN_BUTTON", phoneLoginButton.getText().toString(), "PHONE");
        PhoneLoginActivityImpl.launch(getContext(), null);
        finishLoginPage();
    }

    /**
     * Reports through reportThirdLoginEvent as PHONE_LOGIN instead of an element click, then opens
     * the phone login screen.
     */
    private void onPhoneIconClick(View view) {
        if (loggingIn) {
            return;
        }

        CommercialReporter.report(
                LoginMonitorEvent.create()
                        .setEventCode("1")
                        .setPlatform("PHONE")
        );

        reportThirdLoginEvent("PHONE_LOGIN");

        PhoneLoginActivityImpl.launch(getContext(), null);
        finishLoginPage();
    }

    /**
     * Binds the phone-screen entry point. Called from refreshTask and from the final
     * fetchSecurityPhone failure, it replaces any listener set earlier on the same view.
     */
    public final void setupLoginButtons() {
        if (LoginHelper.isTubeLoginSwitch()) {
            kwaiLoginLayout.setOnClickListener(view -> onKwaiLoginClick(view));
            kwaiLoginText.setText("手机号快捷登录");
        } else {
            phoneLoginButton.setText("手机号快捷登录");
            phoneLoginButton.setOnClickListener(view -> onTelephoneLoginClick(view));
        }
    }

    public final void handleLoginError(String source, Throwable error) {
        // resetLoginViews clears the flag as well.
        loggingIn = false;
        resetLoginViews();

        CommercialReporter.report(
                LoginMonitorEvent.create()
                        .setEventCode("41")
                        .setPlatform(source)
                        .setIsRealtime(true)
                        .setErrorMsg(error == null ? "" : error.getMessage())
        );

        // Notifies the caller's helper of the failure in addition to the toast.
        view.oneKeyLoginHelper.notifyLoginFailure("登录失败，请稍后再试");
        ToastUtils.show("登录失败，请稍后再试");
    }

    /**
     * Reached through ThreadUtils.post from onLoginSuccess. It resets the views, requests the
     * config and reports success. It then passes the model's tokens and user fields to the helper
     * with an empty last argument, sends the monitor code "4" and closes the page.
     */
    public final void handleThirdLoginModel(ThirdLoginModel model) {
        loggingIn = false;
        ToastUtils.show("登录成功");
        resetLoginViews();
        requestLoginConfig();
        reportLoginEvent(true, model.type, "", "");
        view.oneKeyLoginHelper.notifyThirdLoginSuccess(model.type, model.passToken, model.serviceToken, model.userId, model.nickName, model.userAvatar, "");
        CommercialReporter.report(
                LoginMonitorEvent.create()
                        .setEventCode("4")
                        .setPlatform(model.type)
        );
        finishLoginPage();
    }

    /**
     * The label text goes into rawData with offset FIRST. detailUrl2 is set only for a non-empty
     * action, for example "QUICK_PHONE" for the one-tap clicks and "PHONE" for the phone-screen
     * clicks.
     */
    public final void reportElementClickEvent(String key, String quickphone, String action) {

        ConanRequestParams conan = ConanRequestParams.create().setRawData(quickphone).setOffsetIndex("FIRST");
        if (!TextUtils.isEmpty(action)) {
            conan.setDetailUrl2(action);
        }

        ClickMetaData metaData = ClickMetaData.obtain().setPageName("TUBE_KWAI_ACCOUNT_LOGIN_PAGE")
                .setElementName(key)
                .setElementParams(
                        conan.toJsonString());
        ConanReporter.reportClick(metaData);
    }

    public final void reportExitLoginEvent() {
        // The exit click carries empty ConanRequestParams.
        ClickMetaData metaData = ClickMetaData.obtain().setPageName("TUBE_KWAI_ACCOUNT_LOGIN_PAGE")
                .setElementName("TUBE_EXIT_LOGIN_BUTTON")
                .setElementParams(
                        ConanRequestParams.create().toJsonString());
        ConanReporter.reportClick(metaData);
    }

    /**
     * Every third-party button shares one element name; the method string, such as QQ_LOGIN, goes
     * into source.
     */
    public final void reportThirdLoginEvent(String method) {
        ClickMetaData metaData = ClickMetaData.obtain()
                .setPageName("TUBE_KWAI_ACCOUNT_LOGIN_PAGE")
                .setElementName("TUBE_THIRD_LOGIN_BUTTON")
                .setElementParams(ConanRequestParams.create().setSource(method).toJsonString());
        ConanReporter.reportClick(metaData);
    }

    /**
     * The scene code is 7 for success and 8 for failure, and the message is set only on failure,
     * so success calls pass "". Example: reportLoginEvent(false, "QQ", "AUTH", "x") sends scene 8,
     * tube id QQ, extra param AUTH and message x.
     */
    public final void reportLoginEvent(boolean success, String platform, String phase, String error) {
        ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
        if (!success) {
            resultPackage.message = error;
        }

        ConanReporter.reportEvent(LogEventBuilder2.create()
                .setSceneCode(success ? 7 : 8)
                .setAction2("TUBE_LOGIN_OR_SIGNUP")
                .setElementParams(ConanRequestParams.create()
                        .setTubeId2(platform)
                        .setReportId("LOGIN")
                        .setExtraParam2(phase)
                        .toJsonString())
                .setPage2("TUBE_KWAI_ACCOUNT_LOGIN_PAGE")
                .setResultPackage(resultPackage)
        );
    }

    /**
     * Passed to loginWithKwai by startKuaishouLogin. Every callback first clears loggingIn and
     * resets the views.
     */
    public IKwaiLoginListener kwaiLoginListener = new IKwaiLoginListener() {
        @Override
        public void onLoginCancel() {
            loggingIn = false;
            resetLoginViews();

            ToastUtils.show("已取消登录");
            CommercialReporter.report(LoginMonitorEvent.create()
                    .setEventCode("81")
                    .setErrorMsg("已取消登录"));

            reportLoginEvent(false, "KUAISHOU", "AUTH", "已取消登录");
        }

        @Override
        public void onLoginFailed(Throwable t) {
            loggingIn = false;
            resetLoginViews();

            LoginComponent loginComponent = ComponentManager.getComponent(LoginComponent.class);
            // If LoginComponent already reports a login, the failure goes only to the monitor,
            // with no login event and no toast.
            boolean isLoginEd = loginComponent != null && loginComponent.isLoggedIn();

            CommercialReporter.report(LoginMonitorEvent.create()
                    .setEventCode("41")
                    .setPlatform("KUAISHOU")
                    .setIsRealtime(true)
                    .setErrorMsg(t == null ? "" : t.getMessage()));

            if (!isLoginEd) {
                reportLoginEvent(false, "KUAISHOU", "AUTH", t == null ? "" : t.getMessage());
                // 登录失败
                ToastUtils.show("登录失败，请稍后再试");
            }
        }

        @Override
        public void onLoginFailed(String state, int errorCode, String errorMessage) {
            loggingIn = false;
            resetLoginViews();

            CommercialReporter.report(LoginMonitorEvent.create()
                    .setEventCode("41")
                    .setPlatform("KUAISHOU")
                    .setIsRealtime(true)
                    .setErrorCode(errorCode)
                    .setErrorMsg(errorMessage));

            // 登录失败
            reportLoginEvent(false, "KUAISHOU", "AUTH", errorMessage);
            ToastUtils.show("登录失败，请稍后再试");
            Logger.i(TAG, "kwai login error reason:" + errorMessage);
        }

        @Override
        public void onLoginSuccess(String openId, String accessToken, String refreshToken, String userInfoJson) {

            loggingIn = false;
            ToastUtils.show("登录成功");

            resetLoginViews();
            requestLoginConfig();

            CommercialReporter.report(LoginMonitorEvent.create()
                    .setEventCode("4")
                    .setPlatform("KUAISHOU"));
            reportLoginEvent(true, "KUAISHOU", "", "");
            finishLoginPage();
        }
    };

    /**
     * Both callbacks are empty, so the outcome of the config request does not affect this page.
     */
    public final void requestLoginConfig() {
        LoginConfigRequest.request(new LoginConfigRequest.Callback() {
            @Override
            public void onSuccess() {
            }

            public void onError() {
            }
        });
    }

    /**
     * Checks run in order: running login, network, Kuaishou installed. Each failed check shows a
     * toast except the first. loggingIn is set only after all of them pass, so an early exit
     * leaves no spinner.
     */
    public final void startKuaishouLogin(boolean withAnim) {
        if (loggingIn) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            ToastUtils.show("请连接网络后重试");
            return;
        }
        if (!ApkInstaller.isKuaiInstalled(getContext())) {
            ToastUtils.show("快手未安装");
            return;
        }

        loggingIn = true;
        showLoadingAnim(withAnim);

        LoginComponent loginComponent = ComponentManager.getComponent(LoginComponent.class);
        boolean logged = loginComponent != null && loginComponent.isLoggedIn();

        CommercialReporter.report(LoginMonitorEvent.create()
                .setEventCode("1")
                .setPlatform("KUAISHOU"));

        // The second argument is the negation of the LoginComponent logged-in state read just
        // above.
        LoginManager.getInstance().loginWithKwai(getActivity(), !logged, kwaiLoginListener);
    }

    public final void initPhoneLogin() {

        // The quick path fetches the masked number and returns. The other path hides
        // kwaiLoginLayout and styles phoneLoginButton as the main button.
        if (quickLoginEnabled) {
            view.oneKeyLoginHelper.fetchSecurityPhone(new IGetSecurityPhoneListener() {
                @Override
                public void onSuccess(int operatorType, String maskedPhone, String authCode, String phone) {
                    operatorId = operatorType;
                    showQuickPhoneLogin(maskedPhone, authCode, phone);
                }

                @Override
                public void onFailed(String errCode, String errMsg) {
                    // Example: a first failure with "102001" sets securityRetried and calls
                    // initPhoneLogin again, which fetches again and posts refreshTask again. A
                    // second failure, or a first failure with any other code, falls back.
                    if (Objects.equals(errCode, "102001") && !securityRetried) {
                        securityRetried = true;
                        initPhoneLogin();
                    } else {
                        // setupLoginButtons does not read quickLoginEnabled, and refreshTask later
                        // sees false and rebinds the same listeners.
                        setupLoginButtons();
                        quickLoginEnabled = false;
                        operatorId = 0;
                    }
                }
            });

            // The pending refreshTask only acts if quick login has been disabled by the time it
            // runs.
            ThreadUtils.postDelayed(refreshTask, 1000L);
            return;
        }

        this.kwaiLoginLayout.setVisibility(View.GONE);

        GradientDrawable gd = new GradientDrawable();
        int[] colors = new int[]{Color.parseColor("#FF8F29"), Color.parseColor("#FF882C"), Color.parseColor("#FF603F")};

        gd.setColors(colors);
        // setColor sets a solid color in place of the gradient, so the dark theme gets one color
        // and the light theme keeps the three-stop gradient.
        if (ThemeUtils.isDarkTheme()) {
            gd.setColor(Color.parseColor("#FF5656"));
        } else {
            gd.setColors(colors);
        }
        // The 16dp corner radius is converted to pixels for the current display.
        gd.setCornerRadius(ViewUtils2.dp2px(getContext(), 16.0F));
        this.phoneLoginButton.setBackground(gd);

        this.phoneLoginButton.setText("手机号快捷登录");
        this.phoneLoginButton.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Shows the masked number. The one-tap listener carries the auth code and the real number to
     * whichever view the switch selects, replacing any earlier listener there.
     */
    public final void showQuickPhoneLogin(String maskedPhone, String authCode, String phone) {
        this.phoneText.setText(maskedPhone);
        this.phoneText.setVisibility(View.VISIBLE);

        if (LoginHelper.isTubeLoginSwitch()) {
            this.kwaiLoginText.setText("手机号一键登录");
            kwaiLoginLayout.setOnClickListener(new KwaiLoginClickListener(this, authCode, phone));
        } else {
            this.phoneLoginButton.setText("手机号一键登录");
            this.phoneLoginButton.setOnClickListener(new PhoneLoginClickListener(this, authCode, phone));
        }
    }

    public final void startQqLogin() {
        if (loggingIn) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            ToastUtils.show("请连接网络后重试");
            return;
        }

        // No install check happens here; setupQqLogin only wires the button when QQ is installed
        // and checks again on click.
        loggingIn = true;
        showLoadingAnim(true);

        CommercialReporter.report(LoginMonitorEvent.create()
                .setEventCode("1")
                .setPlatform("QQ"));

        // The result arrives through authListener; any Throwable thrown by authQQ itself goes to
        // handleLoginError.
        try {
            LoginManager.getInstance().authQQ(getActivity());
        } catch (Throwable th) {
            handleLoginError("QQ", th);
        }
    }

    /**
     * Same flow as startQqLogin; the result comes back through authListener.
     */
    public final void startWechatLogin() {
        if (loggingIn) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            ToastUtils.show("请连接网络后重试");
            return;
        }

        loggingIn = true;
        showLoadingAnim(true);

        CommercialReporter.report(LoginMonitorEvent.create()
                .setEventCode("1")
                .setPlatform("WECHAT"));

        try {
            LoginManager.getInstance().authWeChat(getActivity());
        } catch (Throwable th) {
            handleLoginError("WECHAT", th);
        }
    }

    /**
     * isPhone=true plays kwaiLoadingAnim, despite the name, and false plays phoneLoadingAnim. Each
     * call replaces the earlier animator listener of the chosen view.
     */
    public final void showLoadingAnim(boolean isPhone) {
        if (isPhone) {
            if (kwaiLoadingAnim != null) {
                // A repeat count of -1 loops the animation until resetLoginViews cancels it.
                kwaiLoadingAnim.setRepeatCount(-1);
                kwaiLoadingAnim.setAnimation(LoginAnimations.loading);
                kwaiLoadingAnim.removeAllAnimatorListeners();
                kwaiLoadingAnim.playAnimation();
                kwaiLoadingAnim.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        kwaiLoadingAnim.setVisibility(View.VISIBLE);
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
            }

        } else {
            phoneLoadingAnim.setRepeatCount(-1);
            phoneLoadingAnim.setAnimation(LoginAnimations.loading);
            phoneLoadingAnim.removeAllAnimatorListeners();
            phoneLoadingAnim.playAnimation();
            phoneLoadingAnim.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // When the phone animation starts, it hides the privacy icon and the label so
                    // the spinner takes their place; resetLoginViews shows the label again.
                    privacyIcon.setVisibility(View.GONE);
                    kwaiLoginText.setVisibility(View.GONE);
                    phoneLoadingAnim.setVisibility(View.VISIBLE);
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
        }

        // Reset the loading state if no result arrives in time
        ThreadUtils.postDelayed(resetTask, 3000L);
    }

    public final void finishLoginPage() {
        // Does nothing when the presenter has no Activity.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Uses the operatorId saved from fetchSecurityPhone. On failure it reports an AUTH failure,
     * then on the main thread resets the views, which also clears loggingIn, and shows a toast.
     */
    public final void startQuickPhoneLogin(String phone, String authCode) {
        view.oneKeyLoginHelper.fetchPhoneToken(operatorId, authCode, phone, new IFetchPhoneTokenListener() {
            public void onFailed() {
                reportLoginEvent(false, "PHONE_QUICK", "AUTH", "一键登录授权失败");
                ThreadUtils.postMain(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        resetLoginViews();
                        ToastUtils.show("一键登录授权失败");
                    }
                });
            }

            public void onSuccess(int operatorType, String token, String tokenExtra) {
                // The phone sent is the real number passed in, not the masked number shown in
                // phoneText.
                LoginManager.getInstance().loginWithOneKeyPhone(
                        phone,
                        operatorType, token, tokenExtra, new LoginManager.PhoneLoginCallback() {
                            @Override
                            public void onSuccess() {
                                // Finishes the Activity directly, with the same null check as
                                // finishLoginPage. The success monitor event here sets no
                                // platform.
                                loggingIn = false;
                                resetLoginViews();

                                ToastUtils.show("登录成功");

                                requestLoginConfig();
                                Activity activity = getActivity();
                                if (activity != null) {
                                    activity.finish();
                                }
                                CommercialReporter.report(
                                        LoginMonitorEvent.create()
                                                .setEventCode("4")
                                );
                                reportLoginEvent(true, "PHONE_QUICK", "", "");
                            }

                            @Override
                            public void onFailed(Throwable e) {
                                loggingIn = false;
                                resetLoginViews();

                                ToastUtils.show("登录错误请重试");
                                CommercialReporter.report(
                                        LoginMonitorEvent.create()
                                                .setEventCode("71")
                                                .setPlatform("PHONE")
                                                .setIsRealtime(true)
                                                .setErrorMsg(e == null ? "" : e.getMessage())
                                );
                                // The VERIFY phase separates a rejected login from the AUTH
                                // failure reported when the token fetch fails.
                                reportLoginEvent(false, "PHONE_QUICK", "VERIFY", e == null ? "" : e.getMessage());
                            }
                        });
            }
        });
    }

    /**
     * Example: enabled true with operator type 2 gives true; operator type 0 gives false; enabled
     * false gives false without querying LoginManager.
     */
    public final void updateQuickLoginEnabled(Boolean enabled) {
        if (!enabled) {
            this.quickLoginEnabled = false;
            return;
        }
        this.quickLoginEnabled = LoginManager.getInstance().getOperatorType() != 0 ? true : false;
    }

    /**
     * Static forwarder that takes the presenter as an explicit argument.
     */
    public static void access$showLoadingAnim(KwaiLoginPresenter presenter, boolean isPhone) {
        presenter.showLoadingAnim(isPhone);
    }

    /**
     * Static forwarder to startQuickPhoneLogin; the argument order is phone, then authCode.
     */
    public static void access$startQuickPhoneLogin(KwaiLoginPresenter presenter, String phone, String authCode) {
        presenter.startQuickPhoneLogin(phone, authCode);
    }

    /**
     * Returns the presenter's phoneLoginButton field as it stands.
     */
    public static TextView access$getPhoneLoginButton(KwaiLoginPresenter presenter) {
        return presenter.phoneLoginButton;
    }

}
