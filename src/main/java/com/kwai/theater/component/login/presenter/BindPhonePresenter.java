/*
 * Drives a bind-phone screen: the user types a number, requests an SMS code, enters it and submits
 * both to the login manager. onBind looks up the views, wires the listeners and raises the
 * keyboard; text watchers keep the submit button enabled only after a code was sent and both
 * fields hold text. A successful send starts a 60-tick countdown that locks the resend text until
 * it runs out or the presenter unbinds. Bind success or failure is passed to BindPhoneManager, and
 * onDestroy reports a failure with an empty message if neither outcome was reported.
 */
package com.kwai.theater.component.login.presenter;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.login.IBindPhoneListener;
import com.kwai.theater.api.host.login.ILoginSmsListener;
import com.kwai.theater.component.login.R;
import com.kwai.theater.component.login.mvp.LoginCallerContext;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.BindPhoneManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.utility.ScheduleHandler;

public class BindPhonePresenter extends Presenter {
    private static final String TAG = "BindPhonePresenter";
    private LottieAnimationView mLoadingView;
    private RelativeLayout mBindPhoneBtn;
    private LoginCallerContext mCallerContext;
    private EditText mPhone;
    private EditText mCaptchaCode;
    /**
     * Set once an SMS code send succeeds and never cleared afterwards; updateBindPhoneBtnStatus
     * requires it before enabling submit.
     */
    private boolean mHasFetchedCode = false;
    /**
     * Remaining count shown on the resend text; reset to 60 at each countdown start and
     * decremented once per tick.
     */
    private int mCodeCountDownTime;
    private ImageView mClearCaptchaCode;
    private ImageView mClearPhoneNumber;
    /**
     * Non-null only while a countdown runs; releaseCodeHandler stops it and sets it back to null.
     */
    private ScheduleHandler mCodeHandler;
    /**
     * True while the countdown locks the resend text; the resend click listener checks it before
     * sending.
     */
    private boolean mIsCountingDown = false;
    /**
     * Prevents overlapping bind requests: set before a request starts and cleared by either bind
     * callback.
     */
    private boolean mIsLogining = false;
    private TextView mFetchBtnText;
    private TextView mFetchCodeText;
    private ImageView mBindPhoneBack;
    /**
     * This flag and the next one decide whether onDestroy must still report a failure; each new
     * bind attempt clears the failure flag.
     */
    private boolean mHasBindSuccess = false;
    private boolean mHasReportedFailure = false;

    public BindPhonePresenter() {
        if (PatchProxy.applyVoid(this, BindPhonePresenter.class, "1")) {
            return;
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, BindPhonePresenter.class, "2")) {
            return;
        }
        super.onBind();
        mCallerContext = (LoginCallerContext) getCallerContext();
        // Replaces any login manager the caller context held with the singleton, because bindPhone
        // and sendSmsCode both call through this field.
        mCallerContext.mLoginManager = LoginManager.getInstance();
        mFetchBtnText = (TextView) findViewById(R.id.fetch_btn_text);
        mFetchCodeText = (TextView) findViewById(R.id.fetch_code_tv);
        mClearPhoneNumber = (ImageView) findViewById(R.id.remove_phone_num_btn);
        mClearCaptchaCode = (ImageView) findViewById(R.id.captcha_code_icon_clear);
        mBindPhoneBack = (ImageView) findViewById(R.id.bind_phone_back);
        mPhone = (EditText) findViewById(R.id.phone_et);
        mCaptchaCode = (EditText) findViewById(R.id.captcha_code_et);
        mBindPhoneBtn = (RelativeLayout) findViewById(R.id.fetch_code_btn);
        mLoadingView = (LottieAnimationView) findViewById(R.id.loading_view);
        // Starts disabled; updateBindPhoneBtnStatus enables it only after a fetched code, a number
        // of at least 11 characters and a non-empty code.
        mBindPhoneBtn.setEnabled(false);
        // Runs after all the view lookups, because the listener setup dereferences every view
        // field assigned above.
        initClicks();
        showKeyboard();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, BindPhonePresenter.class, "16")) {
            return;
        }
        super.onDestroy();
        // Makes sure BindPhoneManager hears an outcome even when the user leaves without one; an
        // empty message is passed because no error text exists. It is skipped when success or a
        // failure was already reported.
        if(!mHasBindSuccess && !mHasReportedFailure) {
            BindPhoneManager.getInstance().notifyBindPhoneFailed("");
        }
    }

    private void showLoadingProgressView() {
        if (PatchProxy.applyVoid(this, BindPhonePresenter.class, "3")) {
            return;
        }
        // Loops the loading animation until hideLoadingProgressView cancels it.
        mLoadingView.setRepeatCount(LottieDrawable.INFINITE);
        mLoadingView.setAnimation(R.raw.page_loading_dark_anim);
        mLoadingView.removeAllAnimatorListeners();
        mLoadingView.playAnimation();
        // Each call replaces the earlier listener, which only toggles visibility.
        mLoadingView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "1")) {
                    return;
                }
                mFetchBtnText.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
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

    private void hideLoadingProgressView() {
        if (PatchProxy.applyVoid(this, BindPhonePresenter.class, "4")) {
            return;
        }
        // The button text is restored first; the animation is cancelled only if running, and the
        // loading view is hidden in every case.
        mFetchBtnText.setVisibility(View.VISIBLE);
        if (mLoadingView.isAnimating()) {
            mLoadingView.cancelAnimation();
        }
        mLoadingView.setVisibility(View.GONE);
    }

    private void initClicks() {
        if (PatchProxy.applyVoid(this, BindPhonePresenter.class, "6")) {
            return;
        }
        initPhoneLoginBackClick();
        initPhoneNumberEditListener();
        initCodeEditListener();
        initFetchCodeBtnClick();
        initFetchCodeClick();
        initClearPhoneNumberClick();
        initClearCaptchaCodeClick();
    }

    private void initClearCaptchaCodeClick() {
        if (PatchProxy.applyVoid(this, BindPhonePresenter.class, "8")) {
            return;
        }
        mClearCaptchaCode.setOnClickListener(view -> {
            if (ViewUtils.isFastClick()) {
                return;
            }
            // Clearing the text fires the code field's watcher, which hides this icon and disables
            // the submit button.
            mCaptchaCode.setText("");
        });
    }

    private void initClearPhoneNumberClick() {
        if (PatchProxy.applyVoid(this, BindPhonePresenter.class, "9")) {
            return;
        }
        mClearPhoneNumber.setOnClickListener(view ->{
            if (ViewUtils.isFastClick()) {
                return;
            }
            // Clearing the text fires the number field's watcher, which hides this icon and
            // rechecks the submit button.
            mPhone.setText("");
        });

    }

    private void initCodeEditListener() {
        if (PatchProxy.applyVoid(this, BindPhonePresenter.class, "11")) {
            return;
        }
        mCaptchaCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(getClass())
                        && PatchProxy.applyVoidFourRefs(s, start, before, count, this, getClass(), "1")) {
                    return;
                }
                // Keeps the clear icon visible exactly while the code field has text.
                if(s.length() > 0) {
                    mClearCaptchaCode.setVisibility(View.VISIBLE);
                } else {
                    mClearCaptchaCode.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.applyVoidOneRefs(editable, this, getClass(), "2")) {
                    return;
                }
                // Rechecked after every edit so the submit button tracks both fields.
                updateBindPhoneBtnStatus();
            }
        });
    }

    private void initFetchCodeBtnClick() {
        if (PatchProxy.applyVoid(this, BindPhonePresenter.class, "12")) {
            return;
        }
        mBindPhoneBtn.setOnClickListener(view -> {
            if(ViewUtils.isFastClick()) {
                return;
            }

            // The empty-number toast appears only before any code was fetched; afterwards an empty
            // number falls through to the validity check and gets the invalid-number toast
            // instead.
            if (!mHasFetchedCode && TextUtils.isEmpty(mPhone.getText().toString())) {
                AppToastUtil.showToast(getContext(), "请输入手机号");
                return;
            }

            // For example "12345678901" fails because the second digit must be 3 to 9, while
            // "13800000000" passes and goes on to bindPhone.
            if (!isValidPhoneNumber(mPhone.getText().toString())) {
                AppToastUtil.showToast(getContext(), "请输入有效手机号");
                return;
            }

            bindPhone();
        });
    }

    private void bindPhone() {
        if (PatchProxy.applyVoid(this, BindPhonePresenter.class, "15")) {
            return;
        }
        // Drops taps while a bind request is outstanding.
        if (mIsLogining) {
            return;
        }
        if (!NetUtil.isNetworkConnected(getContext())) {
            AppToastUtil.showToast(getContext(), "请连接网络后重试");
            return;
        }
        // Set before the request so a second tap is ignored; clearing the failure flag means an
        // earlier failure no longer suppresses onDestroy's report.
        mIsLogining = true;
        mHasReportedFailure = false;
        showLoadingProgressView();
        // Both fields go as typed; the only earlier checks are the number pattern on click and the
        // button's enablement rule.
        mCallerContext.mLoginManager.bindPhone(mPhone.getText().toString(), mCaptchaCode.getText().toString(),
                new IBindPhoneListener() {
            @Override
            public void onBindPhoneSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Success is reported before the flag is set and the activity finishes; the flag
                // stops onDestroy from reporting a failure afterwards.
                BindPhoneManager.getInstance().notifyBindPhoneSuccess();
                mHasBindSuccess = true;
                mIsLogining = false;
                hideLoadingProgressView();
                AppToastUtil.showToast(getContext(), "绑定成功");
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onBindPhoneFailed(String errorMsg) {
                if (PatchProxy.applyVoidOneRefs(errorMsg, this, getClass(), "2")) {
                    return;
                }
                // BindPhoneManager gets the raw message, while the toast shows a generic text when
                // it is empty; the flag keeps onDestroy from reporting a second failure.
                BindPhoneManager.getInstance().notifyBindPhoneFailed(errorMsg);
                mHasReportedFailure = true;
                mIsLogining = false;
                hideLoadingProgressView();
                AppToastUtil.showToast(getContext(), TextUtils.isEmpty(errorMsg) ? "未知异常" : errorMsg);
            }
        });
    }

    private void initFetchCodeClick() {
        if (PatchProxy.applyVoid(this, BindPhonePresenter.class, "10")) {
            return;
        }
        if (mIsCountingDown) {
            return;
        }

        mFetchCodeText.setOnClickListener(view -> {
            if (ViewUtils.isFastClick()) {
                return;
            }
            // A running countdown blocks a new send even if a tap reaches the listener.
            if (mIsCountingDown) {
                return;
            }
            sendSmsCode();
        });
    }

    private void initPhoneLoginBackClick() {
        if (PatchProxy.applyVoid(this, BindPhonePresenter.class, "7")) {
            return;
        }
        mBindPhoneBack.setOnClickListener(view -> {
            if (ViewUtils.isFastClick()) {
                return;
            }
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        });
    }

    /**
     * Accepts exactly 11 digits starting with 1 whose second digit is 3 to 9. If PatchProxy
     * returns anything other than its PatchProxyResult.class marker, that value is the answer and
     * the pattern check is skipped.
     */
    public boolean isValidPhoneNumber(String phoneNumber) {
        Object result = PatchProxy.applyOneRefs(phoneNumber, this, BindPhonePresenter.class, "13");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        //正则表达式匹配中国大陆手机号
        String regex = "^(1[3-9])\\d{9}$";
        return phoneNumber.matches(regex);
    }

    private void releaseCodeHandler() {
        if (PatchProxy.applyVoid(this, BindPhonePresenter.class, "18")) {
            return;
        }
        // Restores the resend text to enabled, clickable and its active color before stopping the
        // timer; the null check lets onUnbind call this when no countdown exists.
        mIsCountingDown = false;
        mFetchCodeText.setEnabled(true);
        mFetchCodeText.setClickable(true);
        mFetchCodeText.setTextColor(Color.parseColor("#893FFF"));
        if (mCodeHandler != null) {
            mCodeHandler.stop();
            // Clearing the field is how sendSmsCode later tells whether a timer is still held.
            mCodeHandler = null;
        }
    }

    private void sendSmsCode() {
        if (PatchProxy.applyVoid(this, BindPhonePresenter.class, "14")) {
            return;
        }
        // This path checks only for at least 11 characters; the full pattern in isValidPhoneNumber
        // applies only when submitting.
        if (mPhone.getText().toString().length() < 11) {
            AppToastUtil.showToast(getContext(), "请输入有效手机号");
            return;
        }

        if (!NetUtil.isNetworkConnected(getContext())) {
            AppToastUtil.showToast(getContext(), "请连接网络后重试");
            return;
        }

        mCallerContext.mLoginManager.sendBindPhoneSmsCode(mPhone.getText().toString(), new ILoginSmsListener() {
            @Override
            public void onSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                AppToastUtil.showToast(getContext(), "验证码已发送");
                mFetchCodeText.setVisibility(View.VISIBLE);
                // Marks a code as fetched so the submit button can enable once the fields satisfy
                // updateBindPhoneBtnStatus.
                mHasFetchedCode = true;
                // An existing timer is released before a new one starts, so two handlers never
                // decrement the same counter.
                if (mCodeHandler == null) {
                    startCountdownCode();
                } else {
                    releaseCodeHandler();
                    startCountdownCode();
                }
                // Moves focus to the code field so the user can type the received code.
                mCaptchaCode.requestFocus();
            }

            @Override
            public void onFailed(Throwable e) {
                if (PatchProxy.applyVoidOneRefs(e, this, getClass(), "2")) {
                    return;
                }
                // A failed send leaves mHasFetchedCode and any running countdown unchanged; only a
                // toast and a debug log result.
                AppToastUtil.showToast(getContext(), "验证码发送失败，请稍后重试");
                Logger.d(TAG, "send sms code error reason:" + e.getMessage());
            }
        });
    }

    private void showKeyboard() {
        if (PatchProxy.applyVoid(this, BindPhonePresenter.class, "5")) {
            return;
        }
        mPhone.requestFocus();
        // Asks the window to show the soft keyboard, with focus already on the number field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void startCountdownCode() {
        if (PatchProxy.applyVoid(this, BindPhonePresenter.class, "17")) {
            return;
        }
        // Each tick shows the current value, then decrements it, so the text reads 60, 59 and on
        // down to 1, and the tick after that shows plain resend text and releases the handler.
        mCodeCountDownTime = 60;

        mIsCountingDown = true;
        mFetchCodeText.setEnabled(false);
        mFetchCodeText.setClickable(false);
        // Greyed, disabled and non-clickable until releaseCodeHandler restores the active color.
        mFetchCodeText.setTextColor(Color.parseColor("#C6C6C6"));
        mCodeHandler = new ScheduleHandler(1000, new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Each tick's view update is handed to Utils.runOnUiThread instead of touching the
                // views directly from the scheduled runnable.
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        if (mCodeCountDownTime > 0) {
                            mFetchCodeText.setText("重新发送(" + mCodeCountDownTime + ")");
                            mCodeCountDownTime--;
                        } else {
                            mFetchCodeText.setText("重新发送");
                            // Releasing from inside the tick ends the countdown and re-enables the
                            // resend text.
                            releaseCodeHandler();
                        }
                    }
                });
            }
        });
        mCodeHandler.start();
    }

    private void initPhoneNumberEditListener() {
        if (PatchProxy.applyVoid(this, BindPhonePresenter.class, "19")) {
            return;
        }
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(getClass())
                        && PatchProxy.applyVoidFourRefs(s, start, before, count, this, getClass(), "1")) {
                    return;
                }
                if (s.length() > 0) {
                    mClearPhoneNumber.setVisibility(View.VISIBLE);
                } else {
                    mClearPhoneNumber.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.applyVoidOneRefs(editable, this, getClass(), "2")) {
                    return;
                }
                // Repeats for an empty field the hide already done in onTextChanged, then rechecks
                // the submit button.
                if (mPhone.getText().toString().length() == 0) {
                    mClearPhoneNumber.setVisibility(View.GONE);
                }
                updateBindPhoneBtnStatus();
            }
        });
    }

    private void updateBindPhoneBtnStatus() {
        if (PatchProxy.applyVoid(this, BindPhonePresenter.class, "20")) {
            return;
        }
        // Example: with a code fetched, "13800000000" and "1234" enable the button, while emptying
        // either field or never fetching a code disables it. Only lengths are checked here, not
        // the number pattern.
        if (mHasFetchedCode && mPhone.getText().length() >= 11 && mCaptchaCode.getText().length() > 0) {
            mBindPhoneBtn.setEnabled(true);
        } else {
            mBindPhoneBtn.setEnabled(false);
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, BindPhonePresenter.class, "21")) {
            return;
        }
        super.onUnbind();
        // Stops any countdown so its timer does not keep updating the resend text after unbinding.
        releaseCodeHandler();
    }
}
