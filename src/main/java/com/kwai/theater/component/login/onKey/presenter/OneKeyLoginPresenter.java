/*
 * Runs a login screen that offers one-key phone login, phone-number login and three app-based
 * logins, each gated by privacy consent. onCreate looks up the views, and onBind then decides
 * whether one-key login is possible, starts fetching the masked phone number, and wires click
 * handlers. When the number arrives, dealWithPhoneResult replaces the placeholder one-key
 * listener; when one-key is ruled out, degradeQuickPhoneLogin swaps in a handler that opens phone
 * login instead. mIsLogining is shared by every path to block overlapping attempts, and
 * mIsPrivacyChecked records consent from the checkbox or the dialogs. Success paths notify the
 * server, log a task event and finish the activity.
 */
package com.kwai.theater.component.login.onKey.presenter;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.api.host.login.IAuthThirdLoginListener;
import com.kwai.theater.api.host.login.IFetchPhoneTokenListener;
import com.kwai.theater.api.host.login.IGetSecurityPhoneListener;
import com.kwai.theater.api.host.login.IKwaiLoginListener;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.login.PrivacyDialogListener;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.login.LoginUtil;
import com.kwai.theater.component.login.R;
import com.kwai.theater.component.login.activity.PhoneLoginActivityImpl;
import com.kwai.theater.component.login.onKey.LoginOneKeyPrivacyDialogHelper;
import com.kwai.theater.component.login.onKey.mvp.OneKeyLoginCallerContext;
import com.kwai.theater.component.login.privacy.LoginPrivacyDialogHelper;
import com.kwai.theater.component.login.request.TubeLoginRequestManager;
import com.kwai.theater.component.login.widget.PrivacyUtil;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.login.TubeLoginReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.event.ThirdLoginModel;
import com.kwai.theater.component.network.gson.Gsons;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.Objects;

/**
 * Presenter for the login page. Its views are resolved in onCreate and used from onBind onward, so
 * onCreate has to run before onBind.
 */
public class OneKeyLoginPresenter extends Presenter {
    private String TAG = "KwaiLoginPresenter";
    private ImageView mLoginBack;
    private LottieAnimationView mCenterLoading;
    private TextView mSecurityPhoneNumber;
    private LinearLayout mFirstLoginBtn;
    private TextView mFirstLoginText;
    private LottieAnimationView mLoginProgressView;
    private TextView mSecondLoginBtn;
    private ImageView mPhoneLoginIcon;
    private ImageView mQQLogin;
    private ImageView mWeChatLogin;
    private ImageView mKwaiLogin;
    private ImageView mIconView;
    private TextView mPrivacy;
    private ImageView mPrivacyCheckbox;
    /**
     * Status from the security-phone lookup. It is passed back unchanged to doFetchPhoneToken and
     * reset to 0 when the lookup fails.
     */
    private int mOneKeyStatus;
    /**
     * True only when one-key is enabled and the operator type is non-zero. It turns false again if
     * the phone lookup fails for good.
     */
    private boolean mCanOneKey;
    private OneKeyLoginCallerContext mCallerContext;
    private IAuthThirdLoginListener mListener;
    /**
     * Guard shared by all login paths. It is set when an attempt starts and cleared by
     * hideLoadingProgressView or by the result callbacks, and click handlers return early while it
     * is true.
     */
    private boolean mIsLogining;
    /**
     * Consent state mirrored by the checkbox image. The privacy dialogs set it true on accept and
     * false on cancel.
     */
    private boolean mIsPrivacyChecked;
    /**
     * Lets a failed phone lookup retry once when it fails with the specific response code checked
     * in tryToFetchPhoneInfo.
     */
    private boolean failSwitchBefore = false;

    /**
     * Posted one second after the phone lookup starts. If the lookup has already failed by then,
     * it degrades to plain phone login; if the lookup is still pending, mCanOneKey is still true
     * and this does nothing.
     */
    private SafeRunnable mDegradeRunnable = new SafeRunnable() {
        @Override
        public void doTask() {
            if (!mCanOneKey) {
                degradeQuickPhoneLogin();
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = (OneKeyLoginCallerContext) getCallerContext();
        // Must run before tryToFetchPhoneInfo, which reads mCanOneKey to choose between fetching
        // the number and styling the fallback button.
        computeStatusForLogin(LoginUtil.canOneKey());
        initLoginPosition();
        // The lookup starts before initClicks. A result that arrives after initClicks replaces the
        // placeholder listener that initOneKeyLoginClick installs.
        tryToFetchPhoneInfo();
        initPrivacyText();
        initClicks();
        // Runs after initClicks, so for black-state users the QQ and WeChat icons stay hidden even
        // if their click setup left them visible.
        initViewState();
        initPrivacyCheckBoxListener();
        initThirdLoginEvent();
    }

    /**
     * Registers one shared callback for the third-party auth flows started by qqLogin and
     * weChatLogin. Each callback parses the JSON data into a ThirdLoginModel and ignores it when
     * the parse yields null.
     */
    private void initThirdLoginEvent() {
        if (LoginUtil.enableNewThirdLogin()) {
            try {
                mListener = new IAuthThirdLoginListener() {
                    @Override
                    public void onAuthFailed(String data, Throwable e) {
                        ThirdLoginModel model = Gsons.KWAI_GSON.fromJson(data,
                                ThirdLoginModel.class);
                        if (model == null) {
                            return;
                        }
                        // Reports status "21" with the model's login type. A null throwable gives
                        // an empty error message rather than an exception.
                        KCLogReporter.reportLoginServicePerformance(
                                TubeLoginReportMsg.obtain()
                                        .setStatus("21")
                                        .setLoginType(model.type)
                                        .setIsRealtime(true)
                                        .setErrorMsg(e == null ? "" : e.getMessage()));

                        // The toast and task log go through the UI-thread helper; the performance
                        // report above is sent from the callback's own thread.
                        Utils.runOnUiThread(
                                new SafeRunnable() {
                                    @Override
                                    public void doTask() {
                                        AppToastUtil.showToast("已取消授权");
                                        logLoginTaskEvent(false, model.type, "AUTH",
                                                e == null ? "" : e.getMessage());
                                    }
                                });
                    }

                    @Override
                    public void onLoginFailed(String data, Throwable e) {
                        ThirdLoginModel model = Gsons.KWAI_GSON.fromJson(data,
                                ThirdLoginModel.class);
                        if (model == null) {
                            return;
                        }
                        KCLogReporter.reportLoginServicePerformance(
                                TubeLoginReportMsg.obtain()
                                        .setStatus("2")
                                        .setLoginType(model.type)
                                        .setErrorMsg(e == null ? "" : e.getMessage()));
                        Utils.postOnUiThread(
                                new SafeRunnable() {
                                    @Override
                                    public void doTask() {
                                        // On login failure, opens the phone-login activity with
                                        // the parsed model and then closes this page.
                                        PhoneLoginActivityImpl.launch(getContext(), model);
                                        finishActivity();
                                    }
                                });
                    }

                    @Override
                    public void onLoginSuccess(String data) {
                        ThirdLoginModel model = Gsons.KWAI_GSON.fromJson(data,
                                ThirdLoginModel.class);
                        if (model == null) {
                            return;
                        }
                        // Success handling is posted to the UI thread because
                        // handleThirdLoginSuccess touches views.
                        Utils.postOnUiThread(
                                new SafeRunnable() {
                                    @Override
                                    public void doTask() {
                                        handleThirdLoginSuccess(model);
                                    }
                                });
                    }
                };
            } catch (Throwable e) {
            }
            // Registered even if building the listener threw, in which case mListener is passed as
            // null. onUnbind undoes this registration.
            LoginManager.getInstance().registerThirdLoginEvent(mListener);
        }
    }

    /**
     * Toggles consent on each tap and swaps the checkbox image to match. Taps are ignored while a
     * login is running, so consent cannot be withdrawn mid-attempt.
     */
    private void initPrivacyCheckBoxListener() {
        mPrivacyCheckbox.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsLogining) {
                            return;
                        }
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
     * Hides both third-party icons for users in black state, whatever the install checks decided.
     */
    private void initViewState() {
        if (LoginUtil.isUserBlackState()) {
            mWeChatLogin.setVisibility(View.GONE);
            mQQLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Some of these calls set listeners on the same buttons. In one-key-first mode,
     * initOneKeyLoginClick owns the first button and initPhoneLoginClick owns the second;
     * otherwise the second button is the one-key entry and the phone icon handles phone login.
     */
    private void initClicks() {
        initBackClick();
        initOneKeyLoginClick();
        initKwaiLoginClick();
        initQQLoginClick();
        initWeChatLoginClick();
        initPhoneLoginClick();
    }

    /**
     * In one-key-first mode the layout defaults stay. Otherwise the first button is relabelled as
     * the app login with its icon shown, and the second button is relabelled as one-key login.
     */
    private void initLoginPosition() {
        if (LoginUtil.enableOneKeyFirstLogin()) {
            return;
        }
        mIconView.setVisibility(View.VISIBLE);
        mFirstLoginText.setText("使用快手登录");
        mSecondLoginBtn.setText("手机号一键登录");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLoginBack = (ImageView) findViewById(R.id.login_back);
        mCenterLoading =
                (LottieAnimationView) findViewById(R.id.login_center_loading);
        mSecurityPhoneNumber = (TextView) findViewById(R.id.security_phone_number);
        mFirstLoginBtn = (LinearLayout) findViewById(R.id.one_key_phone_login);
        mIconView = (ImageView) findViewById(R.id.icon_kwai);
        mQQLogin = (ImageView) findViewById(R.id.qq_login_icon);
        mWeChatLogin = (ImageView) findViewById(R.id.wechat_login_icon);
        mKwaiLogin = (ImageView) findViewById(R.id.kwai_login_icon);
        mSecondLoginBtn = (TextView) findViewById(R.id.normal_phone_login);
        mPhoneLoginIcon = (ImageView) findViewById(R.id.phone_icon);
        mPrivacy = (TextView) findViewById(R.id.privacy);
        mFirstLoginText = (TextView) findViewById(R.id.one_key_phone_login_txt);
        mLoginProgressView = (LottieAnimationView) findViewById(
                R.id.one_key_phone_login_progress_bar);
        mPrivacyCheckbox = (ImageView) findViewById(R.id.privacy_checkbox);

        // Must follow the lookups above, because initLoginLogo calls findViewById as well.
        initLoginLogo();
    }

    private void initLoginLogo() {
        ImageView appLogo = ((ImageView) findViewById(R.id.login_app_logo));
        ViewGroup.LayoutParams params = appLogo.getLayoutParams();
        appLogo.setImageResource(R.drawable.app_logo_new);
        // Converts the fixed logo size from dp to pixels; for example, at a density of 3 it
        // becomes 438 by 228 px.
        params.width = ViewUtils.dip2px(getContext(), 146);
        params.height = ViewUtils.dip2px(getContext(), 76);
        appLogo.setLayoutParams(params);
    }

    /**
     * The Boolean argument is unboxed by the if, and a zero operator type from LoginManager
     * disables one-key even when the feature is allowed.
     */
    private void computeStatusForLogin(Boolean enableOneKey) {
        if (enableOneKey) {
            mCanOneKey = LoginManager.getInstance().getOperatorType() != 0;
        } else {
            mCanOneKey = false;
        }
    }

    private void tryToFetchPhoneInfo() {
        if (mCanOneKey) {
            // The callbacks may arrive after onBind returns. They write mOneKeyStatus and
            // mCanOneKey, which the degrade runnable and doOneKeyLogin read later.
            mCallerContext.mLoginManager.doGetSecurityPhone(
                    new IGetSecurityPhoneListener() {
                        @Override
                        public void onSuccess(
                                int status, String mobile, String accessToken, String accessCode) {
                            mOneKeyStatus = status;
                            dealWithPhoneResult(mobile, accessToken, accessCode);
                        }

                        @Override
                        public void onFailed(String rsp, String resultCode) {
                            // When the failure response matches that code and no retry has
                            // happened yet, the flag is set first and the lookup runs again, so a
                            // second failure falls through to degrade.
                            if (Objects.equals(rsp, "102001") && !failSwitchBefore) {
                                failSwitchBefore = true;
                                tryToFetchPhoneInfo();
                                return;
                            }
                            // Degrades before clearing mCanOneKey. When mDegradeRunnable fires
                            // later, it sees false and runs degradeQuickPhoneLogin again,
                            // re-setting the same listener.
                            degradeQuickPhoneLogin();
                            mCanOneKey = false;
                            mOneKeyStatus = 0;
                        }
                    });
            // Schedules the degrade check 1000 ms out. onUnbind removes it if the page goes away
            // first.
            Utils.runOnUiThreadDelay(mDegradeRunnable, 1000);
        } else {
            // Without one-key, the first button is hidden and the second button is styled as the
            // main orange gradient action for phone login.
            mFirstLoginBtn.setVisibility(View.GONE);
            GradientDrawable background = new GradientDrawable();
            int[] colors = new int[] {
                    Color.parseColor("#FF8F29"),
                    Color.parseColor("#FF882C"),
                    Color.parseColor("#FF603F")};
            background.setColors(colors);
            background.setColors(colors);
            background.setCornerRadius(ViewUtils.dip2px(getContext(), 16));
            mSecondLoginBtn.setBackground(background);
            mSecondLoginBtn.setText("手机号快捷登录");
            mSecondLoginBtn.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Shows the masked number, which doOneKeyLogin later reads back from this TextView as the
     * phone argument, and then installs the one-key handler on whichever button holds the one-key
     * slot.
     */
    private void dealWithPhoneResult(String mobile, String accessToken, String accessCode) {
        mSecurityPhoneNumber.setText(mobile);
        mSecurityPhoneNumber.setVisibility(View.VISIBLE);
        if (LoginUtil.enableOneKeyFirstLogin()) {
            mFirstLoginText.setText("手机号一键登录");

            // Replaces the placeholder listener from initOneKeyLoginClick. The order of checks is
            // debounce, then busy guard, then a click log, then consent, then login.
            mFirstLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 防抖
                    if (ViewUtils.isFastClick()) {
                        return;
                    }
                    if (mIsLogining) {
                        return;
                    }
                    logLoginBtnClick("TUBE_KWAI_LOGIN_BUTTON", mFirstLoginText.getText().toString(), "QUICK_PHONE");

                    // Without consent, a dialog asks for it. Accepting marks consent and continues
                    // into login, while cancelling only resets the checkbox and does not log in.
                    if (!mIsPrivacyChecked) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            // 未同意协议时拉起协议弹窗
                            LoginPrivacyDialogHelper.show(activity, new PrivacyDialogListener() {
                                @Override
                                public void onSuccess() {
                                    mIsPrivacyChecked = true;
                                    mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                                    // The first-button path uses the spinner inside the button
                                    // (false); the second-button path below uses the centered
                                    // loader (true).
                                    showLoadingProgressView(false);
                                    doOneKeyLogin(accessToken, accessCode);
                                }

                                @Override
                                public void onCancel() {
                                    mIsPrivacyChecked = false;
                                    mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                                }
                            });
                        } else {
                            AppToastUtil.showToast("请先阅读并同意协议");
                        }
                        return;
                    }
                    showLoadingProgressView(false);
                    doOneKeyLogin(accessToken, accessCode);
                }
            });
        } else {
            // In this mode the second button carries one-key login, so its label and listener are
            // replaced here instead.
            mSecondLoginBtn.setText("手机号一键登录");

            mSecondLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 防抖
                    if (ViewUtils.isFastClick()) {
                        return;
                    }
                    if (mIsLogining) {
                        return;
                    }
                    // Logs with the second button's element name and current label, and with
                    // channel QUICK_PHONE.
                    logLoginBtnClick("TUBE_TELEPHONE_LOGIN_BUTTON", mSecondLoginBtn.getText().toString(), "QUICK_PHONE");
                    if (!mIsPrivacyChecked) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            // 未同意协议时拉起协议弹窗
                            LoginPrivacyDialogHelper.show(activity, new PrivacyDialogListener() {
                                @Override
                                public void onSuccess() {
                                    mIsPrivacyChecked = true;
                                    mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                                    showLoadingProgressView(true);
                                    doOneKeyLogin(accessToken, accessCode);
                                }

                                @Override
                                public void onCancel() {
                                    mIsPrivacyChecked = false;
                                    mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                                }
                            });
                        } else {
                            AppToastUtil.showToast("请先阅读并同意协议");
                        }
                        return;
                    }
                    showLoadingProgressView(true);
                    doOneKeyLogin(accessToken, accessCode);
                }
            });
        }
    }

    /**
     * mIsLogining is set here, so repeated taps are ignored while the login is in progress. Every
     * result path calls hideLoadingProgressView, which resets the flag.
     */
    private void doOneKeyLogin(String accessToken, String accessCode) {
        mIsLogining = true;
        mCallerContext.mLoginManager.doFetchPhoneToken(
                mOneKeyStatus,
                accessCode,
                accessToken,
                new IFetchPhoneTokenListener() {
                    @Override
                    public void onSuccess(int status, String userToken, String uToken) {
                        // Exchanges the fetched tokens for a login, using the status returned by
                        // the token fetch rather than mOneKeyStatus.
                        LoginManager.getInstance().mobileQuickLogin(
                                mSecurityPhoneNumber.getText().toString(), status, userToken, uToken,
                                new LoginManager.PhoneLoginListener() {
                                    @Override
                                    public void onSuccess() {
                                        mIsLogining = false;
                                        hideLoadingProgressView();
                                        AppToastUtil.showToast("登录成功");
                                        // The server is notified and the activity finished before
                                        // the performance report and task event are sent, so those
                                        // two still run after finish is requested.
                                        notifyServerLoginSuccess();
                                        Activity activity = getActivity();
                                        if (activity != null) {
                                            activity.finish();
                                        }
                                        KCLogReporter.reportLoginServicePerformance(
                                                TubeLoginReportMsg.obtain().setStatus("4"));
                                        logLoginTaskEvent(true, "PHONE_QUICK", "", "");
                                    }

                                    @Override
                                    public void onFailed(Throwable e) {
                                        mIsLogining = false;
                                        hideLoadingProgressView();
                                        AppToastUtil.showToast("登录错误请重试");
                                        // Reports status "71" for a failed verify step; the task
                                        // event below records it with wrong type VERIFY.
                                        KCLogReporter.reportLoginServicePerformance(
                                                TubeLoginReportMsg.obtain()
                                                        .setStatus("71")
                                                        .setLoginType("PHONE")
                                                        .setIsRealtime(true)
                                                        .setErrorMsg(
                                                                e == null ? "" : e.getMessage()));

                                        logLoginTaskEvent(false, "PHONE_QUICK", "VERIFY",
                                                e == null ? "" : e.getMessage());
                                    }
                                });
                    }

                    @Override
                    public void onFailed() {
                        // A failed token fetch resets the loading state directly but shows its
                        // toast through a posted UI-thread task.
                        hideLoadingProgressView();
                        logLoginTaskEvent(false, "PHONE_QUICK", "AUTH", "一键登录授权失败");
                        Utils.postOnUiThread(
                                new SafeRunnable() {
                                    @Override
                                    public void doTask() {
                                        AppToastUtil.showToast("一键登录授权失败");
                                    }
                                });
                    }
                });
    }

    /**
     * Switches the one-key slot to a plain phone-login entry. A tap reports status "1", logs
     * channel PHONE, opens the phone-login activity with no model and finishes this page; in
     * one-key-first mode the first button is used, otherwise the second button.
     */
    private void degradeQuickPhoneLogin() {
        if (LoginUtil.enableOneKeyFirstLogin()) {
            // The listener is set before the label changes, and both replace whatever
            // dealWithPhoneResult or initOneKeyLoginClick installed earlier.
            mFirstLoginBtn.setOnClickListener(
                    (View.OnClickListener)
                            view -> {
                                if (ViewUtils.isFastClick()) {
                                    return;
                                }
                                if (mIsLogining) {
                                    return;
                                }
                                KCLogReporter.reportLoginServicePerformance(
                                        TubeLoginReportMsg.obtain()
                                                .setStatus("1")
                                                .setLoginType("PHONE"));

                                logLoginBtnClick("TUBE_KWAI_LOGIN_BUTTON", mFirstLoginText.getText().toString(), "PHONE");
                                PhoneLoginActivityImpl.launch(getContext(), null);
                                finishActivity();
                            });
            mFirstLoginText.setText("手机号快捷登录");
        } else {
            mSecondLoginBtn.setText("手机号快捷登录");
            mSecondLoginBtn.setOnClickListener(
                    (View.OnClickListener)
                            view -> {
                                if (ViewUtils.isFastClick()) {
                                    return;
                                }
                                if (mIsLogining) {
                                    return;
                                }
                                KCLogReporter.reportLoginServicePerformance(
                                        TubeLoginReportMsg.obtain()
                                                .setStatus("1")
                                                .setLoginType("PHONE"));

                                logLoginBtnClick("TUBE_TELEPHONE_LOGIN_BUTTON", mSecondLoginBtn.getText().toString(), "PHONE");
                                PhoneLoginActivityImpl.launch(getContext(), null);
                                finishActivity();
                            });
        }
    }

    private void initBackClick() {
        mLoginBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                // Logs the exit click before finishing, so the event is sent while the activity
                // still exists.
                logCloseItemClick();
                finishActivity();
            }
        });
    }

    private void initPrivacyText() {
        mPrivacy.setText(
                PrivacyUtil.Companion.dealWithAgreement(true));

        // LinkMovementMethod makes the link spans in the agreement text clickable, and the fully
        // transparent highlight color set below hides the tap highlight on them.
        mPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacy.setTextColor(Color.parseColor("#9C9C9C"));
        mPrivacy.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * App-login icon handler. The busy guard lives in kwaiLogin, not here, so a tap during a
     * running login still logs the icon click and may show the consent dialog.
     */
    private void initKwaiLoginClick() {
        mKwaiLogin.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ViewUtils.isFastClick()) {
                            return;
                        }
                        logLoginIconClick("KUAISHOU_LOGIN");
                        // Uses LoginOneKeyPrivacyDialogHelper here, whereas the one-key buttons
                        // use LoginPrivacyDialogHelper. The dialog's accept callback continues
                        // straight into kwaiLogin.
                        if (!mIsPrivacyChecked) {
                            Activity activity = getActivity();
                            if (activity != null) {
                                // 未同意协议时拉起协议弹窗
                                LoginOneKeyPrivacyDialogHelper.show(activity, new PrivacyDialogListener() {
                                    @Override
                                    public void onSuccess() {
                                        mIsPrivacyChecked = true;
                                        mPrivacyCheckbox
                                                .setImageResource(R.drawable.checkbox_select);
                                        kwaiLogin(true);
                                    }

                                    @Override
                                    public void onCancel() {
                                        mIsPrivacyChecked = false;
                                        mPrivacyCheckbox
                                                .setImageResource(R.drawable.checkbox_empty);
                                    }
                                }
                                );
                            } else {
                                AppToastUtil.showToast("请先阅读并同意协议");
                            }
                            return;
                        }
                        kwaiLogin(true);
                    }
                });
    }

    /**
     * Placeholder one-key handler that only logs the click, records a failed AUTH task and shows a
     * toast. dealWithPhoneResult or degradeQuickPhoneLogin replaces it once the phone lookup
     * resolves.
     */
    private void initOneKeyLoginClick() {
        if (LoginUtil.enableOneKeyFirstLogin()) {
            mFirstLoginBtn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ViewUtils.isFastClick()) {
                                return;
                            }
                            logLoginBtnClick("TUBE_KWAI_LOGIN_BUTTON", mFirstLoginText.getText().toString(), "QUICK_PHONE");
                            logLoginTaskEvent(false, "PHONE_QUICK", "AUTH", "环境校验失败");
                            AppToastUtil.showToast("暂不支持一键登录");
                        }
                    });
        } else {
            mSecondLoginBtn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ViewUtils.isFastClick()) {
                                return;
                            }
                            logLoginBtnClick("TUBE_TELEPHONE_LOGIN_BUTTON", mSecondLoginBtn.getText().toString(), "QUICK_PHONE");
                            logLoginTaskEvent(false, "PHONE_QUICK", "AUTH", "环境校验失败");
                            AppToastUtil.showToast("暂不支持一键登录");
                        }
                    });
        }
    }

    /**
     * Phone-login entry. DuplicatedClickListener wraps the lambda instead of the isFastClick
     * checks used elsewhere; each tap reports status "1", opens the phone-login activity with no
     * model and closes this page.
     */
    private void initPhoneLoginClick() {
        if (LoginUtil.enableOneKeyFirstLogin()) {
            mSecondLoginBtn.setOnClickListener(
                    new DuplicatedClickListener(
                            view -> {
                                if (mIsLogining) {
                                    return;
                                }
                                KCLogReporter.reportLoginServicePerformance(
                                        TubeLoginReportMsg.obtain()
                                                .setStatus("1")
                                                .setLoginType("PHONE"));
                                logLoginBtnClick("TUBE_TELEPHONE_LOGIN_BUTTON", mSecondLoginBtn.getText().toString(), "PHONE");
                                PhoneLoginActivityImpl.launch(getContext(), null);
                                finishActivity();
                            }));
        } else {
            // When one-key is not first, the second button is the one-key slot, so phone login
            // moves to the phone icon, which is made visible here.
            mPhoneLoginIcon.setImageResource(R.drawable.phone_icon_new);
            mPhoneLoginIcon.setVisibility(View.VISIBLE);
            mPhoneLoginIcon.setOnClickListener(
                    new DuplicatedClickListener(
                            view -> {
                                if (mIsLogining) {
                                    return;
                                }
                                KCLogReporter.reportLoginServicePerformance(
                                        TubeLoginReportMsg.obtain()
                                                .setStatus("1")
                                                .setLoginType("PHONE"));
                                logLoginIconClick("PHONE_LOGIN");
                                PhoneLoginActivityImpl.launch(getContext(), null);
                                finishActivity();
                            }));
        }
    }

    /**
     * Null-safe finish, because getActivity can be null once the presenter is detached.
     */
    private void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The icon is shown and wired only when the app is installed and the component enables the new
     * third-party login; a missing component counts as disabled.
     */
    private void initWeChatLoginClick() {
        LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        boolean enableNewThirdLogin = false;
        if (loginComponent != null) {
            enableNewThirdLogin = loginComponent.enableNewThirdLogin();
        }
        if (PackageUtil.isWXInstalled(getContext()) && enableNewThirdLogin) {
            mWeChatLogin.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ViewUtils.isFastClick()) {
                                return;
                            }
                            logLoginIconClick("WECHAT_LOGIN");
                            // Installation is checked again on tap, because the app may have been
                            // removed since bind.
                            if (!PackageUtil.isWXInstalled(getContext())) {
                                AppToastUtil.showToast("微信未安装");
                                return;
                            }
                            if (!mIsPrivacyChecked) {
                                Activity activity = getActivity();
                                if (activity != null) {
                                    // 未同意协议时拉起协议弹窗
                                    LoginOneKeyPrivacyDialogHelper.show(activity, new PrivacyDialogListener() {
                                        @Override
                                        public void onSuccess() {
                                            mIsPrivacyChecked = true;
                                            mPrivacyCheckbox
                                                    .setImageResource(R.drawable.checkbox_select);
                                            weChatLogin();
                                        }

                                        @Override
                                        public void onCancel() {
                                            mIsPrivacyChecked = false;
                                            mPrivacyCheckbox
                                                    .setImageResource(R.drawable.checkbox_empty);
                                        }
                                    }
                                    );
                                } else {
                                    AppToastUtil.showToast("请先阅读并同意协议");
                                }
                                return;
                            }
                            weChatLogin();
                        }
                    });
        } else {
            mWeChatLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Same gating as WeChat, plus a switch that can hide QQ login. Unlike the WeChat handler, the
     * install check runs before the click is logged.
     */
    private void initQQLoginClick() {
        LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        boolean enableNewThirdLogin = false;
        if (loginComponent != null) {
            enableNewThirdLogin = loginComponent.enableNewThirdLogin();
        }
        if (PackageUtil.isQQInstalled(getContext()) && enableNewThirdLogin &&
                !LoginUtil.disableShowQQLogin()) {
            mQQLogin.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ViewUtils.isFastClick()) {
                                return;
                            }
                            if (!PackageUtil.isQQInstalled(getContext())) {
                                AppToastUtil.showToast("QQ未安装");
                                return;
                            }
                            logLoginIconClick("QQ_LOGIN");
                            if (!mIsPrivacyChecked) {
                                Activity activity = getActivity();
                                if (activity != null) {
                                    // 未同意协议时拉起协议弹窗
                                    LoginOneKeyPrivacyDialogHelper.show(activity, new PrivacyDialogListener() {
                                        @Override
                                        public void onSuccess() {
                                            mIsPrivacyChecked = true;
                                            mPrivacyCheckbox
                                                    .setImageResource(R.drawable.checkbox_select);
                                            qqLogin();
                                        }

                                        @Override
                                        public void onCancel() {
                                            mIsPrivacyChecked = false;
                                            mPrivacyCheckbox
                                                    .setImageResource(R.drawable.checkbox_empty);
                                        }
                                    }
                                    );
                                } else {
                                    AppToastUtil.showToast("请先阅读并同意协议");
                                }
                                return;
                            }
                            qqLogin();
                        }
                    });
        } else {
            mQQLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Checks, in order, the busy flag, network and app install, each returning with no state
     * change. Only after all pass are mIsLogining and the loading view set, so a failed check
     * leaves the page idle.
     */
    private void kwaiLogin(boolean showLoading) {
        if (mIsLogining) {
            return;
        }
        if (!NetUtil.isNetworkConnected(getContext())) {
            AppToastUtil.showToast("请连接网络后重试");
            return;
        }
        if (!PackageUtil.isPkgInstalledKwai(getContext())) {
            AppToastUtil.showToast("快手未安装");
            return;
        }
        mIsLogining = true;
        showLoadingProgressView(showLoading);
        LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        boolean enableNewThirdLogin = false;
        if (loginComponent != null) {
            enableNewThirdLogin = loginComponent.enableNewThirdLogin();
        }
        // Reports status "1" for the start. The flag is passed negated to doKwaiLogin, and the
        // result comes back through mKwaiLoginListener.
        KCLogReporter.reportLoginServicePerformance(
                TubeLoginReportMsg.obtain().setStatus("1").setLoginType("KUAISHOU"));
        LoginManager.getInstance()
                .doKwaiLogin(getActivity(), !enableNewThirdLogin, mKwaiLoginListener);
    }

    /**
     * Result handler for kwaiLogin. Every callback clears mIsLogining and hides the loader, and
     * only onLoginSuccess finishes the activity.
     */
    private IKwaiLoginListener mKwaiLoginListener =
            new IKwaiLoginListener() {
                @Override
                public void onLoginSuccess(
                        String passToken, String serviceToken, String userId, String nickname) {
                    mIsLogining = false;
                    AppToastUtil.showToast("登录成功");
                    hideLoadingProgressView();
                    notifyServerLoginSuccess();
                    KCLogReporter.reportLoginServicePerformance(
                            TubeLoginReportMsg.obtain().setStatus("4").setLoginType("KUAISHOU"));
                    logLoginTaskEvent(true, "KUAISHOU", "", "");
                    finishActivity();
                }

                @Override
                public void onLoginFailed(String state, int errorCode, String errorMessage) {
                    mIsLogining = false;
                    hideLoadingProgressView();
                    // Reports status "41" with the SDK's error code and message, then logs the
                    // AUTH failure and shows a generic retry toast.
                    KCLogReporter.reportLoginServicePerformance(
                            TubeLoginReportMsg.obtain()
                                    .setStatus("41")
                                    .setLoginType("KUAISHOU")
                                    .setIsRealtime(true)
                                    .setErrorCode(errorCode)
                                    .setErrorMsg(errorMessage));

                    logLoginTaskEvent(false, "KUAISHOU", "AUTH", errorMessage);
                    AppToastUtil.showToast("登录失败，请稍后再试");
                    Logger.d(TAG, "kwai login error reason:" + errorMessage);
                }

                @Override
                public void onLoginFailed(Throwable throwable) {
                    mIsLogining = false;
                    hideLoadingProgressView();
                    // The flag is read again at callback time. When the new third-party login is
                    // on, this failure only reports performance and shows no toast or task log.
                    LoginComponent loginComponent =
                            ComponentsManager.get(LoginComponent.class);
                    boolean enableNewThirdLogin = false;
                    if (loginComponent != null) {
                        enableNewThirdLogin = loginComponent.enableNewThirdLogin();
                    }
                    KCLogReporter.reportLoginServicePerformance(
                            TubeLoginReportMsg.obtain()
                                    .setStatus("41")
                                    .setLoginType("KUAISHOU")
                                    .setIsRealtime(true)
                                    .setErrorMsg(
                                            throwable == null ? "" : throwable.getMessage()));

                    if (!enableNewThirdLogin) {
                        logLoginTaskEvent(false, "KUAISHOU", "AUTH",
                                throwable != null ? throwable.getMessage() : "");
                        AppToastUtil.showToast("登录失败，请稍后再试");
                    }
                }

                // Cancel reports status "81" without a login type, unlike the other outcomes.
                @Override
                public void onLoginCancel() {
                    mIsLogining = false;
                    hideLoadingProgressView();
                    AppToastUtil.showToast("已取消登录");
                    KCLogReporter.reportLoginServicePerformance(
                            TubeLoginReportMsg.obtain().setStatus("81").setErrorMsg("已取消登录"));

                    logLoginTaskEvent(false, "KUAISHOU", "AUTH", "已取消登录");
                }
            };

    /**
     * Clears the busy state, delays the success toast by 100 ms, hands the tokens and profile from
     * the model to performLoginSuccess with an empty last argument, reports status "4" and closes
     * the page.
     */
    private void handleThirdLoginSuccess(ThirdLoginModel model) {
        mIsLogining = false;
        Utils.runOnUiThreadDelay(
                () -> AppToastUtil.showToast("登录成功"), 100);
        hideLoadingProgressView();
        notifyServerLoginSuccess();
        logLoginTaskEvent(true, model.type, "", "");
        mCallerContext.mLoginManager.performLoginSuccess(
                model.type,
                model.passToken,
                model.serviceToken,
                model.userId,
                model.nickName,
                model.userAvatar,
                "");
        KCLogReporter.reportLoginServicePerformance(
                TubeLoginReportMsg.obtain().setStatus("4").setLoginType(model.type));
        finishActivity();
    }

    /**
     * Same precondition order as weChatLogin: busy flag, then network. It uses the centered loader
     * and reports status "1" with type QQ before starting auth.
     */
    private void qqLogin() {
        if (mIsLogining) {
            return;
        }
        if (!NetUtil.isNetworkConnected(getContext())) {
            AppToastUtil.showToast("请连接网络后重试");
            return;
        }
        mIsLogining = true;
        showLoadingProgressView(true);
        KCLogReporter.reportLoginServicePerformance(
                TubeLoginReportMsg.obtain().setStatus("1").setLoginType("QQ"));
        // No result callback is passed here; a synchronous throw is turned into the shared failure
        // handling.
        try {
            LoginManager.getInstance().doQQAuth(getActivity());
        } catch (Throwable e) {
            handleThirdLoginFailed("QQ", e);
        }
    }

    private void weChatLogin() {
        if (mIsLogining) {
            return;
        }
        if (!NetUtil.isNetworkConnected(getContext())) {
            AppToastUtil.showToast("请连接网络后重试");
            return;
        }
        mIsLogining = true;
        showLoadingProgressView(true);
        KCLogReporter.reportLoginServicePerformance(
                TubeLoginReportMsg.obtain().setStatus("1").setLoginType("WECHAT"));

        try {
            LoginManager.getInstance().doWeChatAuth(getActivity());
        } catch (Throwable e) {
            handleThirdLoginFailed("WECHAT", e);
        }
    }

    /**
     * Reports status "41" for the given type, forwards a failure message to the caller context's
     * login manager, and shows the same text as a toast.
     */
    private void handleThirdLoginFailed(String type, Throwable throwable) {
        mIsLogining = false;
        hideLoadingProgressView();
        KCLogReporter.reportLoginServicePerformance(
                TubeLoginReportMsg.obtain()
                        .setStatus("41")
                        .setLoginType(type)
                        .setIsRealtime(true)
                        .setErrorMsg(throwable == null ? "" : throwable.getMessage()));

        mCallerContext.mLoginManager.performLoginFailed("登录失败，请稍后再试");
        AppToastUtil.showToast("登录失败，请稍后再试");
    }

    /**
     * true uses the centered loading view, and false uses the spinner inside the first button.
     * Each call replaces the earlier animator listener of the view.
     */
    private void showLoadingProgressView(boolean isCenter) {
        // With the centered loader, its visibility is set in onAnimationStart, and the view is
        // skipped entirely when it is absent from the layout.
        if (isCenter) {
            // 中间的小菊花
            if (mCenterLoading != null) {
                // A repeat count of -1 loops the Lottie animation until hideLoadingProgressView
                // cancels it.
                mCenterLoading.setRepeatCount(-1);
                mCenterLoading.setAnimation(R.raw.page_loading_dark_anim);
                mCenterLoading.removeAllAnimatorListeners();
                mCenterLoading.playAnimation();
                mCenterLoading.addAnimatorListener(
                        new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                mCenterLoading.setVisibility(View.VISIBLE);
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
            mLoginProgressView.setRepeatCount(-1);
            mLoginProgressView.setAnimation(R.raw.page_loading_dark_anim);
            mLoginProgressView.removeAllAnimatorListeners();
            mLoginProgressView.playAnimation();
            mLoginProgressView.addAnimatorListener(
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The in-button spinner hides the icon and label so the spinner takes
                            // their place; hideLoadingProgressView restores the label.
                            mIconView.setVisibility(View.GONE);
                            mFirstLoginText.setVisibility(View.GONE);
                            mLoginProgressView.setVisibility(View.VISIBLE);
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
        // Both branches schedule an automatic hide 3000 ms later. For example, if a login starts
        // at 0 ms and no callback arrives by 3000 ms, the loader disappears and mIsLogining turns
        // false, so taps are accepted again.
        Utils.runOnUiThreadDelay(mRunnable, 3000);
    }

    /**
     * Called by every result path and by the timed mRunnable, so it must be safe to call more than
     * once. Cancelling only happens while an animation is running.
     */
    private void hideLoadingProgressView() {
        // Clearing the busy flag here means any path that hides the loader also re-enables the
        // login buttons.
        mIsLogining = false;
        mFirstLoginText.setVisibility(View.VISIBLE);
        if (mLoginProgressView.isAnimating()) {
            Logger.d(TAG, "cancel lottie anim");
            mLoginProgressView.cancelAnimation();
        }
        mLoginProgressView.setVisibility(View.GONE);

        // The centered loader is null-checked here and in showLoadingProgressView, while the
        // in-button spinner is not.
        if (mCenterLoading != null) {
            mCenterLoading.setVisibility(View.GONE);
            if (mCenterLoading.isAnimating()) {
                mCenterLoading.cancelAnimation();
            }
        }
    }

    /**
     * Timed fallback posted by showLoadingProgressView and removed in onUnbind.
     */
    private Runnable mRunnable =
            () -> {
                hideLoadingProgressView();
            };

    /**
     * Sends the login-success notice with empty callbacks, so its result does not affect this
     * page.
     */
    private void notifyServerLoginSuccess() {
        TubeLoginRequestManager.requestLoginSuccess(
                new TubeLoginRequestManager.LoginCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    private void logCloseItemClick() {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName("TUBE_KWAI_ACCOUNT_LOGIN_PAGE")
                        .setElementName("TUBE_EXIT_LOGIN_BUTTON")
                        .setElementParams(ConanLogExpParam.obtain().build()));
    }

    /**
     * Records the login outcome as a task event with status 7 on success and 8 on failure. The
     * reason goes into the result message only on failure, and wrongLoginType names the failing
     * step, such as AUTH or VERIFY.
     */
    private void logLoginTaskEvent(boolean login, String loginType, String wrongLoginType, String reason) {
        ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
        if (!login) {
            resultPackage.message = reason;
        }
        ConanLogReporter.logTaskEvent(
                TaskMetaData.obtain()
                        .setStatus(login ? 7 : 8)
                        .setElementName("TUBE_LOGIN_OR_SIGNUP")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setAccountType(loginType)
                                        .setStatusType("LOGIN")
                                        .setLoginWrongType(wrongLoginType)
                                        .build())
                        .setPageName("TUBE_KWAI_ACCOUNT_LOGIN_PAGE")
                        .setResultPackage(resultPackage));
    }

    /**
     * Click log for the third-party icons. iconName becomes the button name, for example QQ_LOGIN.
     */
    private void logLoginIconClick(String iconName) {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName("TUBE_KWAI_ACCOUNT_LOGIN_PAGE")
                        .setElementName("TUBE_THIRD_LOGIN_BUTTON")
                        .setElementParams(ConanLogExpParam.obtain()
                                .setButtonName(iconName)
                                .build()));
    }

    /**
     * Click log for the main buttons, always marked as a first login. An empty or null channel is
     * omitted instead of being sent.
     */
    private void logLoginBtnClick(String elementName, String buttonName, String loginChannel) {
        ConanLogExpParam param = ConanLogExpParam.obtain()
                .setButtonText(buttonName)
                .setIsAgainLogin("FIRST");
        if (!TextUtils.isEmpty(loginChannel)) {
            param.setLoginChannel(loginChannel);
        }
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName("TUBE_KWAI_ACCOUNT_LOGIN_PAGE")
                        .setElementName(elementName)
                        .setElementParams(param.build()));
    }

    /**
     * Stops the pending degrade check and auto-hide so neither runs on views of an unbound page,
     * then drops the third-party listener registered in initThirdLoginEvent.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
        Utils.removeUiThreadCallbacks(mDegradeRunnable);
        Utils.removeUiThreadCallbacks(mRunnable);
        // The unregister condition reads the flag from the login component, while registration
        // used LoginUtil.enableNewThirdLogin.
        LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        if (loginComponent != null && loginComponent.enableNewThirdLogin()) {
            LoginManager.getInstance().unRegisterThirdLoginEvent(mListener);
        }
    }
}
