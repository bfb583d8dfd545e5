/*
 * Shows a login guide popup over an activity and handles its login routes: one-key login with the
 * device's phone number, a plain phone-login screen, and Kuaishou, QQ and WeChat sign-in.
 * showLoginGuide builds the popup, and once its view exists bindViews looks up the widgets, binds
 * click handlers, decides from the operator type whether one-key login is offered, and starts
 * fetching a masked phone number. Handlers share the loginInProgress and agreed flags, which block
 * a second login while one is pending and make third-party routes ask for protocol agreement
 * first. Three delayed UI tasks (auto-dismiss, phone-fetch fallback, loading timeout) are posted
 * while the popup lives and removed in onDismiss.
 */
package com.kwai.theater.component.login.guide.oneKey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.api.host.login.IAuthThirdLoginListener;
import com.kwai.theater.api.host.login.IFetchPhoneTokenListener;
import com.kwai.theater.api.host.login.IGetSecurityPhoneListener;
import com.kwai.theater.api.host.login.IKwaiLoginListener;
import com.kwai.theater.component.api.login.LoginCancelableCallback;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.login.LoginHelper;
import com.kwai.theater.component.login.LoginIcons;
import com.kwai.theater.component.login.LoginLayouts;
import com.kwai.theater.component.login.LoginAnimations;
import com.kwai.theater.component.login.LoginResIds;
import com.kwai.theater.component.login.activity.PhoneLoginActivityImpl;
import com.kwai.theater.component.login.guide.LoginGuideTracker;
import com.kwai.theater.component.login.onKey.OneKeyAuthHelper;
import com.kwai.theater.component.login.request.LoginRequestHelper;
import com.kwai.theater.component.login.widget.LoginProtocolText;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.core.log.Logger2;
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
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.common.PopupCondition;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupListenerDefaults;
import com.kwai.theater.framework.popup.common.PopupViewListener;
import com.kwai.theater.utility.NetworkUtils2;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;

import java.util.Objects;

/**
 * Acts as its own popup listener: showLoginGuide passes this object to the builder, so onShow,
 * onDismiss and the lifecycle callbacks further down run for the popup it creates.
 */
public class OneKeyLoginPopup implements PopupListener {

    private static final String TAG = "TubeNewUserLoginTips";
    /**
     * Set by showLoginGuide; when true, onShow arms timeoutTask so a popup the user never touches
     * closes itself after 10 seconds.
     */
    public boolean autoShow;
    /**
     * Controller returned by the builder's show(); used to dismiss the popup and to get the host
     * activity for toasts, dialogs and login calls.
     */
    public PopupController popup;
    public ImageView closeIcon;
    public LottieAnimationView loadingView;
    public LinearLayout oneKeyLayout;
    public ImageView hintIcon;
    public ImageView phoneLoginIcon;
    public ImageView wechatIcon;
    public ImageView qqIcon;
    public ImageView kuaishouIcon;
    public ImageView agreeCheckBox;
    public TextView protocolText;
    /**
     * True from the moment a QQ, WeChat or Kuaishou login starts until a result callback,
     * handleLoginFailure or resetLoginViews clears it; click handlers return early while it is
     * set.
     */
    public boolean loginInProgress;
    public IAuthThirdLoginListener thirdLoginListener;
    /**
     * Set by user interaction with the popup (login buttons, third-party icons, agreement toggle,
     * protocol links); timeoutTask checks it so a popup the user has touched is not
     * auto-dismissed.
     */
    public boolean loginClicked;
    /**
     * Whether the user accepted the protocol, toggled by the checkbox or set by the agreement
     * dialog; third-party logins start directly only when it is true.
     */
    public boolean agreed;
    /**
     * Whether one-key login is offered; set from the operator type in updateQuickLoginFlag and
     * cleared when fetching the masked number fails.
     */
    public boolean quickLoginEnabled;
    public TextView oneKeyText;
    public TextView phoneNumberText;
    /**
     * This field and the three below hold the result of the last successful fetchSecurityPhone
     * call in updateLoginMode; authCode is reset to 0 when that fetch fails.
     */
    public String maskedPhone;
    public String authToken;
    public String operatorId;
    public int authCode;
    /**
     * Posted 10 seconds after show when autoShow is set; dismisses with code 3 unless the user has
     * interacted. onDismiss removes it so it cannot run after the popup is gone.
     */
    public final TaskRunnable timeoutTask = new TaskRunnable() {
        @Override
        public void doTask() {
            if (loginClicked) {
                return;
            }
            popup.dismiss(3);
        }
    };
    /**
     * Posted one second after updateLoginMode starts the masked-number fetch. If quickLoginEnabled
     * has been cleared by then, it switches the UI to the ordinary quick-login button; while the
     * flag is still true it does nothing, so a fetch that is still pending leaves the one-key UI
     * in place.
     */
    public TaskRunnable fetchPhoneTask = new TaskRunnable() {
        @Override
        public void doTask() {
            if (quickLoginEnabled) {
                return;
            }
            showQuickLoginButton();
        }
    };
    /**
     * Posted three seconds after each startLoadingAnimation call; it runs resetLoginViews, which
     * clears loginInProgress and hides the loading view even if no login callback has arrived yet.
     */
    public Runnable loadingTimeout = new Runnable() {
        @Override
        public void run() {
            onTimeoutReset();
        }
    };
    public TextView phoneLoginButton;
    /**
     * Operator type read in updateQuickLoginFlag; 0 turns one-key login off.
     */
    public int userType;
    /**
     * Limits the masked-number fetch in updateLoginMode to one retry for the retryable result
     * code.
     */
    public boolean securityRetried;

    /**
     * Installed by showQuickLoginButton on the phone button when the tube login switch is off.
     * Ignores rapid repeat taps and taps during a pending login, then reports the click, opens the
     * phone-login screen with no third-party model and dismisses with code 4.
     */
    @SuppressLint({"SetTextI18n"})
    private void onQuickLoginClick(View v) {
        if (ViewUtils2.isFastClick()) {
            return;
        }
        if (loginInProgress) {
            return;
        }
        reportLoginClickEvent("PHONE_LOGIN");
        CommercialReporter.report(LogEventBuilder2.create().setStatus("1").setLoginType("PHONE"));
        loginClicked = true;
        PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), null);
        popup.dismiss(4);
    }

    /**
     * Same flow as onQuickLoginClick, installed on the one-key layout when the tube login switch
     * is on.
     */
    @SuppressLint({"SetTextI18n"})
    private void onOneKeyClick(View v) {
        if (ViewUtils2.isFastClick()) {
            return;
        }
        if (loginInProgress) {
            return;
        }
        reportLoginClickEvent("PHONE_LOGIN");
        CommercialReporter.report(LogEventBuilder2.create().setStatus("1").setLoginType("PHONE"));
        loginClicked = true;
        PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), null);
        popup.dismiss(4);
    }

    /**
     * Target of loadingTimeout; it only delegates to resetLoginViews.
     */
    @SuppressLint({"SetTextI18n"})
    private void onTimeoutReset() {
        resetLoginViews();
    }

    /**
     * Passed to the protocol text builder as the link click handler; it only marks the popup as
     * touched so timeoutTask will not dismiss it.
     */
    @SuppressLint({"SetTextI18n"})
    private void onProtocolClick(View v) {
        loginClicked = true;
    }

    /**
     * allowed is unboxed, so it must not be null. When allowed, any non-zero operator type enables
     * one-key login; for example type 0 leaves quickLoginEnabled false and updateLoginMode falls
     * back to the plain phone button.
     */
    public final void updateQuickLoginFlag(Boolean allowed) {
        if (!allowed) {
            quickLoginEnabled = false;
            return;
        }
        userType = LoginManager.getInstance().getOperatorType();
        quickLoginEnabled = userType != 0;
    }

    /**
     * Called when the masked-number fetch succeeds. Shows the number and relabels the active
     * control for one-key login: with the tube switch on the one-key layout gets the handler,
     * otherwise the phone button does, each built from this popup and the token and operator
     * arguments. This replaces the placeholder listener bound earlier by bindProtocolClick.
     */
    public final void showMaskedPhone(String masked, String token, String operator) {
        phoneNumberText.setText(masked);
        phoneNumberText.setVisibility(View.VISIBLE);
        if (LoginHelper.isTubeLoginSwitch()) {
            oneKeyText.setText("手机号一键登录");
            oneKeyLayout.setOnClickListener(new OneKeyClickHandler(this, token, operator));
        } else {
            phoneLoginButton.setText("手机号一键登录");
            phoneLoginButton.setOnClickListener(new PhoneClickHandler(this, token, operator));
        }
    }

    /**
     * Fallback when no masked number is available: relabels the active control for quick login and
     * routes taps to the phone-login screen, choosing the one-key layout or the phone button by
     * the tube login switch. It neither reads nor changes quickLoginEnabled; callers update it.
     */
    public final void showQuickLoginButton() {
        if (LoginHelper.isTubeLoginSwitch()) {
            oneKeyLayout.setOnClickListener(v -> onOneKeyClick(v));
            oneKeyText.setText("手机号快捷登录");
        } else {
            phoneLoginButton.setText("手机号快捷登录");
            phoneLoginButton.setOnClickListener(v -> onQuickLoginClick(v));
        }
    }

    /**
     * Exchanges the stored authCode plus the given operator and token for a phone token, then logs
     * in with the number currently shown in phoneNumberText. The parameters shadow the authToken
     * and operatorId fields. Authorization failure only reports and toasts on the UI thread,
     * leaving loginInProgress and the views as they are. Login success resets the views,
     * prefetches config and dismisses with code 4; login failure resets and toasts but keeps the
     * popup open.
     */
    public final void fetchPhoneToken(String authToken, String operatorId) {
        LoginManager.getInstance().fetchPhoneToken(authCode, operatorId, authToken, new IFetchPhoneTokenListener() {
            @Override
            public void onFailed() {
                reportLoginResult(false, "PHONE_QUICK", "AUTH", "一键登录授权失败");
                ThreadUtils.runOnUiThread(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        ToastUtils.showToast("一键登录授权失败");
                    }
                });
            }

            @Override
            public void onSuccess(final int code, final String token, final String loginChannel) {
                LoginManager.getInstance().loginWithOneKeyPhone(phoneNumberText.getText().toString(), code, token, loginChannel, new LoginManager.PhoneLoginCallback() {
                    @Override
                    public void onSuccess() {
                        loginInProgress = false;
                        resetLoginViews();
                        ToastUtils.showContextToast(popup.getActivity(), "登录成功");
                        prefetchLoginConfig();
                        popup.dismiss(4);
                        reportLoginResult(true, "PHONE_QUICK", "", "");
                        CommercialReporter.report(LogEventBuilder2.create().setStatus("4"));
                    }

                    @Override
                    public void onFailed(Throwable error) {
                        loginInProgress = false;
                        resetLoginViews();
                        ToastUtils.showContextToast(popup.getActivity(), "登录错误请重试");
                        // A null error is reported with an empty message rather than dereferenced.
                        reportLoginResult(false, "PHONE_QUICK", "VERIFY", error == null ? "" : error.getMessage());
                        CommercialReporter.report(LogEventBuilder2.create().setStatus("71").setLoginType("PHONE").setErrorMsg(error != null ? error.getMessage() : "").setIsRealtime(true));
                    }
                });
            }
        });
    }

    /**
     * Used by startQqLogin and startWechatLogin when the auth call throws synchronously: unlocks
     * the UI, reports the channel with the error message (empty for a null error), passes the
     * failure text to LoginManager.notifyLoginFailure and shows it as a toast. The popup stays
     * open so another route can be tried.
     */
    public final void handleLoginFailure(String channel, Throwable error) {
        loginInProgress = false;
        resetLoginViews();
        CommercialReporter.report(LogEventBuilder2.create().setStatus("41").setLoginType(channel).setIsRealtime(true).setErrorMsg(error == null ? "" : error.getMessage()));
        LoginManager.getInstance().notifyLoginFailure("登录失败，请稍后再试");
        ToastUtils.showToast("登录失败，请稍后再试");
    }

    /**
     * Runs on the UI thread from the third-login listener. It resets the views and reports before
     * handing the model's type, tokens, user id, name and avatar to LoginManager, and only then
     * dismisses with code 4, so onDismiss unregisters the listener after the login has been handed
     * over.
     */
    public final void handleThirdLoginSuccess(ThirdLoginModel model) {
        loginInProgress = false;
        ToastUtils.showToast("登录成功");
        resetLoginViews();
        prefetchLoginConfig();
        reportLoginResult(true, model.type, "", "");
        CommercialReporter.report(LogEventBuilder2.create().setStatus("4").setLoginType(model.type));
        LoginManager.getInstance().onThirdLoginSuccess(model.type, model.passToken, model.serviceToken, model.userId, model.nickName, model.userAvatar, "");
        popup.dismiss(4);
    }

    /**
     * Returns the popup to its idle look: clears loginInProgress, restores the one-key label
     * chosen by quickLoginEnabled and hides the loading view. Called after login outcomes and by
     * loadingTimeout.
     */
    @SuppressLint({"SetTextI18n"})
    public final void resetLoginViews() {
        loginInProgress = false;
        if (loadingView.p()) {
            Logger2.info(TAG, "cancel lottie anim");
            loadingView.j();
        }
        if (quickLoginEnabled) {
            oneKeyText.setText("手机号一键登录");
        } else {
            oneKeyText.setText("手机号快捷登录");
        }
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Order matters for oneKeyLayout: bindProtocolClick puts a placeholder listener there, which
     * showMaskedPhone or showQuickLoginButton may replace once updateLoginMode runs after this.
     */
    public final void bindAllListeners() {
        bindCloseButton();
        bindProtocolClick();
        bindKuaishouLogin();
        bindQqLogin();
        bindWechatLogin();
        bindPhoneLogin();
    }

    /**
     * Builds and shows the popup under the key oldUserLogin. It cannot be cancelled by back or
     * outside touch, dims the background, picks the dark or light layout from the current theme
     * and is shown only while no user is logged in. The view fields stay null until onViewCreated
     * calls bindViews.
     */
    public void showLoginGuide(Activity activity, boolean autoShow) {
        this.autoShow = autoShow;
        popup = new PopupBuilder(activity, "oldUserLogin")
                .setCancelable(false)
                .setPopupListener(this)
                .setDimEnabled(true)
                .setViewListener(new PopupViewListener() {
                    @Override
                    public int getLayoutId() {
                        return ThemeUtils.isDarkTheme() ? LoginLayouts.oneKeyLoginPopupDark : LoginLayouts.oneKeyLoginPopup;
                    }

                    @Override
                    public void onViewCreated(@NonNull PopupController controller, @NonNull View view) {
                        super.onViewCreated(controller, view);
                        bindViews(view);
                    }
                })
                .setCondition(new PopupCondition() {
                    // Checked by the popup framework before showing, so a user who logged in
                    // meanwhile never sees the guide.
                    @Override
                    public boolean canShow() {
                        return !LoginManager.getInstance().isLoggedIn();
                    }
                })
                .setCanceledOnTouchOutside(false)
                .show();
    }

    /**
     * Looks up all widgets, then runs setup in a fixed order: the quick-login flag is set before
     * updateLoginMode reads it, listeners are bound before updateLoginMode may replace the one-key
     * handler, and showKuaishouHint sets its labels before updateLoginMode may overwrite the phone
     * button text.
     */
    public final void bindViews(View contentView) {
        kuaishouIcon = contentView.findViewById(LoginResIds.kuaishouLogin);
        qqIcon = contentView.findViewById(LoginResIds.qqLogin);
        wechatIcon = contentView.findViewById(LoginResIds.wechatLogin);
        hintIcon = contentView.findViewById(LoginResIds.kuaishouHint);
        phoneLoginIcon = contentView.findViewById(LoginResIds.phoneLogin);
        oneKeyText = contentView.findViewById(LoginResIds.oneKeyLoginText);
        oneKeyLayout = contentView.findViewById(LoginResIds.oneKeyLoginLayout);
        phoneLoginButton = contentView.findViewById(LoginResIds.phoneLoginButton);
        closeIcon = contentView.findViewById(LoginResIds.closeButton);
        protocolText = contentView.findViewById(LoginResIds.protocolText);
        loadingView = contentView.findViewById(LoginResIds.loadingView);
        agreeCheckBox = contentView.findViewById(LoginResIds.agreeCheckbox);
        phoneNumberText = contentView.findViewById(LoginResIds.phoneNumber);
        updateQuickLoginFlag(true);
        bindAllListeners();
        showKuaishouHint();
        updateLoginMode();
        bindAgreeToggle();
        // The third-login listener is created and registered only when LoginComponent is present
        // and no user is logged in yet; otherwise thirdLoginListener stays null.
        LoginComponent loginApi = ComponentManager.get(LoginComponent.class);
        if (loginApi != null && !loginApi.isLoggedIn()) {
            try {
                thirdLoginListener = new IAuthThirdLoginListener() {
                    @Override
                    public void onLoginSuccess(final String json) {
                        // Gson returns null for null or empty JSON, so such callbacks are dropped
                        // before any UI work.
                        final ThirdLoginModel model = JsonHelper.gson.fromJson(json, ThirdLoginModel.class);
                        if (model == null) {
                            return;
                        }
                        // View updates are moved to the UI thread before handleThirdLoginSuccess
                        // touches them.
                        ThreadUtils.runOnUiThread(new TaskRunnable() {
                            @Override
                            public void doTask() {
                                handleThirdLoginSuccess(model);
                            }
                        });
                    }

                    @Override
                    public void onLoginFailed(String json, final Throwable error) {
                        final ThirdLoginModel model = JsonHelper.gson.fromJson(json, ThirdLoginModel.class);
                        if (model == null) {
                            return;
                        }
                        CommercialReporter.report(LogEventBuilder2.create().setStatus("2").setLoginType(model.type).setErrorMsg(error == null ? "" : error.getMessage()));
                        ThreadUtils.runOnUiThread(new TaskRunnable() {
                            @Override
                            public void doTask() {
                                // A login failure after a successful auth hands the parsed model
                                // to the phone-login screen and closes the popup with code 3.
                                PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), model);
                                popup.dismiss(3);
                            }

                        });
                    }

                    @Override
                    public void onAuthFailed(String json, final Throwable error) {
                        final ThirdLoginModel model = JsonHelper.gson.fromJson(json, ThirdLoginModel.class);
                        if (model == null) {
                            return;
                        }
                        CommercialReporter.report(LogEventBuilder2.create().setStatus("21").setLoginType(model.type).setIsRealtime(true).setErrorMsg(error == null ? "" : error.getMessage()));
                        // Unlike the other two callbacks, this one neither resets the views nor
                        // dismisses; it posts to the UI thread only to report and toast.
                        ThreadUtils.postOnUiThread(new TaskRunnable() {
                            @Override
                            public void doTask() {
                                reportLoginResult(false, model.type, "AUTH", error == null ? "" : error.getMessage());
                                ToastUtils.showToast("已取消授权");
                            }
                        });
                    }

                };
            } catch (Throwable ignore) {
            }
            LoginManager.getInstance().registerThirdLogin(thirdLoginListener);
        }
    }

    /**
     * Chooses between the two phone layouts. In one-key mode it starts the masked-number fetch and
     * posts fetchPhoneTask as a one-second fallback; success stores and shows the number, one
     * specific result code triggers a single retry, and any other failure (or a second one) drops
     * to quick-login mode. Otherwise the one-key layout is hidden and the phone button is styled
     * as the main action.
     */
    public final void updateLoginMode() {
        if (quickLoginEnabled) {
            setProtocolText();
            LoginManager.getInstance().fetchSecurityPhone(new IGetSecurityPhoneListener() {
                @Override
                public void onSuccess(int code, String masked, String loginType, String token) {
                    authCode = code;
                    maskedPhone = masked;
                    authToken = loginType;
                    operatorId = token;
                    showMaskedPhone(masked, loginType, token);
                }

                @Override
                public void onFailed(String result, String desc) {
                    // Retry once for this result code
                    if (Objects.equals(result, "102001") && !securityRetried) {
                        // Setting the flag before recursing bounds the chain at one retry: the
                        // nested call's failure finds securityRetried true and falls through to
                        // the fallback below.
                        securityRetried = true;
                        updateLoginMode();
                        return;
                    }
                    // Falls back to quick login and zeroes authCode so a code from an earlier
                    // fetch is not kept.
                    showQuickLoginButton();
                    quickLoginEnabled = false;
                    setProtocolText();
                    authCode = 0;
                }
            });
            ThreadUtils.runOnUiThreadDelay(fetchPhoneTask, 1000);
        } else {
            oneKeyLayout.setVisibility(View.GONE);
            // Dark theme uses one solid color; light theme uses a left-to-right three-stop
            // gradient. The corner radius is 16 dp converted to pixels for the popup's activity.
            GradientDrawable gradient = new GradientDrawable();
            int startColor = Color.parseColor("#FF8F29");
            int midColor = Color.parseColor("#FF882C");
            int endColor = Color.parseColor("#FF603F");
            if (ThemeUtils.isDarkTheme()) {
                gradient.setColor(Color.parseColor("#09090B"));
            } else {
                gradient.setColors(new int[]{startColor, midColor, endColor});
            }
            gradient.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            gradient.setCornerRadius(ViewUtils2.dip2px(popup.getActivity(), 16.0f));
            phoneLoginButton.setBackground(gradient);
            phoneLoginButton.setText("手机号快捷登录");
            // Text color also follows the theme so it contrasts with the background chosen above.
            if (ThemeUtils.isDarkTheme()) {
                phoneLoginButton.setTextColor(Color.parseColor("#09090B"));
            } else {
                phoneLoginButton.setTextColor(Color.parseColor("#FFFFFF"));
            }
            setProtocolText();
        }
    }

    /**
     * LinkMovementMethod is what makes clickable spans in the text respond to taps, and the fully
     * transparent highlight color keeps a tapped link from showing a highlight background. Text
     * color follows the theme, and link taps go to onProtocolClick.
     */
    public final void setProtocolText() {
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setTextColor(Color.parseColor(ThemeUtils.isDarkTheme() ? "#9895A8" : "#9C9C9C"));
        protocolText.setHighlightColor(Color.parseColor("#00000000"));
        protocolText.setText(LoginProtocolText.Companion.buildProtocolText(false, view -> onProtocolClick(view)));
    }

    /**
     * Reports a CLOSE click and dismisses with code 3, the same code timeoutTask uses.
     */
    public final void bindCloseButton() {
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportLoginClickEvent("CLOSE");
                popup.dismiss(3);
            }
        });
    }

    /**
     * Either of the two checked package names counts as installed. After that check the tap marks
     * the popup as touched and either starts login at once when already agreed or opens the
     * agreement dialog; accepting sets agreed, checks the box and starts login, cancelling
     * unchecks it. Without an activity only a toast asks the user to agree first.
     */
    public final void bindKuaishouLogin() {
        kuaishouIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils2.isFastClick()) {
                    return;
                }
                reportLoginClickEvent("KUAISHOU_LOGIN");
                boolean installedKwai = ApkInstaller.isAppInstalled(ServiceProvider.getContext(), "com.smile.gifmaker");
                boolean installedNewerKwai = ApkInstaller.isAppInstalled(ServiceProvider.getContext(), "com.kuaishou.nebula");
                if (!installedKwai && !installedNewerKwai) {
                    ToastUtils.showToast("未安装快手");
                    return;
                }
                loginClicked = true;
                if (agreed) {
                    startKuaishouLogin();
                    return;
                }
                Activity activity = popup.getActivity();
                if (activity != null) {
                    OneKeyAuthHelper.showAgreementDialog(activity, new LoginCancelableCallback() {
                        @Override
                        public void onSuccess() {
                            agreed = true;
                            agreeCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.agreeCheckedDark : LoginIcons.agreeChecked);
                            startKuaishouLogin();
                        }

                        @Override
                        public void onCancel() {
                            agreed = false;
                            agreeCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.agreeUncheckedDark : LoginIcons.agreeUnchecked);
                        }
                    });
                } else {
                    ToastUtils.showToast("请先阅读并同意协议");
                }
            }
        });
    }

    /**
     * Every pending delayed task is removed here so none can touch the views or call dismiss again
     * after the popup is gone. The third-login listener is unregistered whenever bindViews created
     * one.
     */
    @Override
    public void onDismiss(@NonNull PopupController controller, int code) {
        ThreadUtils.removeUiThreadCallbacks(fetchPhoneTask);
        PopupListenerDefaults.onDismiss(this, controller, code);
        ThreadUtils.removeUiThreadCallbacks(timeoutTask);
        ThreadUtils.removeUiThreadCallbacks(loadingTimeout);
        if (thirdLoginListener != null) {
            LoginManager.getInstance().unRegisterThirdLogin(thirdLoginListener);
        }
    }

    /**
     * Only for the non-tube layout: shows the hint icon and sets the starting labels.
     * updateLoginMode, run after it in bindViews, may later replace the phone button text.
     */
    public final void showKuaishouHint() {
        if (LoginHelper.isTubeLoginSwitch()) {
            return;
        }
        hintIcon.setVisibility(View.VISIBLE);
        oneKeyText.setText("使用快手登录");
        phoneLoginButton.setText("手机号一键登录");
    }

    /**
     * Records the show in LoginGuideTracker, runs the default handling, reports an impression and,
     * for auto-shown popups only, arms timeoutTask for 10 seconds.
     */
    @Override
    public void onShow(@NonNull PopupController controller) {
        LoginGuideTracker.recordShow();
        PopupListenerDefaults.onShow(this, controller);
        reportLoginPopupShow();
        if (autoShow) {
            ThreadUtils.runOnUiThreadDelay(timeoutTask, 10000);
        }
    }

    /**
     * Opens the phone-login screen from whichever control the layout uses: the phone button when
     * the tube switch is on, otherwise the phone icon, which is made visible first. Both handlers
     * follow the same flow as onQuickLoginClick.
     */
    public final void bindPhoneLogin() {
        if (LoginHelper.isTubeLoginSwitch()) {
            phoneLoginButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    if (ViewUtils2.isFastClick()) {
                        return;
                    }
                    if (loginInProgress) {
                        return;
                    }
                    reportLoginClickEvent("PHONE_LOGIN");
                    CommercialReporter.report(LogEventBuilder2.create().setStatus("1").setLoginType("PHONE"));
                    loginClicked = true;
                    PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), null);
                    popup.dismiss(4);
                }
            });
        } else {
            phoneLoginIcon.setVisibility(View.VISIBLE);
            phoneLoginIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils2.isFastClick()) {
                        return;
                    }
                    if (loginInProgress) {
                        return;
                    }
                    reportLoginClickEvent("PHONE_LOGIN");
                    CommercialReporter.report(LogEventBuilder2.create().setStatus("1").setLoginType("PHONE"));
                    loginClicked = true;
                    PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), null);
                    popup.dismiss(4);
                }
            });
        }
    }

    /**
     * Toggles agreement and swaps the checkbox image for the current theme; taps are ignored while
     * a login is pending, so agreement cannot change mid-login.
     */
    public final void bindAgreeToggle() {
        agreeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginInProgress) {
                    return;
                }
                loginClicked = true;
                agreed = !agreed;
                if (agreed) {
                    agreeCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.agreeCheckedDark : LoginIcons.agreeChecked);
                } else {
                    agreeCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.agreeUncheckedDark : LoginIcons.agreeUnchecked);
                }
            }
        });
    }

    /**
     * QQ is hidden when third-party login is disabled, when QQ is not installed at bind time, or
     * when the QQ-hidden switch is on; only otherwise is a tap handler bound.
     */
    public final void bindQqLogin() {
        if (!LoginHelper.isThirdLoginEnabled()) {
            qqIcon.setVisibility(View.GONE);
            return;
        }

        if (!ApkInstaller.isQqInstalled(ServiceProvider.getContext()) || LoginHelper.isQqLoginHidden()) {
            qqIcon.setVisibility(View.GONE);
        } else {
            qqIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils2.isFastClick()) {
                        return;
                    }
                    loginClicked = true;
                    reportLoginClickEvent("QQ_LOGIN");
                    // Installation is checked again on tap, so an uninstall after binding ends in
                    // a toast instead of a login attempt.
                    boolean installed = ApkInstaller.isQqInstalled(ServiceProvider.getContext());
                    if (!installed) {
                        ToastUtils.showContextToast(ServiceProvider.getContext(), "QQ未安装");
                        return;
                    }
                    if (agreed) {
                        startQqLogin();
                        return;
                    }
                    OneKeyAuthHelper.showAgreementDialog(popup.getActivity(), new LoginCancelableCallback() {
                        @Override
                        public void onSuccess() {
                            agreed = true;
                            agreeCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.agreeCheckedDark : LoginIcons.agreeChecked);
                            startQqLogin();
                        }

                        @Override
                        public void onCancel() {
                            agreed = false;
                            agreeCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.agreeUncheckedDark : LoginIcons.agreeUnchecked);
                        }
                    });
                }
            });
        }
    }

    /**
     * Skips when a login is pending, requires a network connection, then locks the UI, starts the
     * loading animation (which also posts loadingTimeout) and reports. No callback is passed to
     * authQQ; the result handling shown is the third-login listener registered in bindViews, and a
     * synchronous throw goes to handleLoginFailure.
     */
    public final void startQqLogin() {
        if (loginInProgress) {
            return;
        }
        if (!NetworkUtils2.isNetworkConnected(ServiceProvider.getContext())) {
            ToastUtils.showToast("请连接网络后重试");
            return;
        }
        loginInProgress = true;
        startLoadingAnimation();
        CommercialReporter.report(LogEventBuilder2.create().setStatus("1").setLoginType("QQ"));
        try {
            LoginManager.getInstance().authQQ(popup.getActivity());
        } catch (Throwable t) {
            handleLoginFailure("QQ", t);
        }
    }

    /**
     * Same guards as startQqLogin plus a Kuaishou install check against the popup's activity.
     * allowSilent is true only when third-party login is disabled. The listener resets the views
     * on every outcome; success dismisses with code 4, and the Throwable failure shows a toast and
     * reports the result only when third-party login is disabled.
     */
    public final void startKuaishouLogin() {
        if (loginInProgress) {
            return;
        }
        if (!NetworkUtils2.isNetworkConnected(ServiceProvider.getContext())) {
            ToastUtils.showToast("请连接网络后重试");
            return;
        }
        boolean installed = ApkInstaller.isKwaiInstalled(popup.getActivity());
        if (!installed) {
            ToastUtils.showContextToast(popup.getActivity(), "快手未安装");
            return;
        }
        loginInProgress = true;
        startLoadingAnimation();
        final boolean allowSilent = !LoginHelper.isThirdLoginEnabled();
        CommercialReporter.report(LogEventBuilder2.create().setStatus("1").setLoginType("KUAISHOU"));
        LoginManager.getInstance().loginWithKwai(popup.getActivity(), allowSilent, new IKwaiLoginListener() {
            @Override
            public void onLoginSuccess(String token, String uid, String userName, String hint) {
                loginInProgress = false;
                ToastUtils.showToast("登录成功");
                CommercialReporter.report(LogEventBuilder2.create().setStatus("4").setLoginType("KUAISHOU"));
                resetLoginViews();
                prefetchLoginConfig();
                reportLoginResult(true, "KUAISHOU", "", "");
                popup.dismiss(4);
            }

            @Override
            public void onLoginFailed(String state, int errorCode, String errorMessage) {
                loginInProgress = false;
                resetLoginViews();
                CommercialReporter.report(LogEventBuilder2.create().setStatus("41").setLoginType("KUAISHOU").setIsRealtime(true).setErrorCode(errorCode).setErrorMsg(errorMessage));
                ToastUtils.showToast("登录失败，请稍后再试");
                reportLoginResult(false, "KUAISHOU", "AUTH", errorMessage);
                Logger2.info(TAG, "kwai login error reason:" + errorMessage);
            }

            @Override
            public void onLoginFailed(Throwable error) {
                loginInProgress = false;
                resetLoginViews();
                CommercialReporter.report(LogEventBuilder2.create().setStatus("41").setLoginType("KUAISHOU").setIsRealtime(true).setErrorMsg(error == null ? "" : error.getMessage()));
                if (!LoginHelper.isThirdLoginEnabled()) {
                    reportLoginResult(false, "KUAISHOU", "AUTH", error != null ? error.getMessage() : "");
                    ToastUtils.showToast("登录失败，请稍后再试");
                }
            }

            @Override
            public void onLoginCancel() {
                loginInProgress = false;
                resetLoginViews();
                reportLoginResult(false, "KUAISHOU", "AUTH", "取消登录");
                CommercialReporter.report(LogEventBuilder2.create().setStatus("81").setErrorMsg("已取消登录"));
                ToastUtils.showToast("取消登录");
            }
        });
    }

    /**
     * Same sequence as startQqLogin, calling authWeChat and reporting the WECHAT channel.
     */
    public final void startWechatLogin() {
        if (loginInProgress) {
            return;
        }
        if (!NetworkUtils2.isNetworkConnected(ServiceProvider.getContext())) {
            ToastUtils.showToast("请连接网络后重试");
            return;
        }
        loginInProgress = true;
        startLoadingAnimation();
        CommercialReporter.report(LogEventBuilder2.create().setStatus("1").setLoginType("WECHAT"));
        try {
            LoginManager.getInstance().authWeChat(popup.getActivity());
        } catch (Throwable t) {
            handleLoginFailure("WECHAT", t);
        }
    }

    /**
     * WeChat is hidden when third-party login is disabled or WeChat is not installed; the tap
     * handler mirrors the Kuaishou one, including the toast when no activity is available, and
     * checks installation again on tap.
     */
    public final void bindWechatLogin() {
        if (!LoginHelper.isThirdLoginEnabled()) {
            wechatIcon.setVisibility(View.GONE);
            return;
        }

        if (!ApkInstaller.isWeChatInstalled(ServiceProvider.getContext())) {
            wechatIcon.setVisibility(View.GONE);
            return;
        }

        wechatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils2.isFastClick()) {
                    return;
                }
                loginClicked = true;
                reportLoginClickEvent("WECHAT_LOGIN");
                boolean installed = ApkInstaller.isWeChatInstalled(ServiceProvider.getContext());
                if (!installed) {
                    ToastUtils.showToast("微信未安装");
                    return;
                }
                if (agreed) {
                    startWechatLogin();
                    return;
                }
                Activity activity = popup.getActivity();
                if (activity != null) {
                    OneKeyAuthHelper.showAgreementDialog(activity, new LoginCancelableCallback() {
                        @Override
                        public void onSuccess() {
                            agreed = true;
                            agreeCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.agreeCheckedDark : LoginIcons.agreeChecked);
                            startWechatLogin();
                        }

                        @Override
                        public void onCancel() {
                            agreed = false;
                            agreeCheckBox.setImageResource(ThemeUtils.isDarkTheme() ? LoginIcons.agreeUncheckedDark : LoginIcons.agreeUnchecked);
                        }
                    });
                } else {
                    ToastUtils.showToast("请先阅读并同意协议");
                }
            }
        });
    }

    /**
     * A repeat count of -1 makes the Lottie animation loop. The onAnimationStart handler hides the
     * hint, clears the one-key label and shows the loading view. Each call posts loadingTimeout,
     * which resets the views three seconds later.
     */
    public final void startLoadingAnimation() {
        loadingView.setRepeatCount(-1);
        loadingView.setAnimation(LoginAnimations.loading);
        loadingView.s();
        loadingView.f(new AnimatorListenerAdapter() {
            @SuppressLint({"SetTextI18n"})
            @Override
            public void onAnimationStart(Animator animation) {
                hintIcon.setVisibility(View.GONE);
                oneKeyText.setText("");
                loadingView.setVisibility(View.VISIBLE);
            }
        });
        loadingView.r();
        ThreadUtils.runOnUiThreadDelay(loadingTimeout, 3000);
    }

    /**
     * Binds the one-key layout to a toast reporting one-key login as unsupported; showMaskedPhone
     * or showQuickLoginButton replace it when the tube switch is on.
     */
    public final void bindProtocolClick() {
        oneKeyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast("暂不支持一键登录");
            }
        });
    }

    /**
     * This and the remaining lifecycle callbacks only forward to PopupListenerDefaults.
     */
    @Override
    public void onAttach(PopupController controller) {
        PopupListenerDefaults.onAttach(this, controller);
    }

    @Override
    public void onDetach(PopupController controller) {
        PopupListenerDefaults.onDetach(this, controller);
    }

    @Override
    public void onResume(PopupController controller) {
        PopupListenerDefaults.onResume(this, controller);
    }

    @Override
    public void onDismissStart(PopupController controller, int reason) {
        PopupListenerDefaults.onDismissStart(this, controller, reason);
    }

    /**
     * Reports a login task result with status 7 on success and 8 on failure, attaching msg as the
     * result message only on failure. type names the login channel and stg the failing stage,
     * empty on success.
     */
    public final void reportLoginResult(boolean success, String type, String stg, String msg) {
        ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
        if (!success) {
            resultPackage.message = msg;
        }
        ConanReporter.reportTask(TaskMetaData.obtain().setStatus(success ? 7 : 8)
                .setAction("TUBE_LOGIN_OR_SIGNUP").setParams(
                        ConanRequestParams.create().setLoginType(type).setActionType("LOGIN").setStage(stg).toJsonString()).setPageName(ConanReporter.getCurrentPage()).setResultPackage(resultPackage));
    }

    /**
     * Reports a tap on a popup button; pageSource names the button, such as CLOSE or QQ_LOGIN.
     */
    public final void reportLoginClickEvent(String pageSource) {
        ConanReporter.reportClick(
                ClickMetaData.obtain()
                        .setPageName(ConanReporter.getCurrentPage()).setElementName("TUBE_LOGIN_GUIDE_POPUP_BUTTON").setElementParams(
                                ConanRequestParams.create().setPageSource(pageSource).setPopupType("NEW_LOGIN").toJsonString()));
    }

    /**
     * Impression event sent from onShow each time the popup appears.
     */
    public final void reportLoginPopupShow() {
        ConanReporter.reportShow(ShowMetaData.obtain().setPageName(ConanReporter.getCurrentPage()).setElementName("TUBE_LOGIN_GUIDE_POPUP").setElementParams(
                ConanRequestParams.create().setPopupType("NEW_LOGIN").toJsonString()));
    }

    // Result of the request is ignored
    public final void prefetchLoginConfig() {
        LoginRequestHelper.prefetch(new LoginRequestHelper.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });
    }
}
