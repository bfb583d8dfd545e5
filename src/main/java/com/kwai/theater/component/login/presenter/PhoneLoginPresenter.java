/*
 * Runs a login screen where the user enters a phone number, requests an SMS code and then signs in
 * with that code, alongside buttons for third-party login types. onBind must run first: it finds
 * the views, stores the shared LoginManager in the caller context, sets initial visibility, wires
 * every listener and, when the LoginComponent flag allows it, registers a third-party result
 * listener that onUnbind later removes. One button does two jobs, and mHasFetchedCode decides
 * which: before an SMS is sent it validates the number and requests a code, afterwards it submits
 * the phone login. Each login path is gated by privacy consent, uses mIsLogining so only one
 * attempt runs at a time, and shows the loading animation. Results are logged, reported, and on
 * success the activity is closed.
 */
package com.kwai.theater.component.login.presenter;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.login.IAuthThirdLoginListener;
import com.kwai.theater.api.host.login.IBindKwaiListener;
import com.kwai.theater.api.host.login.IBindQQListener;
import com.kwai.theater.api.host.login.IBindWechatListener;
import com.kwai.theater.api.host.login.IKwaiLoginListener;
import com.kwai.theater.api.host.login.ILoginSmsListener;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.login.PrivacyDialogListener;
import com.kwai.theater.component.login.LoginUtil;
import com.kwai.theater.component.login.R;
import com.kwai.theater.component.login.LoginViewIds;
import com.kwai.theater.component.login.activity.PhoneLoginActivityImpl;
import com.kwai.theater.component.login.activity.ThirdLoginActivityImpl;
import com.kwai.theater.component.login.mvp.LoginCallerContext;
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
import com.velbeno.utility.ScheduleHandler;

public class PhoneLoginPresenter extends Presenter {
    private static final String TAG = "PhoneLoginPresenter";
    /**
     * False until sendSmsCode succeeds. After that, the main button submits the login instead of
     * requesting a code, and the phone-number watcher stops enabling the button.
     */
    private boolean mHasFetchedCode;
    /**
     * True while the resend countdown runs. The resend text ignores clicks until
     * releaseCodeHandler clears it.
     */
    private boolean mIsCountingDown;
    /**
     * Lets only one login run at a time. kwaiLogin, qqLogin, weChatLogin and phoneLogin return
     * early while it is set, the privacy checkbox ignores taps, and every result callback clears
     * it.
     */
    private boolean mIsLogining;
    /**
     * Cast from getCallerContext in onBind. Its mLoginManager performs the SMS, phone login and
     * bind calls, and its mParam, when non-null, carries the third-party login that led to this
     * page.
     */
    private LoginCallerContext mCallerContext;
    private EditText mCaptchaCode;
    private ConstraintLayout mCaptchaLayout;
    /**
     * Seconds left on the resend countdown. startCountdownCode sets it to 60 and each tick lowers
     * it by one until it reaches 0.
     */
    private int mCodeCountDownTime;
    /**
     * The countdown ticker while a countdown runs, null otherwise. releaseCodeHandler stops it and
     * clears the reference, so a new countdown never runs beside an old one.
     */
    private ScheduleHandler mCodeHandler;
    private TextView mCountryCode;
    private ImageView mClearCaptchaCode;
    private ImageView mClearPhoneNumber;
    private ImageView mCountryCodeArrow;
    private ImageView mPhoneLoginBack;
    private EditText mPhone;
    /**
     * The main button. It starts disabled. It is enabled once the phone text reaches 11 characters
     * before a code is fetched, or whenever the privacy checkbox is ticked, and disabled again
     * when the checkbox is unticked.
     */
    private RelativeLayout mFetchCodeAndLoginBtn;
    private TextView mPrivacy;
    /**
     * Label inside the main button. It starts as the send-code label and switches to the login
     * label once a code is sent or typed. It is hidden while the loading animation plays.
     */
    private TextView mFetchBtnText;
    private ImageView mPhoneLogin;
    private ImageView mKwaiLogin;
    private ImageView mQQLogin;
    private ImageView mWeChatLogin;
    private ImageView mPrivacyCheckbox;
    private TextView mFetchCodeText;
    private View mBottomLine;
    /**
     * Privacy consent state. It is flipped by the checkbox and set to true when any privacy dialog
     * succeeds. Every login or code request either needs it or shows the dialog first.
     */
    private boolean mIsPrivacyChecked;
    /**
     * Lottie view that covers the main button while a login is in progress.
     * showLoadingProgressView starts it and hideLoadingProgressView stops and hides it.
     */
    private LottieAnimationView mLoadingView;
    private LinearLayout mThirdContainer;
    /**
     * Stand-alone container used in place of mThirdContainer when LoginUtil reports the black
     * state and one-key login is unavailable. Its click behaves like the mKwaiLogin icon.
     */
    private LinearLayout mKwaiLoginBlackState;
    /**
     * Receives third-party login results as JSON strings. It is created and registered in onBind
     * only when the LoginComponent flag is on, and unregistered in onUnbind under the same check.
     */
    private IAuthThirdLoginListener mListener;
    /**
     * Result handler passed to LoginManager.doKwaiLogin by kwaiLogin. The constructor builds it
     * once, so every attempt reports to the same instance.
     */
    private IKwaiLoginListener mKwaiLoginListener;

    public PhoneLoginPresenter() {
        // Each method starts by asking PatchProxy whether it handles the call. When it returns
        // true, or an object other than PatchProxyResult.class, the body is skipped and that
        // result is used.
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "1")) {
            return;
        }
        // Starting state: no code fetched, no countdown running and no login in progress.
        this.mHasFetchedCode = false;
        this.mIsCountingDown = false;
        this.mIsLogining = false;
        this.mKwaiLoginListener = new IKwaiLoginListener() {
            @Override
            public void onLoginSuccess(String passToken, String serviceToken, String userID, String snsProfileJson) {
                if (PatchProxy.applyVoidFourRefs(passToken, serviceToken, userID, snsProfileJson, this, getClass(), "2")) {
                    return;
                }
                // Clears the in-progress flag first so another attempt can start. It then stops
                // the loader, tells the server about the login, reports status "4", logs a
                // successful task and closes the activity.
                PhoneLoginPresenter.this.mIsLogining = false;
                AppToastUtil.showToast(PhoneLoginPresenter.this.getContext(), "\u767b\u5f55\u6210\u529f");
                PhoneLoginPresenter.this.hideLoadingProgressView();
                PhoneLoginPresenter.this.notifyServerLoginSuccess();
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("4").setLoginType("KUAISHOU"));
                PhoneLoginPresenter.this.logLoginTaskEvent(true, "KUAISHOU", "", "");
                PhoneLoginPresenter.this.finishActivity();
            }

            @Override
            public void onLoginFailed(Throwable th) {
                if (PatchProxy.applyVoidOneRefs(th, this, getClass(), "3")) {
                    return;
                }
                PhoneLoginPresenter.this.mIsLogining = false;
                PhoneLoginPresenter.this.hideLoadingProgressView();
                LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
                // A missing LoginComponent counts as the flag being off.
                boolean enableNewThirdLogin = loginComponent != null ? loginComponent.enableNewThirdLogin() : false;
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("41").setLoginType("KUAISHOU").setIsRealtime(true).setErrorMsg(th == null ? "" : th.getMessage()));
                // The task log and the failure toast happen only when the new third-party flow is
                // off. With it on, only the performance report above is sent from here.
                if (!enableNewThirdLogin) {
                    PhoneLoginPresenter.this.logLoginTaskEvent(false, "KUAISHOU", "AUTH", th != null ? th.getMessage() : "");
                    AppToastUtil.showToast(PhoneLoginPresenter.this.getContext(), "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }

            @Override
            public void onLoginCancel() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // A cancel clears the flag and the loader, then reports status "81" and logs a
                // failed task with the cancel text as its message.
                PhoneLoginPresenter.this.mIsLogining = false;
                PhoneLoginPresenter.this.hideLoadingProgressView();
                AppToastUtil.showToast(PhoneLoginPresenter.this.getContext(), "\u5df2\u53d6\u6d88\u767b\u5f55");
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("81").setErrorMsg("\u5df2\u53d6\u6d88\u767b\u5f55"));
                PhoneLoginPresenter.this.logLoginTaskEvent(false, "KUAISHOU", "AUTH", "\u5df2\u53d6\u6d88\u767b\u5f55");
            }

            @Override
            public void onLoginFailed(String state, int errorCode, String errorMessage) {
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "4", this, state, errorCode, errorMessage)) {
                    return;
                }
                // Unlike the Throwable overload, this one always logs and toasts, and it includes
                // errorCode in the report.
                PhoneLoginPresenter.this.mIsLogining = false;
                PhoneLoginPresenter.this.hideLoadingProgressView();
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("41").setLoginType("KUAISHOU").setIsRealtime(true).setErrorCode(errorCode).setErrorMsg(errorMessage));
                PhoneLoginPresenter.this.logLoginTaskEvent(false, "KUAISHOU", "AUTH", errorMessage);
                AppToastUtil.showToast(PhoneLoginPresenter.this.getContext(), "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                Logger.d(TAG, "kwai login error reason:" + errorMessage);
            }
        };
    }

    /**
     * Accepts only strings made entirely of the ASCII digits 0 to 9. It is used to decide whether
     * mParam.phoneNumber may prefill the phone field.
     */
    private boolean checkValid(String phoneNumber) {
        Object result = PatchProxy.applyOneRefs(phoneNumber, this, PhoneLoginPresenter.class, "41");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // TextUtils.isEmpty is true for both null and "", so neither can reach the loop.
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // Any non-digit fails at once. For example, "138 001" returns false at index 3 (the
        // space), while "138001" passes all six checks.
        for (int i = 0; i < phoneNumber.length(); i++) {
            char charAt = phoneNumber.charAt(i);
            if (charAt < '0' || charAt > '9') {
                return false;
            }
        }
        return true;
    }

    private void finishActivity() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "11")) {
            return;
        }
        // getActivity can be null once the presenter is detached, so finish is called only on a
        // live activity.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Shared failure path for qqLogin and weChatLogin when the auth call throws synchronously. It
     * resets the in-progress state, reports status "41" and tells the LoginManager that the login
     * failed.
     */
    private void handleThirdLoginFailed(String loginType, Throwable th) {
        if (PatchProxy.applyVoidTwoRefs(loginType, th, this, PhoneLoginPresenter.class, "8")) {
            return;
        }
        this.mIsLogining = false;
        hideLoadingProgressView();
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("41").setLoginType(loginType).setIsRealtime(true).setErrorMsg(th == null ? "" : th.getMessage()));
        this.mCallerContext.mLoginManager.performLoginFailed("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        AppToastUtil.showToast(getContext(), "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
    }

    /**
     * Success path for the third-party results that mListener posts. The model's type, tokens,
     * user id, nickname and avatar go to performLoginSuccess, then the activity closes.
     */
    private void handleThirdLoginSuccess(ThirdLoginModel thirdLoginModel) {
        if (PatchProxy.applyVoidOneRefs(thirdLoginModel, this, PhoneLoginPresenter.class, "7")) {
            return;
        }
        this.mIsLogining = false;
        // The toast is posted 100 ms later through Utils.runOnUiThreadDelay. Finishing the
        // activity at the end of this method therefore does not wait for the toast.
        Utils.runOnUiThreadDelay(new Runnable() {
            @Override
            public final void run() {
                AppToastUtil.showToast("\u767b\u5f55\u6210\u529f");
            }
        }, 100L);
        hideLoadingProgressView();
        notifyServerLoginSuccess();
        // Logged with the model's own type as the account type and empty failure fields.
        logLoginTaskEvent(true, thirdLoginModel.type, "", "");
        this.mCallerContext.mLoginManager.performLoginSuccess(thirdLoginModel.type, thirdLoginModel.passToken, thirdLoginModel.serviceToken, thirdLoginModel.userId, thirdLoginModel.nickName, thirdLoginModel.userAvatar, "");
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("4").setLoginType(thirdLoginModel.type));
        finishActivity();
    }

    /**
     * Shows the button label again and hides the animation. Both the result callbacks and the 3000
     * ms timer in showLoadingProgressView call it, so it may run twice. The second run only
     * repeats the same visibility changes.
     */
    private void hideLoadingProgressView() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "13")) {
            return;
        }
        this.mFetchBtnText.setVisibility(View.VISIBLE);
        // cancelAnimation runs only while the animation is active. The view is hidden either way.
        if (this.mLoadingView.isAnimating()) {
            this.mLoadingView.cancelAnimation();
        }
        this.mLoadingView.setVisibility(View.GONE);
    }

    private void hideSoftKeyboard() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "29")) {
            return;
        }
        // "input_method" is the input method service name. The keyboard is hidden using mPhone's
        // window token.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.mPhone.getWindowToken(), 0);
        }
    }

    private void initClearCaptchaCodeClick() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "22")) {
            return;
        }
        this.mClearCaptchaCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                // A click that ViewUtils.isFastClick flags is dropped, here and in the other click
                // handlers, so rapid taps do not repeat the action.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                // Clearing the text makes the code watcher hide this clear icon again.
                PhoneLoginPresenter.this.mCaptchaCode.setText("");
            }
        });
    }

    private void initClearPhoneNumberClick() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "23")) {
            return;
        }
        this.mClearPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                if (ViewUtils.isFastClick()) {
                    return;
                }
                PhoneLoginPresenter.this.mPhone.setText("");
            }
        });
    }

    /**
     * Wires every listener onto the views found in onBind, so it must run after those lookups.
     * initPhoneNumberEditListener may prefill the phone field, which fires the watchers it has
     * just added.
     */
    private void initClicks() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "16")) {
            return;
        }
        initPhoneLoginBackClick();
        initPrivacyCheckBoxListener();
        initPhoneNumberEditListener();
        initCodeEditListener();
        initFetchCodeBtnClick();
        initKwaiLoginClick();
        initPhoneLoginClick();
        initWeChatLoginClick();
        initQQLoginClick();
        initPrivacyText();
        initFetchCodeClick();
        initClearPhoneNumberClick();
        initClearCaptchaCodeClick();
    }

    private void initCodeEditListener() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "25")) {
            return;
        }
        // Watches the captcha field. Any edit switches the main button label, and the clear icon
        // is shown only while the field has text.
        this.mCaptchaCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.applyVoidOneRefs(editable, this, getClass(), "2")) {
                    return;
                }
                // Sets the same login label that sendSmsCode sets after a code is sent. Typing a
                // code by hand therefore also relabels the button.
                PhoneLoginPresenter.this.mFetchBtnText.setText("\u767b\u5f55");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidFourRefs(s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count), this, getClass(), "1")) {
                    return;
                }
                if (s.length() > 0) {
                    PhoneLoginPresenter.this.mClearCaptchaCode.setVisibility(View.VISIBLE);
                } else {
                    PhoneLoginPresenter.this.mClearCaptchaCode.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Handles the main button in two modes. Before a code is fetched it checks the phone number
     * and requests an SMS. After a code is fetched it submits the phone login, asking for privacy
     * consent first if needed.
     */
    private void initFetchCodeBtnClick() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "28")) {
            return;
        }
        this.mFetchCodeAndLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                if (ViewUtils.isFastClick()) {
                    return;
                }
                // The click is logged under a different element name depending on the current
                // mode.
                if (PhoneLoginPresenter.this.mHasFetchedCode) {
                    PhoneLoginPresenter.this.logLoginBtnClick("TUBE_TELEPHONE_LOGIN_BUTTON");
                } else {
                    PhoneLoginPresenter.this.logLoginBtnClick("TUBE_GET_AUTHENTICATION_CODE_BUTTON");
                }
                // The empty-number check applies only in send-code mode. In login mode the number
                // is read again inside phoneLogin.
                if (!PhoneLoginPresenter.this.mHasFetchedCode && TextUtils.isEmpty(PhoneLoginPresenter.this.mPhone.getText().toString())) {
                    AppToastUtil.showToast(PhoneLoginPresenter.this.getContext(), "\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
                    return;
                }
                if (PhoneLoginPresenter.this.mHasFetchedCode) {
                    Activity activity = PhoneLoginPresenter.this.getActivity();
                    // Consent given, or no activity to host the dialog: phoneLogin runs directly.
                    if (PhoneLoginPresenter.this.mIsPrivacyChecked || activity == null) {
                        PhoneLoginPresenter.this.phoneLogin();
                        return;
                    }
                    // The keyboard is hidden before the privacy dialog appears. A successful
                    // dialog ticks the checkbox and continues with phoneLogin; cancelling only
                    // resets the checkbox image.
                    PhoneLoginPresenter.this.hideSoftKeyboard();
                    LoginPrivacyDialogHelper.show(PhoneLoginPresenter.this.getActivity(), new PrivacyDialogListener() {
                        @Override
                        public void onSuccess() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            PhoneLoginPresenter.this.mIsPrivacyChecked = true;
                            PhoneLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                            PhoneLoginPresenter.this.phoneLogin();
                        }

                        @Override
                        public void onCancel() {
                            if (PatchProxy.applyVoid(this, getClass(), "2")) {
                                return;
                            }
                            PhoneLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                        }
                    });
                    return;
                }
                // Send-code mode needs the stricter regex check in isValidPhoneNumber, not just
                // non-empty text.
                if (PhoneLoginPresenter.this.isValidPhoneNumber(PhoneLoginPresenter.this.mPhone.getText().toString())) {
                    PhoneLoginPresenter.this.sendSmsCode();
                } else {
                    AppToastUtil.showToast(PhoneLoginPresenter.this.getContext(), "\u8bf7\u8f93\u5165\u6709\u6548\u624b\u673a\u53f7");
                }
            }
        });
    }

    /**
     * Wires the small resend text that appears after the first code is sent. Unlike the main
     * button, it asks for privacy consent before sending another SMS.
     */
    private void initFetchCodeClick() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "24")) {
            return;
        }
        if (this.mIsCountingDown) {
            return;
        }
        this.mFetchCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                if (ViewUtils.isFastClick()) {
                    return;
                }
                // While the countdown runs, clicks do nothing. startCountdownCode also disables
                // the view.
                if (PhoneLoginPresenter.this.mIsCountingDown) {
                    return;
                }
                PhoneLoginPresenter.this.logLoginBtnClick("TUBE_GET_AUTHENTICATION_CODE_BUTTON");
                // With consent already given the code is sent at once. Otherwise the dialog's
                // success path ticks the checkbox and sends it.
                if (PhoneLoginPresenter.this.mIsPrivacyChecked) {
                    PhoneLoginPresenter.this.sendSmsCode();
                    return;
                }
                Activity activity = PhoneLoginPresenter.this.getActivity();
                if (activity != null) {
                    LoginPrivacyDialogHelper.show(activity, new PrivacyDialogListener() {
                        @Override
                        public void onSuccess() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            PhoneLoginPresenter.this.mIsPrivacyChecked = true;
                            PhoneLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                            PhoneLoginPresenter.this.sendSmsCode();
                        }

                        @Override
                        public void onCancel() {
                            if (PatchProxy.applyVoid(this, getClass(), "2")) {
                                return;
                            }
                            PhoneLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                        }
                    });
                } else {
                    // Without an activity there is nothing to host the dialog, so a toast is shown
                    // instead.
                    AppToastUtil.showToast(PhoneLoginPresenter.this.getContext(), "\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\u534f\u8bae");
                }
            }
        });
    }

    /**
     * Wires the mKwaiLogin icon. The click is logged, then either kwaiLogin runs or the privacy
     * dialog is shown first. initViewState wires the same logic onto mKwaiLoginBlackState.
     */
    private void initKwaiLoginClick() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "4")) {
            return;
        }
        this.mKwaiLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                if (ViewUtils.isFastClick()) {
                    return;
                }
                PhoneLoginPresenter.this.logLoginIconClick("KUAISHOU_LOGIN");
                // Without consent, the dialog decides. Success sets consent and calls kwaiLogin;
                // cancel leaves consent false. The early return stops kwaiLogin from running
                // before that answer.
                if (!PhoneLoginPresenter.this.mIsPrivacyChecked) {
                    Activity activity = PhoneLoginPresenter.this.getActivity();
                    if (activity != null) {
                        LoginPrivacyDialogHelper.show(activity, new PrivacyDialogListener() {
                            @Override
                            public void onSuccess() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                PhoneLoginPresenter.this.mIsPrivacyChecked = true;
                                PhoneLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                                PhoneLoginPresenter.this.kwaiLogin();
                            }

                            @Override
                            public void onCancel() {
                                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                                    return;
                                }
                                PhoneLoginPresenter.this.mIsPrivacyChecked = false;
                                PhoneLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                            }
                        });
                    } else {
                        AppToastUtil.showToast(PhoneLoginPresenter.this.getContext(), "\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\u534f\u8bae");
                    }
                    return;
                }
                PhoneLoginPresenter.this.kwaiLogin();
            }
        });
    }

    private void initPhoneLoginBackClick() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "21")) {
            return;
        }
        this.mPhoneLoginBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                if (ViewUtils.isFastClick()) {
                    return;
                }
                // The back arrow closes the activity without any login call.
                Activity activity = PhoneLoginPresenter.this.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Wires the phone quick-login icon. It opens ThirdLoginActivityImpl when one of two packages
     * is installed or LoginUtil allows one-key first login, and it closes this activity in every
     * case.
     */
    private void initPhoneLoginClick() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "17")) {
            return;
        }
        this.mPhoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                PhoneLoginPresenter.this.logLoginIconClick("PHONE_QUICK_LOGIN");
                boolean isPkgInstalled = PackageUtil.isPkgInstalled(PhoneLoginPresenter.this.getActivity(), "com.smile.gifmaker");
                boolean isPkgInstalled2 = PackageUtil.isPkgInstalled(PhoneLoginPresenter.this.getActivity(), "com.kuaishou.nebula");
                // The two boolean flags passed to ThirdLoginActivityImpl.launch are fixed at true
                // and false for this entry point.
                if (isPkgInstalled || isPkgInstalled2 || LoginUtil.enableOneKeyFirstLogin()) {
                    ThirdLoginActivityImpl.launch(PhoneLoginPresenter.this.getActivity(), true, false);
                }
                // Runs whether or not the other screen was launched.
                PhoneLoginPresenter.this.finishActivity();
            }
        });
    }

    /**
     * Watches the phone field to control the clear icon and the main button, then prefills the
     * number from mParam when it is all digits.
     */
    private void initPhoneNumberEditListener() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "40")) {
            return;
        }
        this.mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.applyVoidOneRefs(editable, this, getClass(), "2")) {
                    return;
                }
                String phoneNumber = PhoneLoginPresenter.this.mPhone.getText().toString();
                // An empty field hides the clear icon here as well as in onTextChanged.
                if (phoneNumber.length() == 0) {
                    PhoneLoginPresenter.this.mClearPhoneNumber.setVisibility(View.GONE);
                }
                // The button is enabled only in send-code mode and only once the text is at least
                // 11 characters long. For example, ten digits leave it unchanged, and the eleventh
                // digit enables it. This watcher never disables the button.
                if (PhoneLoginPresenter.this.mHasFetchedCode || phoneNumber.length() < 11) {
                    return;
                }
                PhoneLoginPresenter.this.mFetchCodeAndLoginBtn.setEnabled(true);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidFourRefs(s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count), this, getClass(), "1")) {
                    return;
                }
                if (s.length() > 0) {
                    PhoneLoginPresenter.this.mClearPhoneNumber.setVisibility(View.VISIBLE);
                } else {
                    PhoneLoginPresenter.this.mClearPhoneNumber.setVisibility(View.GONE);
                }
            }
        });
        // Prefill happens only when a third-party model exists and its phoneNumber passes
        // checkValid. A null or non-numeric number leaves the field empty.
        ThirdLoginModel thirdLoginModel = this.mCallerContext.mParam;
        if (thirdLoginModel == null || !checkValid(thirdLoginModel.phoneNumber)) {
            return;
        }
        // The watcher is already registered, so this setText also updates the clear icon and may
        // enable the main button.
        this.mPhone.setText(this.mCallerContext.mParam.phoneNumber);
    }

    /**
     * Toggles consent when the checkbox image is tapped and keeps the main button's enabled state
     * in step with it.
     */
    private void initPrivacyCheckBoxListener() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "27")) {
            return;
        }
        this.mPrivacyCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                // Taps are ignored during a login, so consent cannot change while an attempt is in
                // progress.
                if (PhoneLoginPresenter.this.mIsLogining) {
                    return;
                }
                PhoneLoginPresenter phoneLoginPresenter = PhoneLoginPresenter.this;
                phoneLoginPresenter.mIsPrivacyChecked = !phoneLoginPresenter.mIsPrivacyChecked;
                if (PhoneLoginPresenter.this.mIsPrivacyChecked) {
                    PhoneLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                    // Ticking consent enables the main button even when the phone field is empty.
                    // Unticking disables it even with a full number.
                    PhoneLoginPresenter.this.mFetchCodeAndLoginBtn.setEnabled(true);
                    return;
                }
                PhoneLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                PhoneLoginPresenter.this.mFetchCodeAndLoginBtn.setEnabled(false);
            }
        });
    }

    private void initPrivacyText() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "26")) {
            return;
        }
        // LinkMovementMethod makes the clickable spans from dealWithAgreement respond to taps.
        this.mPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        this.mPrivacy.setText(PrivacyUtil.Companion.dealWithAgreement());
        this.mPrivacy.setTextColor(Color.parseColor("#9C9C9C"));
        // A fully transparent highlight color stops tapped links from showing a colored
        // background.
        this.mPrivacy.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * Wires the QQ icon only when QQ is installed, the LoginComponent flag is on and LoginUtil
     * does not disable it. In any other case the icon is hidden.
     */
    private void initQQLoginClick() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "18")) {
            return;
        }
        LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        boolean enableNewThirdLogin = loginComponent != null ? loginComponent.enableNewThirdLogin() : false;
        if (PackageUtil.isQQInstalled(getContext()) && enableNewThirdLogin && !LoginUtil.disableShowQQLogin()) {
            this.mQQLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                        return;
                    }
                    if (ViewUtils.isFastClick()) {
                        return;
                    }
                    // Installation is checked again at click time, since the app may have been
                    // removed after bind.
                    if (!PackageUtil.isQQInstalled(PhoneLoginPresenter.this.getContext())) {
                        AppToastUtil.showToast(PhoneLoginPresenter.this.getContext(), "QQ\u672a\u5b89\u88c5");
                        return;
                    }
                    PhoneLoginPresenter.this.logLoginIconClick("QQ_LOGIN");
                    // With consent the login starts at once. Otherwise the privacy dialog's
                    // success path sets consent and then calls qqLogin.
                    if (PhoneLoginPresenter.this.mIsPrivacyChecked) {
                        PhoneLoginPresenter.this.qqLogin();
                        return;
                    }
                    Activity activity = PhoneLoginPresenter.this.getActivity();
                    if (activity != null) {
                        LoginPrivacyDialogHelper.show(activity, new PrivacyDialogListener() {
                            @Override
                            public void onSuccess() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                PhoneLoginPresenter.this.mIsPrivacyChecked = true;
                                PhoneLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                                PhoneLoginPresenter.this.qqLogin();
                            }

                            @Override
                            public void onCancel() {
                                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                                    return;
                                }
                                PhoneLoginPresenter.this.mIsPrivacyChecked = false;
                                PhoneLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                            }
                        });
                    } else {
                        AppToastUtil.showToast(PhoneLoginPresenter.this.getContext(), "\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\u534f\u8bae");
                    }
                }
            });
        } else {
            this.mQQLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Sets which login entry points are visible. It only ever hides QQ and WeChat, so the hides
     * here and in the install checks of initQQLoginClick and initWeChatLoginClick add up.
     */
    private void initViewState() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "3")) {
            return;
        }
        // In the black state, QQ and WeChat are hidden before the one-key check runs.
        if (LoginUtil.isUserBlackState()) {
            this.mQQLogin.setVisibility(View.GONE);
            this.mWeChatLogin.setVisibility(View.GONE);
        }
        // The quick-login icon needs both canOneKey and enableOneKeyFirstLogin. If either is
        // false, the icon is hidden.
        if (LoginUtil.canOneKey() && LoginUtil.enableOneKeyFirstLogin()) {
            this.mPhoneLogin.setVisibility(View.VISIBLE);
        } else {
            this.mPhoneLogin.setVisibility(View.GONE);
            // With one-key login unavailable and the black state set, the whole third-party row is
            // replaced by mKwaiLoginBlackState.
            if (LoginUtil.isUserBlackState()) {
                this.mThirdContainer.setVisibility(View.GONE);
                this.mKwaiLoginBlackState.setVisibility(View.VISIBLE);
                // Same flow as the mKwaiLogin icon: the click is logged, then kwaiLogin runs
                // directly or after a successful privacy dialog.
                this.mKwaiLoginBlackState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                            return;
                        }
                        if (ViewUtils.isFastClick()) {
                            return;
                        }
                        PhoneLoginPresenter.this.logLoginIconClick("KUAISHOU_LOGIN");
                        if (!PhoneLoginPresenter.this.mIsPrivacyChecked) {
                            Activity activity = PhoneLoginPresenter.this.getActivity();
                            if (activity != null) {
                                LoginPrivacyDialogHelper.show(activity, new PrivacyDialogListener() {
                                    @Override
                                    public void onSuccess() {
                                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                            return;
                                        }
                                        PhoneLoginPresenter.this.mIsPrivacyChecked = true;
                                        PhoneLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                                        PhoneLoginPresenter.this.kwaiLogin();
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (PatchProxy.applyVoid(this, getClass(), "2")) {
                                            return;
                                        }
                                        PhoneLoginPresenter.this.mIsPrivacyChecked = false;
                                        PhoneLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                                    }
                                });
                            } else {
                                AppToastUtil.showToast(PhoneLoginPresenter.this.getContext(), "\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\u534f\u8bae");
                            }
                            return;
                        }
                        PhoneLoginPresenter.this.kwaiLogin();
                    }
                });
            }
        }
        // This uses LoginUtil.enableNewThirdLogin, not the LoginComponent flag that the QQ and
        // WeChat click setup reads.
        if (!LoginUtil.enableNewThirdLogin()) {
            this.mQQLogin.setVisibility(View.GONE);
            this.mWeChatLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the WeChat icon only when WeChat is installed and the LoginComponent flag is on. In
     * any other case the icon is hidden.
     */
    private void initWeChatLoginClick() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "20")) {
            return;
        }
        LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        boolean enableNewThirdLogin = loginComponent != null ? loginComponent.enableNewThirdLogin() : false;
        if (PackageUtil.isWXInstalled(getContext()) && enableNewThirdLogin) {
            this.mWeChatLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                        return;
                    }
                    if (ViewUtils.isFastClick()) {
                        return;
                    }
                    PhoneLoginPresenter.this.logLoginIconClick("WECHAT_LOGIN");
                    // The click is logged before the install check, so a click with WeChat removed
                    // is still recorded.
                    if (!PackageUtil.isWXInstalled(PhoneLoginPresenter.this.getContext())) {
                        AppToastUtil.showToast(PhoneLoginPresenter.this.getContext(), "\u5fae\u4fe1\u672a\u5b89\u88c5");
                    } else if (PhoneLoginPresenter.this.mIsPrivacyChecked) {
                        PhoneLoginPresenter.this.weChatLogin();
                    } else {
                        Activity activity = PhoneLoginPresenter.this.getActivity();
                        if (activity != null) {
                            LoginPrivacyDialogHelper.show(activity, new PrivacyDialogListener() {
                                @Override
                                public void onSuccess() {
                                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                        return;
                                    }
                                    PhoneLoginPresenter.this.mIsPrivacyChecked = true;
                                    PhoneLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                                    PhoneLoginPresenter.this.weChatLogin();
                                }

                                @Override
                                public void onCancel() {
                                    if (PatchProxy.applyVoid(this, getClass(), "2")) {
                                        return;
                                    }
                                    PhoneLoginPresenter.this.mIsPrivacyChecked = false;
                                    PhoneLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                                }
                            });
                        } else {
                            AppToastUtil.showToast(PhoneLoginPresenter.this.getContext(), "\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\u534f\u8bae");
                        }
                    }
                }
            });
        } else {
            this.mWeChatLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the login through LoginManager.doKwaiLogin. It checks in order: a login already
     * running, no network, the required package missing. Any failed check returns before
     * mIsLogining is set.
     */
    private void kwaiLogin() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "9")) {
            return;
        }
        if (this.mIsLogining) {
            return;
        }
        if (!NetUtil.isNetworkConnected(getContext())) {
            AppToastUtil.showToast(getContext(), "\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u91cd\u8bd5");
            return;
        }
        boolean isPkgInstalledKwai = PackageUtil.isPkgInstalledKwai(getContext());
        if (!isPkgInstalledKwai) {
            AppToastUtil.showToast(getContext(), "\u5feb\u624b\u672a\u5b89\u88c5");
            return;
        }
        // The flag and the loader are set before the call, so a second tap during the attempt is
        // ignored.
        this.mIsLogining = true;
        showLoadingProgressView();
        LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        boolean enableNewThirdLogin = loginComponent != null ? loginComponent.enableNewThirdLogin() : false;
        // Status "1" is reported at the start of each third-party attempt in this class.
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("1").setLoginType("KUAISHOU"));
        // The second argument is the inverse of the LoginComponent flag. The outcome arrives
        // through mKwaiLoginListener.
        LoginManager.getInstance().doKwaiLogin(getActivity(), !enableNewThirdLogin, this.mKwaiLoginListener);
    }

    /**
     * Records the result of binding a third-party account after a phone login. It sends a
     * performance report with status "5" or "51" and a task event with status 7 or 8.
     */
    private void logBindTaskEvent(boolean success, String loginType, String errorMsg) {
        if (PatchProxy.applyVoidBooleanObjectObject(PhoneLoginPresenter.class, "36", this, success, loginType, errorMsg)) {
            return;
        }
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus(success ? "5" : "51").setLoginType(loginType).setErrorMsg(errorMsg));
        ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
        // The error message is attached to the result package only on failure.
        if (!success) {
            resultPackage.message = errorMsg;
        }
        ConanLogReporter.logTaskEvent(TaskMetaData.obtain().setStatus(success ? 7 : 8).setElementName("TUBE_ACCOUNT_BIND_PHONE").setElementParams(ConanLogExpParam.obtain().setAccountType(loginType).build()).setPageName("TUBE_PHONE_VERIFY_PAGE").setResultPackage(resultPackage));
    }

    /**
     * Logs a tap on the main or resend button under the given element name, with no extra
     * parameters.
     */
    private void logLoginBtnClick(String elementName) {
        if (PatchProxy.applyVoidOneRefs(elementName, this, PhoneLoginPresenter.class, "14")) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_PHONE_VERIFY_PAGE").setElementName(elementName).setElementParams(ConanLogExpParam.obtain().build()));
    }

    /**
     * Every third-party icon logs under one shared element name, and only the button name
     * parameter tells them apart.
     */
    private void logLoginIconClick(String buttonName) {
        if (PatchProxy.applyVoidOneRefs(buttonName, this, PhoneLoginPresenter.class, "19")) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_PHONE_VERIFY_PAGE").setElementName("TUBE_THIRD_LOGIN_BUTTON").setElementParams(ConanLogExpParam.obtain().setButtonName(buttonName).build()));
    }

    /**
     * Logs a login outcome with the account type and wrong-type given by the caller. Status 7
     * means success and 8 means failure, with the message attached only on failure.
     */
    private void logLoginTaskEvent(boolean success, String accountType, String loginWrongType, String message) {
        if (PatchProxy.isSupport(PhoneLoginPresenter.class) && PatchProxy.applyVoidFourRefs(Boolean.valueOf(success), accountType, loginWrongType, message, this, PhoneLoginPresenter.class, "10")) {
            return;
        }
        ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
        if (!success) {
            resultPackage.message = message;
        }
        ConanLogReporter.logTaskEvent(TaskMetaData.obtain().setStatus(success ? 7 : 8).setElementName("TUBE_LOGIN_OR_SIGNUP").setElementParams(ConanLogExpParam.obtain().setAccountType(accountType).setStatusType("LOGIN").setLoginWrongType(loginWrongType).build()).setPageName("TUBE_PHONE_VERIFY_PAGE").setResultPackage(resultPackage));
    }

    /**
     * Logs whether the SMS request succeeded, using the same 7 and 8 status pair.
     */
    private void logSmsTaskEvent(boolean success, String message) {
        if (PatchProxy.applyVoidBooleanObject(PhoneLoginPresenter.class, "33", this, success, message)) {
            return;
        }
        ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
        if (!success) {
            resultPackage.message = message;
        }
        ConanLogReporter.logTaskEvent(TaskMetaData.obtain().setStatus(success ? 7 : 8).setElementName("TUBE_MESSAGE_SUCCESS_BACK").setElementParams(ConanLogExpParam.obtain().build()).setPageName("TUBE_PHONE_VERIFY_PAGE").setResultPackage(resultPackage));
    }

    /**
     * After a phone login succeeds, links the third-party account carried in mParam to the new
     * login. Results are only logged through logBindTaskEvent and never shown to the user.
     */
    private void notifyServerBindThirdInfo() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "35")) {
            return;
        }
        ThirdLoginModel thirdLoginModel = this.mCallerContext.mParam;
        if (thirdLoginModel == null) {
            return;
        }
        // QQ binds with mParam.accessToken. KUAISHOU and WECHAT bind with mParam.code. Any other
        // type, including PHONE, binds nothing.
        switch (thirdLoginModel.type) {
            case "QQ":
                this.mCallerContext.mLoginManager.bindQQ(this.mCallerContext.mParam.accessToken, new IBindQQListener() {
                    @Override
                    public void onBindQQFailed(String errorMessage) {
                        if (PatchProxy.applyVoidOneRefs(errorMessage, this, getClass(), "2")) {
                            return;
                        }
                        PhoneLoginPresenter.this.logBindTaskEvent(false, "QQ", errorMessage);
                    }

                    @Override
                    public void onBindQQSuccess() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        PhoneLoginPresenter.this.logBindTaskEvent(true, "QQ", "");
                    }
                });
                return;
            case "KUAISHOU":
                this.mCallerContext.mLoginManager.bindKwai(this.mCallerContext.mParam.code, new IBindKwaiListener() {
                    @Override
                    public void onBindKwaiFailed(String errorMessage) {
                        if (PatchProxy.applyVoidOneRefs(errorMessage, this, getClass(), "2")) {
                            return;
                        }
                        PhoneLoginPresenter.this.logBindTaskEvent(false, "KUAISHOU", errorMessage);
                    }

                    @Override
                    public void onBindKwaiSuccess() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        PhoneLoginPresenter.this.logBindTaskEvent(true, "KUAISHOU", "");
                    }
                });
                return;
            case "WECHAT":
                this.mCallerContext.mLoginManager.bindWeChat(this.mCallerContext.mParam.code, new IBindWechatListener() {
                    @Override
                    public void onBindWechatFailed(String errorMessage) {
                        if (PatchProxy.applyVoidOneRefs(errorMessage, this, getClass(), "2")) {
                            return;
                        }
                        PhoneLoginPresenter.this.logBindTaskEvent(false, "WECHAT", errorMessage);
                    }

                    @Override
                    public void onBindWechatSuccess() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        PhoneLoginPresenter.this.logBindTaskEvent(true, "WECHAT", "");
                    }
                });
                return;
            default:
                return;
        }
    }

    /**
     * Tells the server that a login succeeded and ignores the outcome, since both callbacks are
     * empty.
     */
    private void notifyServerLoginSuccess() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "37")) {
            return;
        }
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
     * Submits the phone number and typed code through bindPhoneLogin. Both fields are read when
     * the call is made.
     */
    private void phoneLogin() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "34")) {
            return;
        }
        // A login already in progress, or no network, ends the call before any state changes.
        if (this.mIsLogining) {
            return;
        }
        if (!NetUtil.isNetworkConnected(getContext())) {
            AppToastUtil.showToast(getContext(), "\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u91cd\u8bd5");
            return;
        }
        // The flag and the loader are set only after the guards pass, so a failed guard leaves the
        // screen usable.
        this.mIsLogining = true;
        showLoadingProgressView();
        this.mCallerContext.mLoginManager.bindPhoneLogin(this.mPhone.getText().toString(), this.mCaptchaCode.getText().toString(), new LoginManager.PhoneLoginListener() {
            @Override
            public void onFailed(Throwable th) {
                if (PatchProxy.applyVoidOneRefs(th, this, getClass(), "2")) {
                    return;
                }
                // On failure the flag and loader are reset, the failure is logged through the
                // three-argument logLoginTaskEvent, and status "61" is reported. The reported
                // login type is mParam.type, or "PHONE" when there is no model.
                PhoneLoginPresenter.this.mIsLogining = false;
                PhoneLoginPresenter.this.hideLoadingProgressView();
                PhoneLoginPresenter.this.logLoginTaskEvent(false, "VERIFY", th.getMessage());
                AppToastUtil.showToast(PhoneLoginPresenter.this.getContext(), "\u767b\u5f55\u9519\u8bef\u8bf7\u91cd\u8bd5");
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("61").setLoginType(PhoneLoginPresenter.this.mCallerContext.mParam == null ? "PHONE" : PhoneLoginPresenter.this.mCallerContext.mParam.type).setIsRealtime(true).setErrorMsg(th.getMessage()));
            }

            @Override
            public void onSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                PhoneLoginPresenter.this.mIsLogining = false;
                PhoneLoginPresenter.this.hideLoadingProgressView();
                AppToastUtil.showToast(PhoneLoginPresenter.this.getContext(), "\u767b\u5f55\u6210\u529f");
                // Binding runs before the server notice and before the activity closes, so the
                // bind result is logged even after the screen is gone.
                PhoneLoginPresenter.this.notifyServerBindThirdInfo();
                PhoneLoginPresenter.this.notifyServerLoginSuccess();
                PhoneLoginPresenter.this.logLoginTaskEvent(true, "VERIFY", "");
                Activity activity = PhoneLoginPresenter.this.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                // Status "4" is reported after finish has been requested, using the same type rule
                // as the failure path.
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("4").setLoginType(PhoneLoginPresenter.this.mCallerContext.mParam == null ? "PHONE" : PhoneLoginPresenter.this.mCallerContext.mParam.type));
            }
        });
    }

    /**
     * Starts QQ authorization. Guards and loader match kwaiLogin, except there is no install check
     * here because initQQLoginClick already checked.
     */
    private void qqLogin() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "5")) {
            return;
        }
        if (this.mIsLogining) {
            return;
        }
        if (!NetUtil.isNetworkConnected(getContext())) {
            AppToastUtil.showToast(getContext(), "\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u91cd\u8bd5");
            return;
        }
        this.mIsLogining = true;
        showLoadingProgressView();
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("1").setLoginType("QQ"));
        // Only a synchronous throw from doQQAuth is caught here and routed to
        // handleThirdLoginFailed. Later results reach mListener.
        try {
            LoginManager.getInstance().doQQAuth(getActivity());
        } catch (Throwable th) {
            handleThirdLoginFailed("QQ", th);
        }
    }

    /**
     * Ends any countdown and makes the resend text usable again. It is safe to call when no
     * countdown exists, which is why onUnbind and sendSmsCode call it unconditionally.
     */
    private void releaseCodeHandler() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "39")) {
            return;
        }
        this.mIsCountingDown = false;
        this.mFetchCodeText.setEnabled(true);
        this.mFetchCodeText.setClickable(true);
        this.mFetchCodeText.setTextColor(Color.parseColor("#FF7600"));
        ScheduleHandler scheduleHandler = this.mCodeHandler;
        // The handler is stopped before the reference is dropped, so no further tick can update
        // the text.
        if (scheduleHandler != null) {
            scheduleHandler.stop();
            this.mCodeHandler = null;
        }
    }

    /**
     * Requests an SMS code for the current phone text. Length is checked first, then the network.
     * Only a successful response switches the screen into code-entry mode.
     */
    private void sendSmsCode() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "31")) {
            return;
        }
        // This is only a length check: any text of 11 or more characters passes. The main button
        // applies the stricter regex before calling here.
        if (this.mPhone.getText().toString().length() < 11) {
            AppToastUtil.showToast(getContext(), "\u8bf7\u8f93\u5165\u6709\u6548\u624b\u673a\u53f7");
        } else if (!NetUtil.isNetworkConnected(getContext())) {
            AppToastUtil.showToast(getContext(), "\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u91cd\u8bd5");
        } else {
            this.mCallerContext.mLoginManager.sendLoginSmsCode(this.mPhone.getText().toString(), new ILoginSmsListener() {
                @Override
                public void onFailed(Throwable th) {
                    if (PatchProxy.applyVoidOneRefs(th, this, getClass(), "2")) {
                        return;
                    }
                    // On failure the screen stays in its current mode. A toast is shown, and the
                    // reason is logged and reported with status "31".
                    AppToastUtil.showToast(PhoneLoginPresenter.this.getContext(), "\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    Logger.d(PhoneLoginPresenter.TAG, "send sms code error reason:" + th.getMessage());
                    PhoneLoginPresenter.this.logSmsTaskEvent(false, th.getMessage());
                    KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("31").setLoginType(PhoneLoginPresenter.this.mCallerContext.mParam == null ? "PHONE" : PhoneLoginPresenter.this.mCallerContext.mParam.type).setIsRealtime(true).setErrorMsg(th.getMessage()));
                }

                @Override
                public void onSuccess() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    AppToastUtil.showToast(PhoneLoginPresenter.this.getContext(), "\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001");
                    // Reveals the resend text, the code field and its underline, and switches the
                    // main button to login mode.
                    PhoneLoginPresenter.this.mFetchCodeText.setVisibility(View.VISIBLE);
                    PhoneLoginPresenter.this.mCaptchaLayout.setVisibility(View.VISIBLE);
                    PhoneLoginPresenter.this.mBottomLine.setVisibility(View.VISIBLE);
                    PhoneLoginPresenter.this.mHasFetchedCode = true;
                    PhoneLoginPresenter.this.mFetchBtnText.setText("\u767b\u5f55");
                    // A countdown from an earlier send is released before a fresh 60-second
                    // countdown starts.
                    if (PhoneLoginPresenter.this.mCodeHandler == null) {
                        PhoneLoginPresenter.this.startCountdownCode();
                    } else {
                        PhoneLoginPresenter.this.releaseCodeHandler();
                        PhoneLoginPresenter.this.startCountdownCode();
                    }
                    // Focus moves to the code field so the user can type the code straight away.
                    PhoneLoginPresenter.this.mCaptchaCode.requestFocus();
                    PhoneLoginPresenter.this.logSmsTaskEvent(true, "");
                    KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("3").setLoginType(PhoneLoginPresenter.this.mCallerContext.mParam == null ? "PHONE" : PhoneLoginPresenter.this.mCallerContext.mParam.type));
                }
            });
        }
    }

    /**
     * Focuses the phone field and sets soft-input mode 4, the platform value that asks for the
     * keyboard to be shown. It calls getActivity without a null check, so it needs an attached
     * activity.
     */
    private void showKeyboard() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "15")) {
            return;
        }
        this.mPhone.requestFocus();
        getActivity().getWindow().setSoftInputMode(4);
    }

    /**
     * Starts the looping loading animation over the main button. It also schedules
     * hideLoadingProgressView after 3000 ms, which runs whether or not a result has arrived.
     */
    private void showLoadingProgressView() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "12")) {
            return;
        }
        // A repeat count of -1 makes Lottie loop without end, so only cancelAnimation or the timer
        // stops it.
        this.mLoadingView.setRepeatCount(-1);
        this.mLoadingView.setAnimation(R.raw.page_loading_dark_anim);
        this.mLoadingView.removeAllAnimatorListeners();
        this.mLoadingView.playAnimation();
        // Each call replaces the earlier listener, which does the same thing.
        this.mLoadingView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "1")) {
                    return;
                }
                // The label is hidden and the loader shown when playback starts, not when this
                // method is called.
                PhoneLoginPresenter.this.mFetchBtnText.setVisibility(View.GONE);
                PhoneLoginPresenter.this.mLoadingView.setVisibility(View.VISIBLE);
            }
        });
        // Whichever comes first, a result callback or this timer, hides the loader. The other call
        // then repeats the same visibility changes.
        Utils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                PhoneLoginPresenter.this.hideLoadingProgressView();
            }
        }, 3000L);
    }

    /**
     * Starts a 60-second resend countdown that ticks every 1000 ms and disables the resend text
     * until it ends.
     */
    private void startCountdownCode() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "38")) {
            return;
        }
        this.mCodeCountDownTime = 60;
        this.mIsCountingDown = true;
        this.mFetchCodeText.setEnabled(false);
        this.mFetchCodeText.setClickable(false);
        this.mFetchCodeText.setTextColor(Color.parseColor("#C6C6C6"));
        ScheduleHandler scheduleHandler = new ScheduleHandler(1000L, new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Each tick hands its UI work to Utils.runOnUiThread inside a SafeRunnable, so the
                // text and the counter are updated there.
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        // The text shows the current value and then lowers it. Starting at 60, the
                        // ticks show 60 down to 1. The tick after that finds 0, resets the text
                        // and releases the handler, 61 ticks in all.
                        if (PhoneLoginPresenter.this.mCodeCountDownTime > 0) {
                            PhoneLoginPresenter.this.mFetchCodeText.setText("\u91cd\u65b0\u53d1\u9001(" + PhoneLoginPresenter.this.mCodeCountDownTime + ")");
                            PhoneLoginPresenter.this.mCodeCountDownTime--;
                            return;
                        }
                        PhoneLoginPresenter.this.mFetchCodeText.setText("\u91cd\u65b0\u53d1\u9001");
                        PhoneLoginPresenter.this.releaseCodeHandler();
                    }
                });
            }
        });
        // The handler is stored before start, so releaseCodeHandler can always reach it.
        this.mCodeHandler = scheduleHandler;
        scheduleHandler.start();
    }

    /**
     * Starts WeChat authorization. Guards and loader match qqLogin. A synchronous throw goes to
     * handleThirdLoginFailed, and later results reach mListener.
     */
    private void weChatLogin() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "6")) {
            return;
        }
        if (this.mIsLogining) {
            return;
        }
        if (!NetUtil.isNetworkConnected(getContext())) {
            AppToastUtil.showToast(getContext(), "\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u91cd\u8bd5");
            return;
        }
        this.mIsLogining = true;
        showLoadingProgressView();
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("1").setLoginType("WECHAT"));
        try {
            LoginManager.getInstance().doWeChatAuth(getActivity());
        } catch (Throwable th) {
            handleThirdLoginFailed("WECHAT", th);
        }
    }

    /**
     * Checks a mainland-style mobile number: exactly 11 digits, starting with 1 and then a digit
     * from 3 to 9. For example, "13000000000" matches, but "12000000000" fails on the second digit
     * and a 10-digit string fails on length.
     */
    public boolean isValidPhoneNumber(String phoneNumber) {
        Object result = PatchProxy.applyOneRefs(phoneNumber, this, PhoneLoginPresenter.class, "30");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        return phoneNumber.matches("^(1[3-9])\\d{9}$");
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "2")) {
            return;
        }
        // Sets up the screen. Views are found first because initViewState and initClicks use them.
        // The main button then starts disabled and shows the send-code label.
        super.onBind();
        this.mCallerContext = (LoginCallerContext) getCallerContext();
        // Later calls read mCallerContext.mLoginManager, so it must be assigned before any
        // listener can fire.
        this.mCallerContext.mLoginManager = LoginManager.getInstance();
        this.mCountryCode = (TextView) findViewById(LoginViewIds.country_code);
        this.mPrivacy = (TextView) findViewById(LoginViewIds.privacy);
        this.mFetchBtnText = (TextView) findViewById(LoginViewIds.fetch_btn_text);
        this.mFetchCodeText = (TextView) findViewById(LoginViewIds.fetch_code_tv);
        this.mCountryCodeArrow = (ImageView) findViewById(LoginViewIds.country_code_arrow);
        this.mClearPhoneNumber = (ImageView) findViewById(LoginViewIds.remove_phone_num_btn);
        this.mClearCaptchaCode = (ImageView) findViewById(LoginViewIds.captcha_code_icon_clear);
        this.mPrivacyCheckbox = (ImageView) findViewById(LoginViewIds.privacy_checkbox);
        this.mPhoneLoginBack = (ImageView) findViewById(LoginViewIds.phone_login_back);
        this.mPhone = (EditText) findViewById(LoginViewIds.phone_et);
        this.mCaptchaCode = (EditText) findViewById(LoginViewIds.captcha_code_et);
        this.mFetchCodeAndLoginBtn = (RelativeLayout) findViewById(LoginViewIds.fetch_code_btn);
        this.mCaptchaLayout = (ConstraintLayout) findViewById(LoginViewIds.captcha_code_layout);
        this.mBottomLine = findViewById(LoginViewIds.code_et_bottom_line);
        this.mLoadingView = (LottieAnimationView) findViewById(LoginViewIds.loading_view);
        this.mThirdContainer = (LinearLayout) findViewById(LoginViewIds.third_login_container);
        this.mKwaiLoginBlackState = (LinearLayout) findViewById(LoginViewIds.kwai_login_tips_container);
        this.mPhoneLogin = (ImageView) findViewById(LoginViewIds.phone_quick_icon);
        this.mKwaiLogin = (ImageView) findViewById(LoginViewIds.kwai_login_icon);
        this.mQQLogin = (ImageView) findViewById(LoginViewIds.qq_login_icon);
        this.mWeChatLogin = (ImageView) findViewById(LoginViewIds.wechat_login_icon);
        this.mFetchCodeAndLoginBtn.setEnabled(false);
        this.mFetchBtnText.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
        initViewState();
        initClicks();
        showKeyboard();
        // The third-party result listener exists only when the LoginComponent flag is on. The same
        // check in onUnbind controls removal.
        LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        if (loginComponent != null ? loginComponent.enableNewThirdLogin() : false) {
            try {
                this.mListener = new IAuthThirdLoginListener() {
                    @Override
                    public void onLoginSuccess(String stringParams) {
                        if (PatchProxy.applyVoidOneRefs(stringParams, this, getClass(), "1")) {
                            return;
                        }
                        // The result arrives as a JSON string and is parsed into a
                        // ThirdLoginModel. A null parse drops the callback without touching the
                        // screen.
                        final ThirdLoginModel fromJson = Gsons.KWAI_GSON.fromJson(stringParams, ThirdLoginModel.class);
                        if (fromJson == null) {
                            return;
                        }
                        // The success handling is posted through Utils.postOnUiThread because it
                        // updates views and finishes the activity.
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                PhoneLoginPresenter.this.handleThirdLoginSuccess(fromJson);
                            }
                        });
                    }

                    @Override
                    public void onLoginFailed(String stringParams, Throwable th) {
                        if (PatchProxy.applyVoidTwoRefs(stringParams, th, this, getClass(), "2")) {
                            return;
                        }
                        // The flag is cleared before parsing, so even an unparsable failure
                        // unblocks new attempts.
                        PhoneLoginPresenter.this.mIsLogining = false;
                        final ThirdLoginModel fromJson = Gsons.KWAI_GSON.fromJson(stringParams, ThirdLoginModel.class);
                        if (fromJson == null) {
                            return;
                        }
                        // Status "2" is reported with the model's type. After that, a fresh phone
                        // login screen opens with the model and this one closes.
                        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("2").setLoginType(fromJson.type).setErrorMsg(th == null ? "" : th.getMessage()));
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                PhoneLoginActivityImpl.launch(PhoneLoginPresenter.this.getContext(), fromJson);
                                PhoneLoginPresenter.this.finishActivity();
                            }
                        });
                    }

                    @Override
                    public void onAuthFailed(String stringParams, final Throwable th) {
                        if (PatchProxy.applyVoidTwoRefs(stringParams, th, this, getClass(), "3")) {
                            return;
                        }
                        // An authorization failure reports status "21". Unlike onLoginFailed, it
                        // keeps this screen open and only clears the flag, shows a toast and logs
                        // a failed task with wrong-type "AUTH".
                        final ThirdLoginModel fromJson = Gsons.KWAI_GSON.fromJson(stringParams, ThirdLoginModel.class);
                        if (fromJson == null) {
                            return;
                        }
                        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("21").setLoginType(fromJson.type).setIsRealtime(true).setErrorMsg(th == null ? "" : th.getMessage()));
                        Utils.runOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                PhoneLoginPresenter.this.mIsLogining = false;
                                AppToastUtil.showToast(PhoneLoginPresenter.this.getContext(), "\u5df2\u53d6\u6d88\u6388\u6743");
                                PhoneLoginPresenter phoneLoginPresenter = PhoneLoginPresenter.this;
                                ThirdLoginModel thirdLoginModel = fromJson;
                                String loginType = thirdLoginModel.type;
                                Throwable th2 = th;
                                phoneLoginPresenter.logLoginTaskEvent(false, loginType, "AUTH", th2 == null ? "" : th2.getMessage());
                            }
                        });
                    }
                };
            } catch (Throwable unused) {
            }
            // Registers the listener with the shared LoginManager, so third-party results from
            // qqLogin, weChatLogin and the KUAISHOU flow can reach this presenter.
            LoginManager.getInstance().registerThirdLoginEvent(this.mListener);
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PhoneLoginPresenter.class, "42")) {
            return;
        }
        super.onUnbind();
        // Stops any running countdown so its ticks no longer update this presenter's views after
        // unbind.
        releaseCodeHandler();
        LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        // Unregisters under the same LoginComponent check that registration used in onBind.
        if (loginComponent != null ? loginComponent.enableNewThirdLogin() : false) {
            LoginManager.getInstance().unRegisterThirdLoginEvent(this.mListener);
        }
    }

    /**
     * Three-argument form of the task log. Instead of taking an account type, it derives one from
     * mParam.type, and "PHONE" is used when there is no model.
     */
    private void logLoginTaskEvent(boolean success, String loginWrongType, String message) {
        if (PatchProxy.applyVoidBooleanObjectObject(PhoneLoginPresenter.class, "32", this, success, loginWrongType, message)) {
            return;
        }
        ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
        if (!success) {
            resultPackage.message = message;
        }
        // Account type follows the third-party login that led to this page; plain phone login otherwise
        String accountType;
        if (this.mCallerContext.mParam != null) {
            String thirdLoginType = this.mCallerContext.mParam.type;
            // Each hash branch is confirmed with equals, so a different string that shares a hash
            // code still leaves c at -1.
            int c = -1;
            int hashCode = thirdLoginType.hashCode();
            if (hashCode != -1738440922) {
                if (hashCode != 2592) {
                    if (hashCode != 76105038) {
                        if (hashCode == 1921014029 && thirdLoginType.equals("KUAISHOU")) {
                            c = 1;
                        }
                    } else if (thirdLoginType.equals("PHONE")) {
                        c = 3;
                    }
                } else if (thirdLoginType.equals("QQ")) {
                    c = 0;
                }
            } else if (thirdLoginType.equals("WECHAT")) {
                c = 2;
            }
            // c maps to a type: 0 gives "QQ", 1 "KUAISHOU", 2 "WECHAT", and anything else "PHONE".
            // For example, mParam.type "WECHAT" gives c = 2 and account type "WECHAT", while an
            // unlisted type leaves c at -1 and gives "PHONE".
            if (c != 0) {
                accountType = c != 1 ? c != 2 ? "PHONE" : "WECHAT" : "KUAISHOU";
            } else {
                accountType = "QQ";
            }
        } else {
            accountType = "PHONE";
        }
        ConanLogReporter.logTaskEvent(TaskMetaData.obtain().setStatus(success ? 7 : 8).setElementName("TUBE_LOGIN_OR_SIGNUP").setElementParams(ConanLogExpParam.obtain().setAccountType(accountType).setStatusType("LOGIN").setLoginWrongType(loginWrongType).build()).setPageName("TUBE_PHONE_VERIFY_PAGE").setResultPackage(resultPackage));
    }
}
