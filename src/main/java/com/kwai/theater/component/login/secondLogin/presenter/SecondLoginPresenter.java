/*
 * Drives the returning-user login screen. It shows the last account's avatar, nickname and
 * previous login method from stored values, and wires one main button that repeats that method
 * (Kuaishou, WeChat, QQ, the phone page or one-key phone login), plus back, other-methods and
 * privacy-checkbox controls. onCreate looks up the views. onBind then reads the stored login type,
 * decides whether one-key phone login is possible, and starts an asynchronous phone lookup. That
 * lookup either swaps in a new main-button handler carrying its tokens or downgrades the type from
 * ONE_KEY_PHONE to PHONE. Third-party attempts share the mIsLoginIng guard and the Lottie loading
 * view, and their listeners report events, notify the server and close the activity on success.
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
import com.airbnb.lottie.LottieDrawable;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwad.sdk.glide.Glide;
import com.kwai.theater.api.host.login.IAuthThirdLoginListener;
import com.kwai.theater.api.host.login.IFetchPhoneTokenListener;
import com.kwai.theater.api.host.login.IGetSecurityPhoneListener;
import com.kwai.theater.api.host.login.IKwaiLoginListener;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.login.PrivacyDialogListener;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.base.widget.KSCornerImageView;
import com.kwai.theater.component.login.LoginUtil;
import com.kwai.theater.component.login.R;
import com.kwai.theater.component.login.activity.PhoneLoginActivityImpl;
import com.kwai.theater.component.login.activity.ThirdLoginActivityImpl;
import com.kwai.theater.component.login.onKey.LoginOneKeyPrivacyDialogHelper;
import com.kwai.theater.component.login.privacy.LoginPrivacyDialogHelper;
import com.kwai.theater.component.login.request.TubeLoginRequestManager;
import com.kwai.theater.component.login.secondLogin.mvp.SecondLoginCallerContext;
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
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.Objects;

/**
 * View fields are filled in onCreate, and the caller context and login type in onBind, so every
 * click handler and helper below assumes both have already run.
 */
public class SecondLoginPresenter extends Presenter {
    private ImageView mLoginBack;
    private LinearLayout mOneKeyLogin;
    private TextView mPrivacy;
    private SecondLoginCallerContext mCallerContext;
    private TextView mOneKeyLoginText;
    private ViewGroup mThirdLogin;
    private ImageView mPrivacyCheckbox;
    private KSCornerImageView mUserIcon;
    private TextView mUserName;
    private ImageView mSecondLoginIcon;
    private TextView mSecondLoginTips;
    private LottieAnimationView mLoginProgressView;
    /**
     * Starts false, so the first tap on the main button asks for consent through a dialog. It is
     * flipped by the checkbox and set by the dialog callbacks.
     */
    private boolean mIsPrivacyChecked;
    /**
     * Read in onBind and matched against PHONE, ONE_KEY_PHONE, WECHAT, QQ and KUAISHOU. Any other
     * value gets no icon in bindData and no action in doOneKeyLogin. degradeQuickPhoneLogin may
     * change ONE_KEY_PHONE to PHONE after binding.
     */
    private String mLoginType;
    private String TAG = "KwaiLoginPresenter";
    /**
     * Status returned by a successful phone lookup and forwarded to doFetchPhoneToken. It stays 0
     * until that lookup succeeds.
     */
    private int mOneKeyStatus;
    /**
     * True only while one-key phone login is still possible. It is set in computeStatusForLogin
     * and cleared when the phone lookup fails.
     */
    private boolean mCanOneKey;
    /**
     * Makes the retry on error code 102001 in tryToFetchPhoneInfo happen at most once per
     * presenter.
     */
    private boolean failSwitchBefore = false;
    /**
     * Set by kwaiLogin, qqLogin and weChatLogin just before the loading view appears. It is
     * cleared by every result callback and by hideLoadingProgressView. While it is set, those
     * methods, the phone-result click handler and the privacy checkbox all ignore taps.
     */
    private boolean mIsLoginIng;

    public SecondLoginPresenter() {
    }

    @SuppressLint({"SetTextI18n"})
    private void bindData() {
        // The default drawable serves both as the placeholder while the stored avatar loads and as
        // the image shown if loading fails.
        Drawable defaultIcon = ContextCompat.getDrawable(getContext(),
                R.drawable.mine_user_default_icon);
        Glide.with(ServiceProvider.getContext())
                .load(KvUtils.getLastLoginUserAvatar())
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .into(mUserIcon);
        mUserName.setText(KvUtils.readLastLoginUserNickName());

        // ONE_KEY_PHONE shares the PHONE icon and tip. An unmatched type leaves the icon and tip
        // as the layout defines them.
        switch (mLoginType) {
            case "PHONE":
            case "ONE_KEY_PHONE":
                mSecondLoginIcon.setImageResource(R.drawable.phone_mini_logo_new);
                mSecondLoginTips.setText("上次通过手机号登录该账号");
                break;
            case "WECHAT":
                mSecondLoginIcon.setImageResource(R.drawable.wechat_mini_logo);
                mSecondLoginTips.setText("上次通过微信登录该账号");
                break;
            case "QQ":
                mSecondLoginIcon.setImageResource(R.drawable.qq_mini_logo);
                mSecondLoginTips.setText("上次通过QQ登录该账号");
                break;
            case "KUAISHOU":
                mSecondLoginIcon.setImageResource(R.drawable.kwai_mini_logo);
                mSecondLoginTips.setText("上次通过快手登录该账号");
                break;
            default:
                break;
        }
    }

    /**
     * The caller passes whether the stored type is ONE_KEY_PHONE and LoginUtil.canOneKey() holds.
     * If it does, one-key login also needs a non-zero operator type. Example: ONE_KEY_PHONE with
     * canOneKey true but operator type 0 leaves mCanOneKey false.
     */
    private void computeStatusForLogin(Boolean canOneKey) {
        if (!canOneKey) {
            mCanOneKey = false;
            return;
        }
        int type = mCallerContext.mLoginManager.getOperatorType();
        mCanOneKey = (type != 0);
    }

    /**
     * Replaces the main-button listener installed by initOneKeyLoginClick. From then on a tap
     * carries the two strings from the phone lookup instead of empty ones.
     */
    private void dealWithPhoneResult(final String authCode, final String accessToken) {
        mOneKeyLogin.setOnClickListener(
                new DuplicatedClickListener(view -> {
                    if (mIsLoginIng) {
                        return;
                    }
                    // Despite its name, a true value sends the user straight to the phone login
                    // page and skips the privacy check. That happens when the type is PHONE, or
                    // when it is ONE_KEY_PHONE but canOneKey() is false or the operator type is 0
                    // at tap time. Example: ONE_KEY_PHONE, canOneKey true, operator type 2 gives
                    // false, so the privacy step and doOneKeyLogin follow.
                    boolean isOneKeyClick =
                            (Objects.equals(mLoginType, "PHONE")
                                    || (mLoginType.equals("ONE_KEY_PHONE") &&
                                    !(LoginUtil.canOneKey() && LoginManager.getInstance().getOperatorType() != 0)));
                    if (isOneKeyClick) {
                        logLoginBtnClick(mOneKeyLoginText.getText().toString(), "PHONE");
                        ThirdLoginModel modeAll = new ThirdLoginModel();
                        modeAll.type = "PHONE";
                        // The stored extra login info is carried to the phone page as the model's
                        // phoneNumber.
                        modeAll.phoneNumber = KvUtils.getLoginUserLoginExtraInfo();
                        KCLogReporter.reportLoginServicePerformance(
                                TubeLoginReportMsg.obtain()
                                        .setStatus("1")
                                        .setLoginType("PHONE")
                        );
                        // Unlike the PHONE case in doOneKeyLogin, this branch does not call
                        // finishActivity, so this screen stays open beneath the phone page.
                        PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), modeAll);
                        return;
                    }
                    // With the box unticked, the consent dialog decides. Accepting ticks the box
                    // and continues with the same tokens; cancelling leaves it unticked. With no
                    // attached activity, only a toast is shown.
                    if (!mIsPrivacyChecked) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            LoginPrivacyDialogHelper.show(
                                    activity,
                                    new PrivacyDialogListener() {
                                        @Override
                                        public void onCancel() {
                                            mIsPrivacyChecked = false;
                                            mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                                        }

                                        @Override
                                        public void onSuccess() {
                                            mIsPrivacyChecked = true;
                                            mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                                            doOneKeyLogin(authCode, accessToken);
                                        }
                                    });
                        } else {
                            AppToastUtil.showToast("请先阅读并同意协议");
                        }
                        return;
                    } else {
                        doOneKeyLogin(authCode, accessToken);
                    }
                }));
    }

    /**
     * Only ONE_KEY_PHONE is rewritten. A null or empty type and every other type stay as they are.
     * After the change, the main button takes the PHONE branch of doOneKeyLogin. The tip text set
     * by bindData is not refreshed.
     */
    private void degradeQuickPhoneLogin() {
        if (!TextUtils.isEmpty(mLoginType)) {
            if (mLoginType.equals("ONE_KEY_PHONE")) {
                mLoginType = "PHONE";
            }
        }
    }

    /**
     * Dispatches the main-button action on the current mLoginType. Each branch first logs the
     * click with its own channel label and the button's current text.
     */
    private void doOneKeyLogin(final String authCode, final String accessToken) {
        switch (mLoginType) {
            case "KUAISHOU":
                logLoginBtnClick(mOneKeyLoginText.getText().toString(), "KWAI");
                kwaiLogin();
                break;
            case "WECHAT":
                logLoginBtnClick(mOneKeyLoginText.getText().toString(), "WECAHT");
                weChatLogin();
                break;
            case "QQ":
                logLoginBtnClick(mOneKeyLoginText.getText().toString(), "QQ");
                qqLogin();
                break;
            case "ONE_KEY_PHONE":
                logLoginBtnClick(mOneKeyLoginText.getText().toString(), "QUICK_PHONE");
                // If one-key login has been ruled out while the type still reads ONE_KEY_PHONE,
                // only a toast is shown and no token fetch starts.
                if (!mCanOneKey) {
                    AppToastUtil.showToast("暂不支持一键登录");
                    return;
                }
                doPhoneQuickLogin(authCode, accessToken);
                break;
            case "PHONE":
                logLoginBtnClick(mOneKeyLoginText.getText().toString(), "PHONE");
                ThirdLoginModel modeAll = new ThirdLoginModel();
                modeAll.type = "PHONE";
                modeAll.phoneNumber = KvUtils.getLoginUserLoginExtraInfo();
                KCLogReporter.reportLoginServicePerformance(
                        TubeLoginReportMsg.obtain()
                                .setStatus("1")
                                .setLoginType("PHONE")
                );
                PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), modeAll);
                // The phone page is started first and this screen is closed afterwards.
                finishActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Works in two asynchronous steps. First it exchanges the lookup status and the two strings
     * for a session key and user id. It then passes those to mobileQuickLogin with an empty first
     * argument.
     */
    private void doPhoneQuickLogin(String authCode, String accessToken) {
        mCallerContext.mLoginManager.doFetchPhoneToken(
                mOneKeyStatus,
                accessToken,
                authCode,
                new IFetchPhoneTokenListener() {
                    @Override
                    public void onSuccess(int status, String sessionKey, String userId) {
                        LoginManager.getInstance()
                                .mobileQuickLogin(
                                        "",
                                        status,
                                        sessionKey,
                                        userId,
                                        new LoginManager.PhoneLoginListener() {
                                            @Override
                                            public void onSuccess() {
                                                mIsLoginIng = false;
                                                hideLoadingProgressView();
                                                AppToastUtil.showToast("登录成功");
                                                // On success the server is notified and the activity
                                                // closed. The success report ("4", as on every
                                                // success path here) is sent after that.
                                                notifyServerLoginSuccess();
                                                Activity activity = getActivity();
                                                if (activity != null) {
                                                    activity.finish();
                                                }
                                                KCLogReporter.reportLoginServicePerformance(
                                                        TubeLoginReportMsg.obtain()
                                                                .setStatus("4"));
                                            }

                                            @Override
                                            public void onFailed(Throwable throwable) {
                                                mIsLoginIng = false;
                                                hideLoadingProgressView();
                                                AppToastUtil.showToast("登录错误请重试");
                                                // The failure report carries the throwable's
                                                // message, or an empty string when none is given.
                                                KCLogReporter.reportLoginServicePerformance(
                                                        TubeLoginReportMsg.obtain()
                                                                .setStatus("71")
                                                                .setLoginType("PHONE")
                                                                .setIsRealtime(true)
                                                                .setErrorMsg(throwable == null ? "" : throwable.getMessage())
                                                );
                                            }
                                        });
                    }

                    @Override
                    public void onFailed() {
                        // A failed token fetch only shows a toast posted to the UI thread. No
                        // state changes, so the main button can be tapped again.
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
     * Does nothing when the presenter has no activity, so callbacks arriving after detachment do
     * not throw here.
     */
    private void finishActivity() {
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Called when doQQAuth or doWeChatAuth throws synchronously. errorType is the login type label
     * used in the report.
     */
    private void handleThirdLoginFailed(String errorType, Throwable throwable) {
        mIsLoginIng = false;
        hideLoadingProgressView();
        KCLogReporter.reportLoginServicePerformance(
                TubeLoginReportMsg.obtain()
                        .setStatus("41")
                        .setLoginType(errorType)
                        .setIsRealtime(true)
                        .setErrorMsg(throwable == null ? "" : throwable.getMessage())
        );
        // The login manager and the toast receive the same message text.
        mCallerContext.mLoginManager.performLoginFailed("登录失败，请稍后再试");
        AppToastUtil.showToast("登录失败，请稍后再试");

    }

    /**
     * Runs on the UI thread from mListener.onLoginSuccess. It resets the loading state, notifies
     * the server, shows the success toast after 100 ms, and logs a task event with status 7. It
     * then hands the model's tokens and profile to performLoginSuccess with an empty final
     * argument, reports "4" and closes the screen.
     */
    private void handleThirdLoginSuccess(ThirdLoginModel thirdLoginModel) {
        mIsLoginIng = false;
        hideLoadingProgressView();
        notifyServerLoginSuccess();
        Utils.runOnUiThreadDelay(() -> AppToastUtil.showToast("登录成功"), 100);

        logLoginTaskEvent(true, thirdLoginModel.type, "", "");

        mCallerContext.mLoginManager.performLoginSuccess(
                thirdLoginModel.type,
                thirdLoginModel.passToken,
                thirdLoginModel.serviceToken,
                thirdLoginModel.userId,
                thirdLoginModel.nickName,
                thirdLoginModel.userAvatar,
                "");
        KCLogReporter.reportLoginServicePerformance(
                TubeLoginReportMsg.obtain()
                        .setStatus("4")
                        .setLoginType(thirdLoginModel.type)
        );
        finishActivity();
    }

    private void hideLoadingProgressView() {
        // Clearing the guard here means the 3 s timer in showLoadingProgressView re-enables login
        // taps, even when no login callback has arrived yet.
        mIsLoginIng = false;
        mOneKeyLoginText.setVisibility(View.VISIBLE);
        // cancelAnimation is called only while the animation runs, so extra calls, such as a
        // result callback followed by the timer, cause no change beyond the visibility settings.
        if (mLoginProgressView.isAnimating()) {
            Logger.d(TAG, "cancel lottie anim");
            mLoginProgressView.cancelAnimation();
        }
        mLoginProgressView.setVisibility(View.GONE);
    }

    private void initBackClick() {
        mLoginBack.setOnClickListener(
                new DuplicatedClickListener(view -> {
                    logCloseItemClick();
                    finishActivity();
                }));
    }

    /**
     * Back and other-methods listeners stay fixed. The main-button listener installed here can
     * later be replaced by dealWithPhoneResult.
     */
    private void initClicks() {
        initBackClick();
        initOneKeyLoginClick();
        initThirdLoginClick();
    }

    /**
     * The logo size is given in dp and converted for the screen. For example, at density 2.0 the
     * 146 x 76 dp size becomes 292 x 152 px.
     */
    private void initLoginLogo() {
        ImageView loginLogo = (ImageView) findViewById(R.id.login_app_logo);
        ViewGroup.LayoutParams layoutParams = loginLogo.getLayoutParams();
        loginLogo.setImageResource(R.drawable.app_logo_new);
        layoutParams.width = ViewUtils.dip2px(getContext(), 146.0f);
        layoutParams.height = ViewUtils.dip2px(getContext(), 76.0f);
        loginLogo.setLayoutParams(layoutParams);
    }

    /**
     * Initial main-button handler. It passes empty tokens and uses the one-key consent dialog. It
     * has no mIsLoginIng check of its own; the Kuaishou, WeChat and QQ paths check it themselves.
     */
    private void initOneKeyLoginClick() {
        mOneKeyLogin.setOnClickListener(
                new DuplicatedClickListener(view -> {
                    if (!mIsPrivacyChecked) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            LoginOneKeyPrivacyDialogHelper.show(
                                    activity,
                                    new PrivacyDialogListener() {
                                        @Override
                                        public void onCancel() {
                                            mIsPrivacyChecked = false;
                                            mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                                        }

                                        @Override
                                        public void onSuccess() {
                                            mIsPrivacyChecked = true;
                                            mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                                            doOneKeyLogin("", "");
                                        }
                                    });
                        } else {
                            AppToastUtil.showToast("请先阅读并同意协议");
                        }
                        return;
                    } else {
                        doOneKeyLogin("", "");
                    }

                }));
    }

    /**
     * Taps are ignored while an attempt is in progress, so consent cannot be withdrawn mid-login.
     * Otherwise each tap flips the flag and the icon.
     */
    private void initPrivacyCheckBoxListener() {
        mPrivacyCheckbox.setOnClickListener(
                new DuplicatedClickListener(view -> {
                    if (mIsLoginIng) {
                        return;
                    }
                    mIsPrivacyChecked = !mIsPrivacyChecked;
                    if (mIsPrivacyChecked) {
                        mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                    } else {
                        mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                    }
                }));
    }

    private void initPrivacyText() {
        // LinkMovementMethod is what makes the link spans in the agreement text respond to taps.
        // The fully transparent highlight stops a tapped link from being tinted.
        mPrivacy.setText(PrivacyUtil.Companion.dealWithAgreement(true));
        mPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacy.setTextColor(Color.parseColor("#9C9C9C"));
        mPrivacy.setHighlightColor(Color.parseColor("#00000000"));
    }

    private void initThirdLoginClick() {
        mThirdLogin.setOnClickListener(
                new DuplicatedClickListener(view -> {
                    // Hands off to the third-party login screen and closes this one.
                    ThirdLoginActivityImpl.launch(getContext(), true, false);
                    finishActivity();
                }));
    }

    /**
     * The guards run in order: attempt already running, no network, Kuaishou not installed. Each
     * failure returns with at most a toast and no state change. Only after all three pass are the
     * guard and loading view set. The result then arrives at mKwaiLoginListener.
     */
    private void kwaiLogin() {
        if (mIsLoginIng) {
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
        mIsLoginIng = true;
        showLoadingProgressView();
        LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        boolean newThirdLogin = loginComponent.enableNewThirdLogin();
        KCLogReporter.reportLoginServicePerformance(
                TubeLoginReportMsg.obtain()
                        .setStatus("1")
                        .setLoginType("KUAISHOU")
        );
        // The second argument is the negation of enableNewThirdLogin(), read fresh at each
        // attempt.
        LoginManager.getInstance().doKwaiLogin(getActivity(), !newThirdLogin, mKwaiLoginListener);
    }

    private void logCloseItemClick() {
        String pageName = "TUBE_KWAI_ACCOUNT_LOGIN_PAGE";
        String elementName = "TUBE_EXIT_LOGIN_BUTTON";
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName(pageName).setElementName(elementName).setElementParams(ConanLogExpParam.obtain().build()));
    }

    /**
     * Every click logged here is marked "AGAIN". The login channel is left out of the parameters
     * when empty.
     */
    private void logLoginBtnClick(String buttonText, String loginChannel) {
        String elementName = "TUBE_KWAI_LOGIN_BUTTON";
        String pageName = "TUBE_KWAI_ACCOUNT_LOGIN_PAGE";
        ConanLogExpParam expParam = ConanLogExpParam.obtain().setButtonText(buttonText).setIsAgainLogin("AGAIN");
        if (!TextUtils.isEmpty(loginChannel)) {
            expParam.setLoginChannel(loginChannel);
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName(pageName).setElementName(elementName).setElementParams(expParam.build()));
    }

    /**
     * Task status is 7 for success and 8 for failure. The result message is filled only on
     * failure, and errorType goes in as the wrong-login type.
     */
    private void logLoginTaskEvent(boolean loginStatus, String accountType, String errorType, String errorMsg) {
        ClientEvent.ResultPackage resultPackage;
        resultPackage = new ClientEvent.ResultPackage();
        if (!loginStatus) {
            resultPackage.message = errorMsg;
        }
        ConanLogReporter.logTaskEvent(
                TaskMetaData.obtain()
                        .setStatus(loginStatus ? 7 : 8)
                        .setElementName("TUBE_LOGIN_OR_SIGNUP")
                        .setElementParams(ConanLogExpParam.obtain().setAccountType(accountType).setStatusType("LOGIN").setLoginWrongType(errorType).build())
                        .setPageName("TUBE_KWAI_ACCOUNT_LOGIN_PAGE")
                        .setResultPackage(resultPackage)
        );
    }

    /**
     * The request is made, and both callbacks are empty, so its result never affects this screen.
     */
    private void notifyServerLoginSuccess() {
        TubeLoginRequestManager.requestLoginSuccess(new TubeLoginRequestManager.LoginCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Same guards as kwaiLogin, with the QQ install check. In this presenter the auth outcome is
     * handled by mListener, which onBind registers only when enableNewThirdLogin() is true. A
     * synchronous exception goes to handleThirdLoginFailed.
     */
    private void qqLogin() {
        if (mIsLoginIng) {
            return;
        }
        if (!NetUtil.isNetworkConnected(getContext())) {
            AppToastUtil.showToast("请连接网络后重试");
            return;
        }
        if (!PackageUtil.isQQInstalled(getContext())) {
            AppToastUtil.showToast("QQ未安装");
            return;
        }
        mIsLoginIng = true;
        showLoadingProgressView();
        KCLogReporter.reportLoginServicePerformance(
                TubeLoginReportMsg.obtain()
                        .setStatus("1")
                        .setLoginType("QQ")
        );
        try {
            LoginManager.getInstance().doQQAuth(getActivity());
        } catch (Throwable e) {
            handleThirdLoginFailed("QQ", e);
        }
    }

    /**
     * The text is hidden only once the animation actually starts. A 3 s timer then hides the
     * spinner whatever happens. Each call removes the previous listeners before adding a new one.
     */
    private void showLoadingProgressView() {
        // The animation repeats without end, so it stops only when hideLoadingProgressView cancels
        // it.
        mLoginProgressView.setRepeatCount(LottieDrawable.INFINITE);
        mLoginProgressView.setAnimation(R.raw.page_loading_dark_anim);
        mLoginProgressView.removeAllAnimatorListeners();
        mLoginProgressView.playAnimation();
        mLoginProgressView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mOneKeyLoginText.setVisibility(View.GONE);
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

        // The timer is scheduled on every call and is not removed by hideLoadingProgressView or
        // onUnbind. Three seconds after each start it hides the view and clears mIsLoginIng.
        Utils.runOnUiThreadDelay(new SafeRunnable() {
            @Override
            public void doTask() {
                hideLoadingProgressView();
            }
        }, 3000);
    }

    /**
     * The lookup runs only when one-key login is possible. Otherwise the type is downgraded at
     * once. On success, the lookup status is stored and the main button is rewired with the
     * returned strings.
     */
    private void tryToFetchPhoneInfo() {
        if (mCanOneKey) {
            mCallerContext.mLoginManager.doGetSecurityPhone(
                    new IGetSecurityPhoneListener() {
                        @Override
                        public void onSuccess(
                                int status, String phoneNumber, String accessToken, String authCode) {
                            mOneKeyStatus = status;
                            dealWithPhoneResult(accessToken, authCode);
                        }

                        @Override
                        public void onFailed(String errorCode, String errorMsg) {
                            // On error code 102001 the lookup is retried once. On any other
                            // failure, or a second one, one-key login is ruled out and the type is
                            // downgraded immediately.
                            if (Objects.equals(errorCode, "102001") && !failSwitchBefore) {
                                failSwitchBefore = true;
                                tryToFetchPhoneInfo();
                            } else {
                                mCanOneKey = false;
                                degradeQuickPhoneLogin();
                            }
                        }
                    });
            // One second later mDegradeRunnable downgrades the type if one-key login has been
            // ruled out by then. A retry schedules another run. onUnbind removes this runnable.
            Utils.runOnUiThreadDelay(mDegradeRunnable, 1000);
        } else {
            degradeQuickPhoneLogin();
        }
    }

    /**
     * Same flow as qqLogin, with the WeChat install check and doWeChatAuth.
     */
    private void weChatLogin() {
        if (mIsLoginIng) {
            return;
        }
        if (!NetUtil.isNetworkConnected(getContext())) {
            AppToastUtil.showToast("请连接网络后重试");
            return;
        }
        if (!PackageUtil.isWXInstalled(getContext())) {
            AppToastUtil.showToast("微信未安装");
            return;
        }
        mIsLoginIng = true;
        showLoadingProgressView();
        KCLogReporter.reportLoginServicePerformance(
                TubeLoginReportMsg.obtain()
                        .setStatus("1")
                        .setLoginType("WECHAT")
        );
        try {
            LoginManager.getInstance().doWeChatAuth(getActivity());
        } catch (Throwable e) {
            handleThirdLoginFailed("WECHAT", e);
        }
    }

    /**
     * The order matters. The caller context must be read before computeStatusForLogin uses its
     * login manager. mLoginType must be read before bindData and the status check. mCanOneKey must
     * be computed before tryToFetchPhoneInfo reads it. initClicks runs before the lookup so the
     * handler that dealWithPhoneResult installs replaces the initial one, not the other way round.
     */
    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = (SecondLoginCallerContext) getCallerContext();
        mLoginType = KvUtils.readLoginUserLoginType();
        // Passes true only for a stored ONE_KEY_PHONE type with LoginUtil.canOneKey() true.
        computeStatusForLogin((mLoginType.equals("ONE_KEY_PHONE") && LoginUtil.canOneKey()));
        bindData();
        initClicks();
        tryToFetchPhoneInfo();
        initPrivacyText();
        initPrivacyCheckBoxListener();
        LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        boolean newThirdLogin = loginComponent.enableNewThirdLogin();
        // The third-login listener is built and registered only when the flag is on. onUnbind
        // reads the flag again before unregistering.
        if (newThirdLogin) {
            try {
                mListener =
                        new IAuthThirdLoginListener() {
                            @Override
                            public void onLoginSuccess(String j) {
                                // The string is parsed as a JSON ThirdLoginModel. Gson returns
                                // null for null or empty input, and such events are dropped.
                                ThirdLoginModel thirdLoginModel = Gsons.KWAI_GSON.fromJson(j, ThirdLoginModel.class);
                                if (thirdLoginModel == null) {
                                    return;
                                }
                                // The success handling touches views, so it is posted to the UI
                                // thread.
                                Utils.postOnUiThread(
                                        new SafeRunnable() {
                                            @Override
                                            public void doTask() {
                                                handleThirdLoginSuccess(thirdLoginModel);
                                            }
                                        });
                            }

                            @Override
                            public void onLoginFailed(String j, Throwable throwable) {
                                ThirdLoginModel thirdLoginModel = Gsons.KWAI_GSON.fromJson(j, ThirdLoginModel.class);
                                if (thirdLoginModel == null) {
                                    return;
                                }
                                // A login failure after authorization is reported with status "2".
                                // The user is then sent to the phone login page carrying the
                                // parsed model, and this screen closes.
                                KCLogReporter.reportLoginServicePerformance(
                                        TubeLoginReportMsg.obtain()
                                                .setStatus("2")
                                                .setLoginType(thirdLoginModel.type)
                                                .setErrorMsg(throwable == null ? "" : throwable.getMessage())
                                );
                                Utils.postOnUiThread(
                                        new SafeRunnable() {
                                            @Override
                                            public void doTask() {
                                                PhoneLoginActivityImpl.launch(getContext(), thirdLoginModel);
                                                finishActivity();

                                            }
                                        });
                            }

                            @Override
                            public void onAuthFailed(String type, Throwable err) {
                                // The parameter named type is parsed as the same JSON model as the
                                // other callbacks.
                                ThirdLoginModel thirdLoginModel = Gsons.KWAI_GSON.fromJson(type, ThirdLoginModel.class);
                                if (thirdLoginModel == null) {
                                    return;
                                }
                                KCLogReporter.reportLoginServicePerformance(
                                        TubeLoginReportMsg.obtain()
                                                .setStatus("21")
                                                .setLoginType(thirdLoginModel.type)
                                                .setIsRealtime(true)
                                                .setErrorMsg(err == null ? "" : err.getMessage())
                                );
                                // The toast and the task event, which records the auth failure
                                // type, run through Utils.runOnUiThread.
                                Utils.runOnUiThread(
                                        new SafeRunnable() {
                                            @Override
                                            public void doTask() {
                                                AppToastUtil.showToast("已取消授权");
                                                logLoginTaskEvent(false, thirdLoginModel.type, "AUTH", err == null ? "" : err.getMessage());
                                            }
                                        });
                            }
                        };
            } catch (Throwable e) {
                // ignore
            }
            // Registers whatever mListener holds after the block above.
            LoginManager.getInstance().registerThirdLoginEvent(mListener);
        }
    }

    /**
     * Views are looked up once per presenter. The casts rely on the layout's widget types for
     * these ids.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mLoginBack = (ImageView) findViewById(R.id.login_back);
        mOneKeyLogin = (LinearLayout) findViewById(R.id.one_key_login);
        mPrivacy = (TextView) findViewById(R.id.privacy);
        mOneKeyLoginText = (TextView) findViewById(R.id.one_key_login_txt);
        mThirdLogin = (ViewGroup) findViewById(R.id.third_login_container);
        mLoginProgressView = (LottieAnimationView) findViewById(R.id.one_key_login_progress_bar);
        mPrivacyCheckbox = (ImageView) findViewById(R.id.privacy_checkbox);
        mUserIcon = (KSCornerImageView) findViewById(R.id.user_icon);
        mUserName = (TextView) findViewById(R.id.user_name);
        mSecondLoginIcon = (ImageView) findViewById(R.id.second_login_icon);
        mSecondLoginTips = (TextView) findViewById(R.id.second_login_tips);
        initLoginLogo();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Removing the pending downgrade check stops it from changing mLoginType after unbinding.
        Utils.removeUiThreadCallbacks(mDegradeRunnable);
        LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        boolean newThirdLogin = loginComponent.enableNewThirdLogin();
        if (newThirdLogin) {
            LoginManager.getInstance().unRegisterThirdLoginEvent(mListener);
        }
    }

    /**
     * Receives the outcome of doKwaiLogin. Every callback clears mIsLoginIng and hides the loading
     * view before reporting.
     */
    private IKwaiLoginListener mKwaiLoginListener =
            new IKwaiLoginListener() {
                @Override
                public void onLoginSuccess(
                        String accessToken, String openId, String userName, String userAvatar) {
                    // Success shows the toast, notifies the server, reports "4", logs task status
                    // 7 and closes the screen.
                    mIsLoginIng = false;
                    AppToastUtil.showToast("登录成功");
                    hideLoadingProgressView();
                    notifyServerLoginSuccess();
                    KCLogReporter.reportLoginServicePerformance(
                            TubeLoginReportMsg.obtain()
                                    .setStatus("4")
                                    .setLoginType("KUAISHOU")
                    );
                    logLoginTaskEvent(true, "KUAISHOU", "", "");
                    finishActivity();
                }

                @Override
                public void onLoginFailed(String state, int errorCode, String errorMessage) {
                    mIsLoginIng = false;
                    hideLoadingProgressView();
                    KCLogReporter.reportLoginServicePerformance(
                            TubeLoginReportMsg.obtain()
                                    .setStatus("41")
                                    .setLoginType("KUAISHOU")
                                    .setIsRealtime(true)
                                    .setErrorCode(errorCode)
                                    .setErrorMsg(errorMessage)
                    );
                    logLoginTaskEvent(false, "KUAISHOU", "AUTH", errorMessage);
                    AppToastUtil.showToast("登录失败，请稍后再试");
                    Logger.d(TAG, "kwai login error reason:" + errorMessage);
                }

                @Override
                public void onLoginFailed(Throwable throwable) {
                    mIsLoginIng = false;
                    hideLoadingProgressView();
                    LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
                    boolean newThirdLogin = loginComponent.enableNewThirdLogin();
                    KCLogReporter.reportLoginServicePerformance(
                            TubeLoginReportMsg.obtain()
                                    .setStatus("41")
                                    .setLoginType("KUAISHOU")
                                    .setIsRealtime(true)
                                    .setErrorMsg(throwable == null ? "" : throwable.getMessage())
                    );
                    if (!newThirdLogin) {
                        logLoginTaskEvent(false, "KUAISHOU", "AUTH", throwable == null ? "" : throwable.getMessage());
                        AppToastUtil.showToast("登录失败，请稍后再试");
                    }
                }

                @Override
                public void onLoginCancel() {
                    // Cancellation is reported with status "81" and logged as a failed task event
                    // with the cancel text as its message.
                    mIsLoginIng = false;
                    hideLoadingProgressView();
                    AppToastUtil.showToast("已取消登录");
                    KCLogReporter.reportLoginServicePerformance(
                            TubeLoginReportMsg.obtain()
                                    .setStatus("81")
                                    .setErrorMsg("已取消登录")
                    );
                    logLoginTaskEvent(false, "KUAISHOU", "AUTH", "已取消登录");
                }
            };

    /**
     * Downgrades ONE_KEY_PHONE to PHONE only if one-key login has been ruled out when it runs. If
     * the lookup is still pending, it does nothing.
     */
    private SafeRunnable mDegradeRunnable =
            new SafeRunnable() {
                @Override
                public void doTask() {
                    if (!mCanOneKey) {
                        degradeQuickPhoneLogin();
                    }
                }
            };
    /**
     * Stays null when the new third-login flag is off, because it is assigned only inside onBind's
     * flag check.
     */
    private IAuthThirdLoginListener mListener;
}
