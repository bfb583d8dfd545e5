/*
 * Drives a login screen with one main login row, two icon logins (qqLogin and weChatLogin), a
 * phone icon, a back button and a privacy checkbox. onBind looks up the views, wires the clicks
 * and, when enableNewThirdLogin is on, registers an IAuthThirdLoginListener with LoginManager;
 * onUnbind removes it again. A login click first checks mIsPrivacyChecked and shows
 * LoginPrivacyDialogHelper when it is unset, then checks mIsLogining and the network, sets
 * mIsLogining, shows a Lottie loading view and starts the login through LoginManager. Results come
 * back through mKwaiLoginListener or mListener. These clear the flag, hide the loading view and
 * report to KCLogReporter and ConanLogReporter, and on success they notify the server and finish
 * the activity.
 */
package com.kwai.theater.component.login.presenter;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.host.login.IAuthThirdLoginListener;
import com.kwai.theater.api.host.login.IKwaiLoginListener;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.login.PrivacyDialogListener;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.login.LoginUtil;
import com.kwai.theater.component.login.R;
import com.kwai.theater.component.login.activity.PhoneLoginActivityImpl;
import com.kwai.theater.component.login.activity.ThirdLoginActivityImpl;
import com.kwai.theater.component.login.mvp.KwaiLoginCallerContext;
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

public class KwaiLoginPresenter extends Presenter {
    /**
     * Set in onBind, which also stores the LoginManager singleton in its mLoginManager field.
     * handleThirdLoginFailed and handleThirdLoginSuccess read that field, so they only work after
     * onBind has run.
     */
    private KwaiLoginCallerContext mCallerContext;
    /**
     * The only view reference this class null-checks before use. It is the loading view for the
     * qqLogin and weChatLogin paths, shown by showLoadingProgressView(true).
     */
    private LottieAnimationView mCenterLoading;
    /**
     * True from the start of a login until a result callback or hideLoadingProgressView clears it.
     * While true, kwaiLogin, qqLogin and weChatLogin return at once, and the privacy checkbox
     * ignores taps.
     */
    private boolean mIsLogining;
    /**
     * Starts false. A login click therefore opens the privacy dialog until the user ticks the
     * checkbox or accepts the dialog.
     */
    private boolean mIsPrivacyChecked;
    private ImageView mKwaiLoginTips;
    /**
     * Created and registered in onBind only when enableNewThirdLogin is on; onUnbind unregisters
     * it under the same check.
     */
    private IAuthThirdLoginListener mListener;
    private ImageView mLoginBack;
    /**
     * Loading view for the kwaiLogin path, shown by showLoadingProgressView(false); unlike
     * mCenterLoading it is used without a null check.
     */
    private LottieAnimationView mLoginProgressView;
    private ImageView mPhoneLoginIcon;
    private TextView mPrivacy;
    private ImageView mPrivacyCheckbox;
    private ImageView mQQLogin;
    private LinearLayout mThirdAppLogin;
    private TextView mThirdLoginText;
    private ImageView mWeChatLogin;
    private String TAG;
    /**
     * Held as one instance so that onUnbind can remove the delayed hide that
     * showLoadingProgressView schedules; a new Runnable per call could not be removed that way.
     */
    private Runnable mRunnable;
    /**
     * Passed to LoginManager.doKwaiLogin; every one of its callbacks clears mIsLogining and hides
     * the loading view before reporting.
     */
    private IKwaiLoginListener mKwaiLoginListener;

    /**
     * TAG, mRunnable and mKwaiLoginListener are assigned only after the PatchProxy guard, so they
     * exist only when the constructor body actually runs.
     */
    public KwaiLoginPresenter() {
        // Most methods open with a PatchProxy guard: when the call returns true, the method
        // returns without running its own body.
        if (PatchProxy.applyVoid(this, KwaiLoginPresenter.class, "1")) {
            return;
        }
        TAG = "KwaiLoginPresenter";
        mRunnable = new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                KwaiLoginPresenter.this.hideLoadingProgressView();
            }
        };
        mKwaiLoginListener = new IKwaiLoginListener() {
            @Override // com.kwai.theater.api.host.login.IKwaiLoginListener
            public void onLoginCancel() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Cancel path: clears the in-progress state, shows a cancel toast, reports status
                // "81" and logs a failed task event with wrong type "AUTH".
                KwaiLoginPresenter.this.mIsLogining = false;
                KwaiLoginPresenter.this.hideLoadingProgressView();
                AppToastUtil.showToast("已取消登录");
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("81").setErrorMsg("已取消登录"));
                KwaiLoginPresenter.this.logLoginTaskEvent(false, "KUAISHOU", "AUTH", "已取消登录");
            }

            @Override // com.kwai.theater.api.host.login.IKwaiLoginListener
            public void onLoginSuccess(String passToken, String serviceToken, String userID, String snsProfileJson) {
                if (PatchProxy.applyVoidFourRefs(passToken, serviceToken, userID, snsProfileJson, this, getClass(), "2")) {
                    return;
                }
                // Hides the loading view before notifyServerLoginSuccess and finishActivity, so
                // the screen is reset even though it closes right after.
                KwaiLoginPresenter.this.mIsLogining = false;
                AppToastUtil.showToast("登录成功");
                KwaiLoginPresenter.this.hideLoadingProgressView();
                KwaiLoginPresenter.this.notifyServerLoginSuccess();
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("4").setLoginType("KUAISHOU"));
                KwaiLoginPresenter.this.logLoginTaskEvent(true, "KUAISHOU", "", "");
                KwaiLoginPresenter.this.finishActivity();
            }

            @Override // com.kwai.theater.api.host.login.IKwaiLoginListener
            public void onLoginFailed(String state, int errorCode, String errorMessage) {
                // This overload reports the error code and message, logs a failed "AUTH" task
                // event and always shows the failure toast.
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "4", this, state, errorCode, errorMessage)) {
                    return;
                }
                KwaiLoginPresenter.this.mIsLogining = false;
                KwaiLoginPresenter.this.hideLoadingProgressView();
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("41").setLoginType("KUAISHOU").setIsRealtime(true).setErrorCode(errorCode).setErrorMsg(errorMessage));
                KwaiLoginPresenter.this.logLoginTaskEvent(false, "KUAISHOU", "AUTH", errorMessage);
                AppToastUtil.showToast("登录失败，请稍后再试");
                Logger.d(KwaiLoginPresenter.this.TAG, "kwai login error reason:" + errorMessage);
            }

            @Override // com.kwai.theater.api.host.login.IKwaiLoginListener
            public void onLoginFailed(Throwable th) {
                if (PatchProxy.applyVoidOneRefs(th, this, getClass(), "3")) {
                    return;
                }
                KwaiLoginPresenter.this.mIsLogining = false;
                KwaiLoginPresenter.this.hideLoadingProgressView();
                // Read after the flag and view reset, so the in-progress state is cleared whatever
                // the flag says.
                boolean enableNewThirdLogin = ComponentsManager.get(LoginComponent.class).enableNewThirdLogin();
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("41").setLoginType("KUAISHOU").setIsRealtime(true).setErrorMsg(th == null ? "" : th.getMessage()));
                // With enableNewThirdLogin on, this overload stops after the performance report,
                // with no task event and no toast. With the flag off it behaves like the
                // code-based overload, using the Throwable message (or "" for null).
                if (enableNewThirdLogin) {
                    return;
                }
                KwaiLoginPresenter.this.logLoginTaskEvent(false, "KUAISHOU", "AUTH", th != null ? th.getMessage() : "");
                AppToastUtil.showToast("登录失败，请稍后再试");
            }
        };
    }

    /**
     * The activity is fetched inside the condition; a null activity, for example after detachment,
     * makes the call a no-op.
     */
    private void finishActivity() {
        Activity activity;
        if (PatchProxy.applyVoid(this, KwaiLoginPresenter.class, "13") || (activity = getActivity()) == null) {
            return;
        }
        activity.finish();
    }

    /**
     * Called from qqLogin and weChatLogin when the auth call throws synchronously. It resets
     * state, reports status "41" with the Throwable message (or "" for null), and passes the
     * failure text to mCallerContext.mLoginManager.performLoginFailed before showing the same text
     * as a toast.
     */
    private void handleThirdLoginFailed(String loginType, Throwable th) {
        if (PatchProxy.applyVoidTwoRefs(loginType, th, this, KwaiLoginPresenter.class, "19")) {
            return;
        }
        this.mIsLogining = false;
        hideLoadingProgressView();
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("41").setLoginType(loginType).setIsRealtime(true).setErrorMsg(th == null ? "" : th.getMessage()));
        this.mCallerContext.mLoginManager.performLoginFailed("登录失败，请稍后再试");
        AppToastUtil.showToast("登录失败，请稍后再试");
    }

    /**
     * Runs on the UI thread, posted by mListener.onLoginSuccess. It hands the parsed model's type,
     * tokens, user id, nickname and avatar to performLoginSuccess with an empty last argument,
     * then closes the screen.
     */
    private void handleThirdLoginSuccess(final ThirdLoginModel thirdLoginModel) {
        if (PatchProxy.applyVoidOneRefs(thirdLoginModel, this, KwaiLoginPresenter.class, "18")) {
            return;
        }
        this.mIsLogining = false;
        // The success toast is posted with a 100 ms delay, so it appears after the rest of this
        // method, including finishActivity, has run.
        Utils.runOnUiThreadDelay(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                AppToastUtil.showToast("登录成功");
            }
        }, 100L);
        hideLoadingProgressView();
        notifyServerLoginSuccess();
        logLoginTaskEvent(true, thirdLoginModel.type, "", "");
        LoginManager loginManager = this.mCallerContext.mLoginManager;
        ThirdLoginModel thirdLoginModel2 = thirdLoginModel;
        loginManager.performLoginSuccess(thirdLoginModel2.type, thirdLoginModel2.passToken, thirdLoginModel2.serviceToken, thirdLoginModel2.userId, thirdLoginModel2.nickName, thirdLoginModel2.userAvatar, "");
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("4").setLoginType(thirdLoginModel.type));
        finishActivity();
    }

    /**
     * Restores the idle look: it shows the icon and label, and stops and hides both loading views.
     * Calling it twice leaves the same state, which matters because both a result callback and the
     * delayed mRunnable call it. It also clears mIsLogining, so whichever of the two runs first
     * ends the in-progress state.
     */
    private void hideLoadingProgressView() {
        if (PatchProxy.applyVoid(this, KwaiLoginPresenter.class, "10")) {
            return;
        }
        this.mIsLogining = false;
        this.mKwaiLoginTips.setVisibility(View.VISIBLE);
        this.mThirdLoginText.setVisibility(View.VISIBLE);
        // A Lottie animation is cancelled only if it is still running; a view that has already
        // stopped is just hidden.
        if (this.mLoginProgressView.isAnimating()) {
            Logger.d(this.TAG, "cancel lottie anim");
            this.mLoginProgressView.cancelAnimation();
        }
        this.mLoginProgressView.setVisibility(View.GONE);
        // mCenterLoading is checked for null because the layout is not relied on to contain it.
        LottieAnimationView lottieAnimationView = this.mCenterLoading;
        if (lottieAnimationView != null) {
            lottieAnimationView.setVisibility(View.GONE);
            if (this.mCenterLoading.isAnimating()) {
                this.mCenterLoading.cancelAnimation();
            }
        }
    }

    /**
     * The back button, the main login row and the two icon logins are wrapped in
     * DuplicatedClickListener; the phone icon and the checkbox are not.
     */
    private void initBackClick() {
        if (PatchProxy.applyVoid(this, KwaiLoginPresenter.class, "25")) {
            return;
        }
        this.mLoginBack.setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                KwaiLoginPresenter.this.onBackClick(view);
            }
        }));
    }

    /**
     * Needs the views found in onBind. initViewState runs after this and can hide icons that this
     * setup left visible.
     */
    private void initClicks() {
        if (PatchProxy.applyVoid(this, KwaiLoginPresenter.class, "5")) {
            return;
        }
        initBackClick();
        initQQLoginClick();
        initWeChatLoginClick();
        initPhoneIconClick();
    }

    /**
     * Called from onCreate, so it looks up the logo itself instead of using a field. It converts
     * 146 by 76 dp to pixels; at a density of 2.0 that is about 292 by 152 px.
     */
    private void initLoginLogo() {
        if (PatchProxy.applyVoid(this, KwaiLoginPresenter.class, "4")) {
            return;
        }
        ImageView imageView = (ImageView) findViewById(R.id.login_app_logo);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        imageView.setImageResource(R.drawable.app_logo_new);
        layoutParams.width = ViewUtils.dip2px(getContext(), 146.0f);
        layoutParams.height = ViewUtils.dip2px(getContext(), 76.0f);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Plain listener with no DuplicatedClickListener wrapper; the handler launches another screen
     * and finishes this one.
     */
    private void initPhoneIconClick() {
        if (PatchProxy.applyVoid(this, KwaiLoginPresenter.class, "12")) {
            return;
        }
        this.mPhoneLoginIcon.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                KwaiLoginPresenter.this.onPhoneIconClick(view);
            }
        });
    }

    /**
     * Each tap flips mIsPrivacyChecked and swaps the checkbox image to match. Taps during a login
     * are dropped, so consent cannot change mid-attempt.
     */
    private void initPrivacyCheckBoxListener() {
        if (PatchProxy.applyVoid(this, KwaiLoginPresenter.class, "11")) {
            return;
        }
        this.mPrivacyCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (KwaiLoginPresenter.this.mIsLogining) {
                    return;
                }
                KwaiLoginPresenter.this.mIsPrivacyChecked = !KwaiLoginPresenter.this.mIsPrivacyChecked;
                if (KwaiLoginPresenter.this.mIsPrivacyChecked) {
                    KwaiLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                } else {
                    KwaiLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                }
            }
        });
    }

    /**
     * LinkMovementMethod makes the clickable spans in the agreement text respond to taps. The
     * highlight color has zero alpha, so tapping a link leaves no visible highlight.
     */
    private void initPrivacyText() {
        if (PatchProxy.applyVoid(this, KwaiLoginPresenter.class, "26")) {
            return;
        }
        this.mPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        this.mPrivacy.setText(PrivacyUtil.Companion.dealWithAgreement(true));
        this.mPrivacy.setTextColor(Color.parseColor("#9C9C9C"));
        this.mPrivacy.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * The QQ icon is kept only when QQ is installed, enableNewThirdLogin is on and
     * LoginUtil.disableShowQQLogin() is false. Otherwise it is hidden and gets no listener.
     */
    private void initQQLoginClick() {
        if (PatchProxy.applyVoid(this, KwaiLoginPresenter.class, "14")) {
            return;
        }
        boolean enableNewThirdLogin = ComponentsManager.get(LoginComponent.class).enableNewThirdLogin();
        if (!PackageUtil.isQQInstalled(getContext()) || !enableNewThirdLogin || LoginUtil.disableShowQQLogin()) {
            this.mQQLogin.setVisibility(View.GONE);
        } else {
            this.mQQLogin.setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    KwaiLoginPresenter.this.onQQLoginClick(view);
                }
            }));
        }
    }

    /**
     * Attaches the main login row's click handler and sets mThirdLoginText to a fixed label, which
     * onThirdAppLoginClick later reads back for click logging.
     */
    private void initViewState() {
        if (PatchProxy.applyVoid(this, KwaiLoginPresenter.class, "6")) {
            return;
        }
        this.mThirdAppLogin.setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                KwaiLoginPresenter.this.onThirdAppLoginClick(view);
            }
        }));
        this.mPhoneLoginIcon.setVisibility(View.VISIBLE);
        this.mThirdLoginText.setText("\u5feb\u624b\u4e00\u952e\u767b\u5f55");
        // Runs after initQQLoginClick and initWeChatLoginClick, so in black state both icons end
        // up hidden even if those methods left them visible with listeners.
        if (LoginUtil.isUserBlackState()) {
            this.mWeChatLogin.setVisibility(View.GONE);
            this.mQQLogin.setVisibility(View.GONE);
        }
    }

    /**
     * The WeChat icon gets a listener only when the app is installed and enableNewThirdLogin is
     * on; otherwise it is hidden.
     */
    private void initWeChatLoginClick() {
        if (PatchProxy.applyVoid(this, KwaiLoginPresenter.class, "15")) {
            return;
        }
        boolean enableNewThirdLogin = ComponentsManager.get(LoginComponent.class).enableNewThirdLogin();
        if (PackageUtil.isWXInstalled(getContext()) && enableNewThirdLogin) {
            this.mWeChatLogin.setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    KwaiLoginPresenter.this.onWeChatLoginClick(view);
                }
            }));
        } else {
            this.mWeChatLogin.setVisibility(View.GONE);
        }
    }

    /**
     * The checks run in this order: in-progress, network, then installed app. A failed check
     * returns before mIsLogining is set, so no loading view appears. The flag is set before the
     * bar-style loading view is shown, and the negated enableNewThirdLogin value is passed to
     * doKwaiLogin. The result arrives through mKwaiLoginListener.
     */
    private void kwaiLogin() {
        if (PatchProxy.applyVoid(this, KwaiLoginPresenter.class, "20")) {
            return;
        }
        if (this.mIsLogining) {
            return;
        }
        if (!NetUtil.isNetworkConnected(getContext())) {
            AppToastUtil.showToast("\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u91cd\u8bd5");
            return;
        }
        if (!PackageUtil.isPkgInstalledKwai(getContext())) {
            AppToastUtil.showToast("\u5feb\u624b\u672a\u5b89\u88c5");
            return;
        }
        this.mIsLogining = true;
        showLoadingProgressView(false);
        boolean enableNewThirdLogin = ComponentsManager.get(LoginComponent.class).enableNewThirdLogin();
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("1").setLoginType("KUAISHOU"));
        LoginManager.getInstance().doKwaiLogin(getActivity(), !enableNewThirdLogin, this.mKwaiLoginListener);
    }

    /**
     * The close click is logged before the activity finishes.
     */
    private void onBackClick(View view) {
        logCloseItemClick();
        finishActivity();
    }

    /**
     * When LoginUtil.canOneKey() is true, ThirdLoginActivityImpl is launched; otherwise
     * PhoneLoginActivityImpl is launched with no model. Either way the current activity is
     * finished.
     */
    private void onPhoneIconClick(View view) {
        if (LoginUtil.canOneKey()) {
            ThirdLoginActivityImpl.launch(getActivity(), true, true);
        } else {
            PhoneLoginActivityImpl.launch(getContext(), null);
        }
        getActivity().finish();
    }

    /**
     * The install check comes before the click log, so a tap without QQ installed is not logged.
     * The WeChat handler logs first.
     */
    private void onQQLoginClick(View view) {
        if (!PackageUtil.isQQInstalled(getContext())) {
            AppToastUtil.showToast("QQ\u672a\u5b89\u88c5");
            return;
        }
        logLoginIconClick("QQ_LOGIN");
        // With consent given, the login starts at once. Otherwise the dialog's onSuccess ticks the
        // box and calls qqLogin, and onCancel unticks it. Without an activity, a toast asks the
        // user to agree first.
        if (this.mIsPrivacyChecked) {
            qqLogin();
        } else if (getActivity() != null) {
            LoginPrivacyDialogHelper.show(getActivity(), new PrivacyDialogListener() {
                @Override // com.kwai.theater.component.api.login.PrivacyDialogListener
                public void onCancel() {
                    if (PatchProxy.applyVoid(this, getClass(), "2")) {
                        return;
                    }
                    KwaiLoginPresenter.this.mIsPrivacyChecked = false;
                    KwaiLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                }

                @Override // com.kwai.theater.component.api.login.PrivacyDialogListener
                public void onSuccess() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    KwaiLoginPresenter.this.mIsPrivacyChecked = true;
                    KwaiLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                    KwaiLoginPresenter.this.qqLogin();
                }
            });
        } else {
            AppToastUtil.showToast("请先阅读并同意协议");
        }
    }

    /**
     * The logged button text is whatever label initViewState set on mThirdLoginText.
     */
    private void onThirdAppLoginClick(View view) {
        logLoginBtnClick(this.mThirdLoginText.getText().toString());
        // Same consent flow as onQQLoginClick, ending in kwaiLogin.
        if (this.mIsPrivacyChecked) {
            kwaiLogin();
        } else if (getActivity() != null) {
            LoginPrivacyDialogHelper.show(getActivity(), new PrivacyDialogListener() {
                @Override // com.kwai.theater.component.api.login.PrivacyDialogListener
                public void onCancel() {
                    if (PatchProxy.applyVoid(this, getClass(), "2")) {
                        return;
                    }
                    KwaiLoginPresenter.this.mIsPrivacyChecked = false;
                    KwaiLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                }

                @Override // com.kwai.theater.component.api.login.PrivacyDialogListener
                public void onSuccess() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    KwaiLoginPresenter.this.mIsPrivacyChecked = true;
                    KwaiLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                    KwaiLoginPresenter.this.kwaiLogin();
                }
            });
        } else {
            AppToastUtil.showToast("请先阅读并同意协议");
        }
    }

    /**
     * The click is logged before the install check, so a tap without WeChat installed is still
     * recorded.
     */
    private void onWeChatLoginClick(View view) {
        logLoginIconClick("WECHAT_LOGIN");
        if (!PackageUtil.isWXInstalled(getContext())) {
            AppToastUtil.showToast("微信未安装");
        } else if (this.mIsPrivacyChecked) {
            weChatLogin();
        } else if (getActivity() != null) {
            LoginPrivacyDialogHelper.show(getActivity(), new PrivacyDialogListener() {
                @Override // com.kwai.theater.component.api.login.PrivacyDialogListener
                public void onCancel() {
                    if (PatchProxy.applyVoid(this, getClass(), "2")) {
                        return;
                    }
                    KwaiLoginPresenter.this.mIsPrivacyChecked = false;
                    KwaiLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                }

                @Override // com.kwai.theater.component.api.login.PrivacyDialogListener
                public void onSuccess() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    KwaiLoginPresenter.this.mIsPrivacyChecked = true;
                    KwaiLoginPresenter.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                    KwaiLoginPresenter.this.weChatLogin();
                }
            });
        } else {
            AppToastUtil.showToast("请先阅读并同意协议");
        }
    }

    private void logCloseItemClick() {
        if (PatchProxy.applyVoid(this, KwaiLoginPresenter.class, "22")) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_KWAI_ACCOUNT_LOGIN_PAGE").setElementName("TUBE_EXIT_LOGIN_BUTTON").setElementParams(ConanLogExpParam.obtain().build()));
    }

    /**
     * The login channel is always set, because the string passed to TextUtils.isEmpty is a
     * non-empty literal.
     */
    private void logLoginBtnClick(String buttonText) {
        if (PatchProxy.applyVoidOneRefs(buttonText, this, KwaiLoginPresenter.class, "23")) {
            return;
        }
        ConanLogExpParam isAgainLogin = ConanLogExpParam.obtain().setButtonText(buttonText).setIsAgainLogin("FIRST");
        if (!TextUtils.isEmpty("KWAI")) {
            isAgainLogin.setLoginChannel("KWAI");
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_KWAI_ACCOUNT_LOGIN_PAGE").setElementName("TUBE_KWAI_LOGIN_BUTTON").setElementParams(isAgainLogin.build()));
    }

    private void logLoginIconClick(String buttonName) {
        if (PatchProxy.applyVoidOneRefs(buttonName, this, KwaiLoginPresenter.class, "24")) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_KWAI_ACCOUNT_LOGIN_PAGE").setElementName("TUBE_THIRD_LOGIN_BUTTON").setElementParams(ConanLogExpParam.obtain().setButtonName(buttonName).build()));
    }

    /**
     * success is the success flag, accountType the account type, loginWrongType the wrong-type tag
     * (empty on success) and message the failure message.
     */
    private void logLoginTaskEvent(boolean success, String accountType, String loginWrongType, String message) {
        // PatchProxy.isSupport is checked first, so the boxed Boolean for the guard is only built
        // when it can take over the call.
        if (PatchProxy.isSupport(KwaiLoginPresenter.class) && PatchProxy.applyVoidFourRefs(Boolean.valueOf(success), accountType, loginWrongType, message, this, KwaiLoginPresenter.class, "7")) {
            return;
        }
        ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
        // The result message is filled only on failure. For example, onLoginCancel leads to status
        // 8, account type "KUAISHOU", wrong type "AUTH" and the cancel text as message; a success
        // gives status 7 and an empty ResultPackage.
        if (!success) {
            resultPackage.message = message;
        }
        ConanLogReporter.logTaskEvent(TaskMetaData.obtain().setStatus(success ? 7 : 8).setElementName("TUBE_LOGIN_OR_SIGNUP").setElementParams(ConanLogExpParam.obtain().setAccountType(accountType).setStatusType("LOGIN").setLoginWrongType(loginWrongType).build()).setPageName("TUBE_KWAI_ACCOUNT_LOGIN_PAGE").setResultPackage(resultPackage));
    }

    /**
     * Fire-and-forget: neither callback acts, so the callers go on, and usually finish the
     * activity, without waiting for this request.
     */
    private void notifyServerLoginSuccess() {
        if (PatchProxy.applyVoid(this, KwaiLoginPresenter.class, "21")) {
            return;
        }
        TubeLoginRequestManager.requestLoginSuccess(new TubeLoginRequestManager.LoginCallBack() {
            @Override // com.kwai.theater.component.login.request.TubeLoginRequestManager.LoginCallBack
            public void onError() {
            }

            @Override // com.kwai.theater.component.login.request.TubeLoginRequestManager.LoginCallBack
            public void onSuccess() {
            }
        });
    }

    /**
     * Unlike kwaiLogin, this method does not check that the app is installed; onQQLoginClick does
     * that. It uses the center loading view. A synchronous throw from doQQAuth goes to
     * handleThirdLoginFailed, while an asynchronous result comes back through mListener.
     */
    private void qqLogin() {
        if (PatchProxy.applyVoid(this, KwaiLoginPresenter.class, "16")) {
            return;
        }
        if (this.mIsLogining) {
            return;
        }
        if (!NetUtil.isNetworkConnected(getContext())) {
            AppToastUtil.showToast("\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u91cd\u8bd5");
            return;
        }
        this.mIsLogining = true;
        showLoadingProgressView(true);
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("1").setLoginType("QQ"));
        try {
            LoginManager.getInstance().doQQAuth(getActivity());
        } catch (Throwable th) {
            handleThirdLoginFailed("QQ", th);
        }
    }

    /**
     * useCenterLoading picks mCenterLoading (for the icon logins) or mLoginProgressView (for
     * kwaiLogin). Either view loops the same animation. In both cases mRunnable is scheduled
     * afterwards to hide the loading view.
     */
    private void showLoadingProgressView(boolean useCenterLoading) {
        if (PatchProxy.applyVoidBoolean(KwaiLoginPresenter.class, "9", this, useCenterLoading)) {
            return;
        }
        if (useCenterLoading) {
            LottieAnimationView lottieAnimationView = this.mCenterLoading;
            if (lottieAnimationView != null) {
                // A repeat count of -1 loops the animation until hideLoadingProgressView cancels
                // it.
                lottieAnimationView.setRepeatCount(-1);
                this.mCenterLoading.setAnimation(R.raw.page_loading_dark_anim);
                this.mCenterLoading.playAnimation();
                // Old listeners are removed before a new one is added, so repeated login attempts
                // do not stack listeners on the same view.
                this.mCenterLoading.removeAllAnimatorListeners();
                this.mCenterLoading.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override // android.animation.Animator.AnimatorListener
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override // android.animation.Animator.AnimatorListener
                    public void onAnimationEnd(Animator animator) {
                    }

                    @Override // android.animation.Animator.AnimatorListener
                    public void onAnimationRepeat(Animator animator) {
                    }

                    // When the animation starts, the icon and label are hidden and the loading
                    // view is shown in their place; hideLoadingProgressView reverses this.
                    @Override // android.animation.Animator.AnimatorListener
                    public void onAnimationStart(Animator animator) {
                        if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "1")) {
                            return;
                        }
                        KwaiLoginPresenter.this.mKwaiLoginTips.setVisibility(View.GONE);
                        KwaiLoginPresenter.this.mThirdLoginText.setVisibility(View.GONE);
                        KwaiLoginPresenter.this.mCenterLoading.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else {
            this.mLoginProgressView.setRepeatCount(-1);
            this.mLoginProgressView.setAnimation(R.raw.page_loading_dark_anim);
            this.mLoginProgressView.playAnimation();
            this.mLoginProgressView.removeAllAnimatorListeners();
            this.mLoginProgressView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationCancel(Animator animator) {
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animator) {
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationRepeat(Animator animator) {
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationStart(Animator animator) {
                    if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "1")) {
                        return;
                    }
                    KwaiLoginPresenter.this.mKwaiLoginTips.setVisibility(View.GONE);
                    KwaiLoginPresenter.this.mThirdLoginText.setVisibility(View.GONE);
                    KwaiLoginPresenter.this.mLoginProgressView.setVisibility(View.VISIBLE);
                }
            });
        }
        // After 3000 ms, mRunnable hides the loading view and clears mIsLogining even if no result
        // has arrived. onUnbind removes this pending hide.
        Utils.runOnUiThreadDelay(this.mRunnable, 3000L);
    }

    /**
     * Same flow as qqLogin, but it reports "WECHAT" and calls doWeChatAuth.
     */
    private void weChatLogin() {
        if (PatchProxy.applyVoid(this, KwaiLoginPresenter.class, "17")) {
            return;
        }
        if (this.mIsLogining) {
            return;
        }
        if (!NetUtil.isNetworkConnected(getContext())) {
            AppToastUtil.showToast("\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u91cd\u8bd5");
            return;
        }
        this.mIsLogining = true;
        showLoadingProgressView(true);
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("1").setLoginType("WECHAT"));
        try {
            LoginManager.getInstance().doWeChatAuth(getActivity());
        } catch (Throwable th) {
            handleThirdLoginFailed("WECHAT", th);
        }
    }

    /**
     * The order matters. The caller context and its LoginManager are set first, the views are
     * looked up next, and the init methods run last because they dereference those views.
     */
    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onBind() {
        if (PatchProxy.applyVoid(this, KwaiLoginPresenter.class, "3")) {
            return;
        }
        super.onBind();
        KwaiLoginCallerContext kwaiLoginCallerContext = (KwaiLoginCallerContext) getCallerContext();
        this.mCallerContext = kwaiLoginCallerContext;
        kwaiLoginCallerContext.mLoginManager = LoginManager.getInstance();
        this.mCenterLoading = (LottieAnimationView) findViewById(R.id.login_center_loading);
        this.mLoginBack = (ImageView) findViewById(R.id.login_back);
        this.mThirdAppLogin = (LinearLayout) findViewById(R.id.third_app_login);
        this.mKwaiLoginTips = (ImageView) findViewById(R.id.icon_kwai);
        this.mThirdLoginText = (TextView) findViewById(R.id.third_login_txt);
        this.mQQLogin = (ImageView) findViewById(R.id.qq_login_icon);
        this.mWeChatLogin = (ImageView) findViewById(R.id.wechat_login_icon);
        this.mPhoneLoginIcon = (ImageView) findViewById(R.id.phone_login_icon);
        this.mPrivacy = (TextView) findViewById(R.id.privacy);
        this.mLoginProgressView = (LottieAnimationView) findViewById(R.id.kwai_login_progress_bar);
        this.mPrivacyCheckbox = (ImageView) findViewById(R.id.privacy_checkbox);
        initClicks();
        initViewState();
        initPrivacyText();
        initPrivacyCheckBoxListener();
        if (ComponentsManager.get(LoginComponent.class).enableNewThirdLogin()) {
            try {
                // The callbacks parse stringParams into a ThirdLoginModel with Gsons.KWAI_GSON and
                // hand UI work to Utils.runOnUiThread or postOnUiThread.
                this.mListener = new IAuthThirdLoginListener() {
                    @Override // com.kwai.theater.api.host.login.IAuthThirdLoginListener
                    public void onAuthFailed(String stringParams, final Throwable th) {
                        if (PatchProxy.applyVoidTwoRefs(stringParams, th, this, getClass(), "3")) {
                            return;
                        }
                        // A null model ends the callback with nothing reported or hidden; the
                        // loading view then waits for mRunnable.
                        final ThirdLoginModel thirdLoginModel = Gsons.KWAI_GSON.fromJson(stringParams, ThirdLoginModel.class);
                        if (thirdLoginModel == null) {
                            return;
                        }
                        // Auth failure is reported as status "21". On the UI thread, the loading
                        // view is hidden, a cancel toast is shown and a failed "AUTH" task event
                        // is logged.
                        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("21").setLoginType(thirdLoginModel.type).setIsRealtime(true).setErrorMsg(th == null ? "" : th.getMessage()));
                        Utils.runOnUiThread(new SafeRunnable() {
                            @Override // com.kwai.theater.framework.core.utils.SafeRunnable
                            public void doTask() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                KwaiLoginPresenter.this.hideLoadingProgressView();
                                AppToastUtil.showToast("已取消授权");
                                KwaiLoginPresenter.this.logLoginTaskEvent(false, thirdLoginModel.type, "AUTH", th == null ? "" : th.getMessage());
                            }
                        });
                    }

                    @Override // com.kwai.theater.api.host.login.IAuthThirdLoginListener
                    public void onLoginFailed(String stringParams, Throwable th) {
                        if (PatchProxy.applyVoidTwoRefs(stringParams, th, this, getClass(), "2")) {
                            return;
                        }
                        final ThirdLoginModel thirdLoginModel = Gsons.KWAI_GSON.fromJson(stringParams, ThirdLoginModel.class);
                        if (thirdLoginModel == null) {
                            return;
                        }
                        // A login failure after auth shows no error here. It reports status "2",
                        // then opens PhoneLoginActivityImpl with the parsed model and finishes
                        // this screen.
                        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("2").setLoginType(thirdLoginModel.type).setErrorMsg(th == null ? "" : th.getMessage()));
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override // com.kwai.theater.framework.core.utils.SafeRunnable
                            public void doTask() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                PhoneLoginActivityImpl.launch(KwaiLoginPresenter.this.getContext(), thirdLoginModel);
                                KwaiLoginPresenter.this.finishActivity();
                            }
                        });
                    }

                    @Override // com.kwai.theater.api.host.login.IAuthThirdLoginListener
                    public void onLoginSuccess(String stringParams) {
                        if (PatchProxy.applyVoidOneRefs(stringParams, this, getClass(), "1")) {
                            return;
                        }
                        final ThirdLoginModel thirdLoginModel = Gsons.KWAI_GSON.fromJson(stringParams, ThirdLoginModel.class);
                        if (thirdLoginModel == null) {
                            return;
                        }
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override // com.kwai.theater.framework.core.utils.SafeRunnable
                            public void doTask() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                KwaiLoginPresenter.this.handleThirdLoginSuccess(thirdLoginModel);
                            }
                        });
                    }
                };
            } catch (Throwable unused) {
            }
            LoginManager.getInstance().registerThirdLoginEvent(this.mListener);
        }
    }

    /**
     * The logo is sized here, before onBind wires the rest of the views.
     */
    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onCreate() {
        if (PatchProxy.applyVoid(this, KwaiLoginPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        initLoginLogo();
    }

    /**
     * Removing mRunnable stops a pending delayed hide from touching views after unbind. The
     * listener is unregistered under the same flag check that onBind used to register it.
     */
    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, KwaiLoginPresenter.class, "8")) {
            return;
        }
        super.onUnbind();
        Utils.removeUiThreadCallbacks(this.mRunnable);
        if (ComponentsManager.get(LoginComponent.class).enableNewThirdLogin()) {
            LoginManager.getInstance().unRegisterThirdLoginEvent(this.mListener);
        }
    }
}
