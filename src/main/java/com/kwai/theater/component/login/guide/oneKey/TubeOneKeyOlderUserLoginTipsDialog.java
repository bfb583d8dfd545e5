/*
 * Shows a login popup to a returning user, filled from the stored avatar, nickname, login type and
 * extra info of the last login, and sends the main button down the login path for that stored
 * type. showDialog builds the popup, and once its view exists onViewCreate binds the views, reads
 * the stored data, decides whether one-key phone login is possible and wires the click handlers.
 * The stored type in mLoginType drives the branches. KUAISHOU, WECHAT and QQ start an in-app
 * login, and PHONE opens the phone login screen. ONE_KEY_PHONE first fetches a security phone
 * token and drops to PHONE when that fetch fails. The flags mIsLogining, mHasClick and
 * mIsPrivacyChecked, shared by the click handlers and the async callbacks, block repeated taps,
 * cancel the auto-dismiss and trigger the privacy prompt. onDismiss removes the pending runnables
 * and the third-party login listener that bindListener registered.
 */
package com.kwai.theater.component.login.guide.oneKey;

import com.kwai.theater.component.login.LoginViewIds;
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
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.login.IAuthThirdLoginListener;
import com.kwai.theater.api.host.login.IFetchPhoneTokenListener;
import com.kwai.theater.api.host.login.IGetSecurityPhoneListener;
import com.kwai.theater.api.host.login.IKwaiLoginListener;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.login.PrivacyDialogListener;
import com.kwai.theater.component.base.widget.KSCornerImageView;
import com.kwai.theater.component.login.LoginUtil;
import com.kwai.theater.component.login.R;
import com.kwai.theater.component.login.activity.PhoneLoginActivityImpl;
import com.kwai.theater.component.login.activity.ThirdLoginActivityImpl;
import com.kwai.theater.component.login.auth.LoginAction;
import com.kwai.theater.component.login.guide.LoginTipsShowCountHelper;
import com.kwai.theater.component.login.privacy.LoginPrivacyDialogHelper;
import com.kwai.theater.component.login.request.TubeLoginRequestManager;
import com.kwai.theater.component.login.widget.PrivacyUtil;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.login.TubeLoginReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.event.ThirdLoginModel;
import com.kwai.theater.component.network.gson.Gsons;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.KwaiDialogOption;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupVisibilityNotifier;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.Objects;

/**
 * Acts as the visibility listener of the popup it builds in showDialog, so onShow, onDismiss and
 * the other lifecycle callbacks below run for that popup. The fields hold the bound views plus the
 * login state that click handlers and login callbacks read and write.
 */
public class TubeOneKeyOlderUserLoginTipsDialog implements PopupInterface.OnVisibilityListener {
    private static final String TAG = "TubeNewUserLoginTips";
    /**
     * Set after the first 102001 failure in tryToFetchPhoneInfo and never reset, so the retry can
     * happen only once for the life of this instance.
     */
    private boolean failSwitchBefore;
    /**
     * True only when the stored type is ONE_KEY_PHONE and the operator type is nonzero. A failed
     * security phone fetch clears it again.
     */
    private boolean mCanOneKey;
    private ImageView mCloseView;
    /**
     * Set by taps on quick login, third login, the privacy checkbox or an agreement link. Once it
     * is true, mDismissRunnable leaves the popup open.
     */
    private boolean mHasClick;
    /**
     * True while a KUAISHOU, WECHAT or QQ login is in flight, and the handlers return early while
     * it is set. hideLoadingProgressView clears it as well, so the 3-second timeout in
     * showLoadingProgressView re-enables the buttons even if no callback arrives.
     */
    private boolean mIsLogining;
    /**
     * Mirrors the checkbox image. The checkbox handler and the privacy dialog callbacks toggle it.
     * A quick login with it false shows the privacy dialog before continuing.
     */
    private boolean mIsPrivacyChecked;
    /**
     * Created only when the login component enables the new third-login path. onDismiss
     * unregisters it under the same check.
     */
    private IAuthThirdLoginListener mListener;
    /**
     * Extra info stored with the last login. The PHONE branch of handleThirdLogin passes it as the
     * phone number.
     */
    private String mLoginExtraInfo;
    private LottieAnimationView mLoginProgressView;
    /**
     * Read from storage in bindData. degradeQuickPhoneLogin can rewrite it from ONE_KEY_PHONE to
     * PHONE, which changes where later quick login taps go.
     */
    private String mLoginType;
    /**
     * Copied from showDialog. onShow reads it to decide whether to post mDismissRunnable.
     */
    private boolean mNeedAutoDismiss;
    /**
     * Status returned with the security phone, passed back into doFetchPhoneToken when the user
     * confirms a one-key login.
     */
    private int mOneKeyStatus;
    /**
     * Operator type captured by computeStatusForLogin. A zero value makes mCanOneKey false.
     */
    private int mOperatorType;
    /**
     * Assigned in showDialog. Every handler and callback uses it for the activity and for
     * dismissing, so they all depend on showDialog having run first.
     */
    private Popup mPopup;
    private TextView mPrivacy;
    private ImageView mPrivacyCheckbox;
    private TextView mQuickLogin;
    private ImageView mSecondLoginIcon;
    private TextView mSecondLoginTips;
    private TextView mThirdLoginTextView;
    private KSCornerImageView mUserIcon;
    private TextView mUserName;

    /**
     * Posted 10 s after show when auto dismiss was requested. It closes the popup with reason 3
     * only if nothing was tapped.
     */
    private SafeRunnable mDismissRunnable;

    /**
     * Posted 1 s after each security phone request. When it runs it drops to PHONE only if
     * mCanOneKey has become false by then.
     */
    private SafeRunnable mDegradeRunnable;

    /**
     * Builds the two delayed runnables. Both read the fields when they run rather than when they
     * are created, so later changes to mHasClick and mCanOneKey are seen.
     */
    public TubeOneKeyOlderUserLoginTipsDialog() {
        // When this PatchProxy call returns true the constructor returns at once, as every method
        // here does on the same check, and the runnables are not created.
        if (PatchProxy.applyVoid(this, TubeOneKeyOlderUserLoginTipsDialog.class, "1")) {
            return;
        }
        mDismissRunnable = new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                if (!TubeOneKeyOlderUserLoginTipsDialog.this.mHasClick) {
                    // Reason 3 is the value the close button also passes. Hand-offs to other
                    // screens and successful logins pass 4.
                    TubeOneKeyOlderUserLoginTipsDialog.this.mPopup.dismiss(3);
                }
            }
        };
        mDegradeRunnable = new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                if (!TubeOneKeyOlderUserLoginTipsDialog.this.mCanOneKey) {
                    TubeOneKeyOlderUserLoginTipsDialog.this.degradeQuickPhoneLogin();
                }
            }
        };
    }

    /**
     * Loads the avatar through Glide, with the default avatar as both placeholder and error image,
     * then fills the nickname and the hint row for the stored login type. initView must have run
     * first, because every view written here comes from it.
     */
    private void bindData() {
        if (PatchProxy.applyVoid(this, TubeOneKeyOlderUserLoginTipsDialog.class, "8")) {
            return;
        }
        Glide.with(ServiceProvider.getContext()).load(KvUtils.getLastLoginUserAvatar()).placeholder(ServiceProvider.getContext().getResources().getDrawable(R.drawable.ksad_tube_default_avatar)).error(ServiceProvider.getContext().getResources().getDrawable(R.drawable.ksad_tube_default_avatar)).into(this.mUserIcon);
        this.mUserName.setText(KvUtils.readLastLoginUserNickName());
        this.mLoginType = KvUtils.readLoginUserLoginType();
        this.mLoginExtraInfo = KvUtils.getLoginUserLoginExtraInfo();
        // mCanOneKey has to be computed before bindListener runs, because tryToFetchPhoneInfo
        // branches on it. equals is called on the stored type, so a non-null type is assumed.
        computeStatusForLogin(this.mLoginType.equals("ONE_KEY_PHONE"));
        initPrivacyText();
        String loginType = this.mLoginType;
        // PHONE and ONE_KEY_PHONE share the phone icon and text. For example, a stored type of QQ
        // sets the QQ icon. Any type not listed leaves the hint icon and text as the layout
        // defines them.
        switch (loginType) {
            case "KUAISHOU":
                this.mSecondLoginIcon.setImageResource(R.drawable.kwai_mini_logo);
                this.mSecondLoginTips.setText("上次通过快手登录该账号");
                return;
            case "WECHAT":
                this.mSecondLoginIcon.setImageResource(R.drawable.wechat_mini_logo);
                this.mSecondLoginTips.setText("上次通过微信登录该账号");
                return;
            case "QQ":
                this.mSecondLoginIcon.setImageResource(R.drawable.qq_mini_logo);
                this.mSecondLoginTips.setText("上次通过QQ登录该账号");
                return;
            case "PHONE":
            case "ONE_KEY_PHONE":
                this.mSecondLoginIcon.setImageResource(R.drawable.phone_mini_logo_new);
                this.mSecondLoginTips.setText("上次通过手机号登录该账号");
                return;
            default:
                return;
        }
    }

    /**
     * Runs after bindData. initClicks installs the first quick-login listener, and a successful
     * fetch in tryToFetchPhoneInfo later replaces it through dealWithPhoneResult. The third-party
     * login listener is built and registered only when the login component exists and enables the
     * new third-login path.
     */
    private void bindListener() {
        if (PatchProxy.applyVoid(this, TubeOneKeyOlderUserLoginTipsDialog.class, "15")) {
            return;
        }
        initClicks();
        tryToFetchPhoneInfo();
        initPrivacyCheckBoxListener();
        LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        if (loginComponent != null && loginComponent.enableNewThirdLogin()) {
            try {
                this.mListener = new IAuthThirdLoginListener() {
                    @Override
                    public void onAuthFailed(String json, final Throwable throwable) {
                        if (PatchProxy.applyVoidTwoRefs(json, throwable, this, getClass(), "3")) {
                            return;
                        }
                        // Each callback parses its JSON into a ThirdLoginModel. When parsing
                        // yields null, the callback returns without reporting, logging or touching
                        // the popup.
                        final ThirdLoginModel thirdLoginModel = Gsons.KWAI_GSON.fromJson(json, ThirdLoginModel.class);
                        if (thirdLoginModel == null) {
                            return;
                        }
                        // The performance report is sent from the callback's own thread. Only the
                        // task log and the toast move to the UI thread, and the popup stays open.
                        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("21").setLoginType(thirdLoginModel.type).setIsRealtime(true).setErrorMsg(throwable == null ? "" : throwable.getMessage()));
                        Utils.runOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                TubeOneKeyOlderUserLoginTipsDialog.this.logLoginTaskEvent(false, thirdLoginModel.type, "AUTH", throwable == null ? "" : throwable.getMessage());
                                AppToastUtil.showToast("已取消授权");
                            }
                        });
                    }

                    @Override
                    public void onLoginFailed(String json, Throwable throwable) {
                        if (PatchProxy.applyVoidTwoRefs(json, throwable, this, getClass(), "2")) {
                            return;
                        }
                        // After a failed login the user is handed to the phone login screen, and
                        // the popup is closed with reason 3 once that screen is launched.
                        final ThirdLoginModel thirdLoginModel = Gsons.KWAI_GSON.fromJson(json, ThirdLoginModel.class);
                        if (thirdLoginModel == null) {
                            return;
                        }
                        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("2").setLoginType(thirdLoginModel.type).setErrorMsg(throwable == null ? "" : throwable.getMessage()));
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                // The phone number comes from storage at this moment and
                                // overwrites whatever the parsed JSON carried.
                                thirdLoginModel.phoneNumber = KvUtils.getLoginUserLoginExtraInfo();
                                PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), thirdLoginModel);
                                TubeOneKeyOlderUserLoginTipsDialog.this.mPopup.dismiss(3);
                            }
                        });
                    }

                    @Override
                    public void onLoginSuccess(String json) {
                        if (PatchProxy.applyVoidOneRefs(json, this, getClass(), "1")) {
                            return;
                        }
                        // Success moves to the UI thread before handleThirdLoginSuccess, which
                        // updates views and dismisses the popup.
                        final ThirdLoginModel thirdLoginModel = Gsons.KWAI_GSON.fromJson(json, ThirdLoginModel.class);
                        if (thirdLoginModel == null) {
                            return;
                        }
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                TubeOneKeyOlderUserLoginTipsDialog.this.handleThirdLoginSuccess(thirdLoginModel);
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
     * Takes a boxed Boolean. For example, a stored type of WECHAT gives false, so mCanOneKey
     * becomes false and mOperatorType keeps its previous value. ONE_KEY_PHONE with a nonzero
     * operator type gives mCanOneKey true, and with operator type 0 it gives false.
     */
    private void computeStatusForLogin(Boolean oneKeyPhone) {
        if (PatchProxy.applyVoidOneRefs(oneKeyPhone, this, TubeOneKeyOlderUserLoginTipsDialog.class, "25")) {
            return;
        }
        if (!oneKeyPhone.booleanValue()) {
            this.mCanOneKey = false;
            return;
        }
        int operatorType = LoginManager.getInstance().getOperatorType();
        this.mOperatorType = operatorType;
        this.mCanOneKey = operatorType != 0;
    }

    /**
     * Called when the security phone fetch succeeds. It replaces the quick-login listener from
     * initQuickLoginClick, so from then on taps use this flow, with the token and code captured
     * here.
     */
    private void dealWithPhoneResult(String securityPhone, final String accessToken, final String accessCode) {
        if (PatchProxy.applyVoidThreeRefs(securityPhone, accessToken, accessCode, this, TubeOneKeyOlderUserLoginTipsDialog.class, "11")) {
            return;
        }
        initPrivacyText();
        this.mQuickLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps, as judged by ViewUtils.isFastClick, and taps while a login is
                // running are ignored.
                if (!PatchProxy.applyVoidOneRefs(view, this, getClass(), "1") && !ViewUtils.isFastClick()) {
                    if (TubeOneKeyOlderUserLoginTipsDialog.this.mIsLogining) {
                        return;
                    }
                    TubeOneKeyOlderUserLoginTipsDialog.this.mHasClick = true;
                    // Two cases go to the phone login screen instead. The first is a stored type
                    // of PHONE. The second is ONE_KEY_PHONE when LoginUtil.canOneKey() is false or
                    // the operator type now reads 0. Unlike initQuickLoginClick, this branch
                    // leaves the popup open.
                    if (Objects.equals(TubeOneKeyOlderUserLoginTipsDialog.this.mLoginType, "PHONE") || (TubeOneKeyOlderUserLoginTipsDialog.this.mLoginType.equals("ONE_KEY_PHONE") && (!LoginUtil.canOneKey() || LoginManager.getInstance().getOperatorType() == 0))) {
                        ThirdLoginModel thirdLoginModel = new ThirdLoginModel();
                        thirdLoginModel.type = "PHONE";
                        thirdLoginModel.phoneNumber = KvUtils.getLoginUserLoginExtraInfo();
                        TubeOneKeyOlderUserLoginTipsDialog.this.logOldUserDialogClick("PHONE_LOGIN");
                        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("1").setLoginType("PHONE"));
                        PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), thirdLoginModel);
                        return;
                    }
                    // Without consent the privacy dialog is shown. Accepting it ticks the box and
                    // continues with the same token and code. Cancelling it unticks the box and
                    // stops.
                    if (!TubeOneKeyOlderUserLoginTipsDialog.this.mIsPrivacyChecked) {
                        Activity activity = TubeOneKeyOlderUserLoginTipsDialog.this.mPopup.getActivity();
                        if (activity != null) {
                            LoginPrivacyDialogHelper.show(activity, new PrivacyDialogListener() {
                                @Override
                                public void onCancel() {
                                    if (PatchProxy.applyVoid(this, getClass(), "2")) {
                                        return;
                                    }
                                    TubeOneKeyOlderUserLoginTipsDialog.this.mIsPrivacyChecked = false;
                                    TubeOneKeyOlderUserLoginTipsDialog.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                                }

                                @Override
                                public void onSuccess() {
                                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                        return;
                                    }
                                    TubeOneKeyOlderUserLoginTipsDialog.this.mIsPrivacyChecked = true;
                                    TubeOneKeyOlderUserLoginTipsDialog.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                                    TubeOneKeyOlderUserLoginTipsDialog.this.doOneKeyLogin(accessToken, accessCode);
                                }
                            });
                            return;
                        } else {
                            // With no activity to host the privacy dialog, the user only sees a
                            // toast asking them to accept the agreement first.
                            AppToastUtil.showToast("请先阅读并同意协议");
                            return;
                        }
                    }
                    TubeOneKeyOlderUserLoginTipsDialog.this.doOneKeyLogin(accessToken, accessCode);
                }
            }
        });
    }

    /**
     * Only ONE_KEY_PHONE is changed, to PHONE. A null, empty or other type is left alone. After
     * this, quick login taps take the PHONE branch.
     */
    private void degradeQuickPhoneLogin() {
        if (PatchProxy.applyVoid(this, TubeOneKeyOlderUserLoginTipsDialog.class, "10")) {
            return;
        }
        if (!TextUtils.isEmpty(this.mLoginType) && this.mLoginType.equals("ONE_KEY_PHONE")) {
            this.mLoginType = "PHONE";
        }
    }

    /**
     * Logs a type-specific click name and dispatches on mLoginType. PHONE and unknown types do
     * nothing here, since callers handle PHONE before reaching this method. ONE_KEY_PHONE without
     * mCanOneKey only shows a toast.
     */
    private void doOneKeyLogin(String accessToken, String accessCode) {
        if (PatchProxy.applyVoidTwoRefs(accessToken, accessCode, this, TubeOneKeyOlderUserLoginTipsDialog.class, "12")) {
            return;
        }
        String loginType = this.mLoginType;
        switch (loginType) {
            case "KUAISHOU":
                logOldUserDialogClick("KUAISHOU_LOGIN");
                kwaiLogin();
                return;
            case "WECHAT":
                logOldUserDialogClick("WECHAT_LOGIN");
                weChatLogin();
                return;
            case "QQ":
                logOldUserDialogClick("QQ_LOGIN");
                qqLogin();
                return;
            case "ONE_KEY_PHONE":
                logOldUserDialogClick("PHONE_QUICK_LOGIN");
                if (!this.mCanOneKey) {
                    AppToastUtil.showToast("暂不支持一键登录");
                    return;
                } else {
                    doPhoneQuickLogin(accessToken, accessCode);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Two steps. First, doFetchPhoneToken exchanges the token and code from the security phone
     * fetch, together with mOneKeyStatus, for a login token and code. Second, mobileQuickLogin
     * signs in with those results. Note that accessCode is passed before accessToken in the first
     * call.
     */
    private void doPhoneQuickLogin(String accessToken, String accessCode) {
        if (PatchProxy.applyVoidTwoRefs(accessToken, accessCode, this, TubeOneKeyOlderUserLoginTipsDialog.class, "14")) {
            return;
        }
        LoginManager.getInstance().doFetchPhoneToken(this.mOneKeyStatus, accessCode, accessToken, new IFetchPhoneTokenListener() {
            @Override
            public void onFailed() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                // A failed exchange logs an AUTH failure and shows the toast on the UI thread. The
                // popup stays open.
                TubeOneKeyOlderUserLoginTipsDialog.this.logLoginTaskEvent(false, "PHONE_QUICK", "AUTH", "一键登录授权失败");
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        AppToastUtil.showToast("一键登录授权失败");
                    }
                });
            }

            @Override
            public void onSuccess(int status, String token, String code) {
                if (PatchProxy.applyVoidIntObjectObject(getClass(), "1", this, status, token, code)) {
                    return;
                }
                LoginManager.getInstance().mobileQuickLogin("", status, token, code, new LoginManager.PhoneLoginListener() {
                    @Override
                    public void onFailed(Throwable error) {
                        if (PatchProxy.applyVoidOneRefs(error, this, getClass(), "2")) {
                            return;
                        }
                        // Login failure resets the progress state, shows a retry toast on the
                        // popup's activity, logs a VERIFY failure with the error message, and
                        // sends a realtime report with status 71.
                        TubeOneKeyOlderUserLoginTipsDialog.this.mIsLogining = false;
                        TubeOneKeyOlderUserLoginTipsDialog.this.hideLoadingProgressView();
                        AppToastUtil.showToast(TubeOneKeyOlderUserLoginTipsDialog.this.mPopup.getActivity(), "登录错误请重试");
                        TubeOneKeyOlderUserLoginTipsDialog.this.logLoginTaskEvent(false, "PHONE_QUICK", "VERIFY", error == null ? "" : error.getMessage());
                        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("71").setLoginType("PHONE").setErrorMsg(error != null ? error.getMessage() : "").setIsRealtime(true));
                    }

                    @Override
                    public void onSuccess() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        // On success the server is told, the popup closes with reason 4, and only
                        // then are the report and task log sent.
                        TubeOneKeyOlderUserLoginTipsDialog.this.mIsLogining = false;
                        TubeOneKeyOlderUserLoginTipsDialog.this.hideLoadingProgressView();
                        AppToastUtil.showToast(TubeOneKeyOlderUserLoginTipsDialog.this.mPopup.getActivity(), "登录成功");
                        TubeOneKeyOlderUserLoginTipsDialog.this.notifyServerLoginSuccess();
                        TubeOneKeyOlderUserLoginTipsDialog.this.mPopup.dismiss(4);
                        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("4"));
                        TubeOneKeyOlderUserLoginTipsDialog.this.logLoginTaskEvent(true, "PHONE_QUICK", "", "");
                    }
                });
            }
        });
    }

    /**
     * Reached from the first quick-login listener after consent. It returns while a login is
     * running, and otherwise sends a status 1 report for the current type before dispatching. A
     * type still equal to ONE_KEY_PHONE matches no case, so only the report goes out. That type is
     * served by the listener dealWithPhoneResult installs, or it becomes PHONE through
     * degradeQuickPhoneLogin.
     */
    private void handleThirdLogin() {
        if (PatchProxy.applyVoid(this, TubeOneKeyOlderUserLoginTipsDialog.class, "22") || this.mIsLogining) {
            return;
        }
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("1").setLoginType(this.mLoginType));
        String loginType = this.mLoginType;
        switch (loginType) {
            case "KUAISHOU":
                kwaiLogin();
                return;
            case "WECHAT":
                weChatLogin();
                return;
            case "QQ":
                qqLogin();
                return;
            case "PHONE":
                // Uses mLoginExtraInfo as read in bindData, whereas the other phone branches read
                // the stored extra info again at tap time.
                ThirdLoginModel thirdLoginModel = new ThirdLoginModel();
                thirdLoginModel.type = "PHONE";
                thirdLoginModel.phoneNumber = this.mLoginExtraInfo;
                PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), thirdLoginModel);
                this.mPopup.dismiss(4);
                return;
            default:
                return;
        }
    }

    /**
     * Handles a throw from doWeChatAuth or doQQAuth. It clears the progress state, sends a
     * realtime status 41 report with the error message, tells LoginManager about the failure and
     * shows the same text as a toast.
     */
    private void handleThirdLoginFailed(String loginType, Throwable error) {
        if (PatchProxy.applyVoidTwoRefs(loginType, error, this, TubeOneKeyOlderUserLoginTipsDialog.class, "17")) {
            return;
        }
        this.mIsLogining = false;
        hideLoadingProgressView();
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("41").setLoginType(loginType).setIsRealtime(true).setErrorMsg(error == null ? "" : error.getMessage()));
        LoginManager.getInstance().performLoginFailed("登录失败，请稍后再试");
        AppToastUtil.showToast("登录失败，请稍后再试");
    }

    /**
     * Runs on the UI thread from the listener in bindListener. The success toast is delayed 100
     * ms. The progress view is hidden and the server notified before
     * LoginManager.performLoginSuccess receives the model's tokens, user id, nickname and avatar,
     * and the popup closes last with reason 4.
     */
    private void handleThirdLoginSuccess(ThirdLoginModel thirdLoginModel) {
        if (PatchProxy.applyVoidOneRefs(thirdLoginModel, this, TubeOneKeyOlderUserLoginTipsDialog.class, "16")) {
            return;
        }
        this.mIsLogining = false;
        Utils.runOnUiThreadDelay(() -> AppToastUtil.showToast("登录成功"), 100L);
        hideLoadingProgressView();
        notifyServerLoginSuccess();
        logLoginTaskEvent(true, thirdLoginModel.type, "", "");
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("4").setLoginType(thirdLoginModel.type));
        LoginManager.getInstance().performLoginSuccess(thirdLoginModel.type, thirdLoginModel.passToken, thirdLoginModel.serviceToken, thirdLoginModel.userId, thirdLoginModel.nickName, thirdLoginModel.userAvatar, "");
        this.mPopup.dismiss(4);
    }

    /**
     * Clears mIsLogining, restores the button label that onAnimationStart blanked, and hides the
     * progress view. The animation is cancelled only if it is running, so a second call just
     * resets the text and the visibility.
     */
    private void hideLoadingProgressView() {
        if (PatchProxy.applyVoid(this, TubeOneKeyOlderUserLoginTipsDialog.class, "32")) {
            return;
        }
        this.mIsLogining = false;
        this.mQuickLogin.setText("一键登录领金币");
        if (this.mLoginProgressView.isAnimating()) {
            Logger.d("TubeNewUserLoginTips", "cancel lottie anim");
            this.mLoginProgressView.cancelAnimation();
        }
        this.mLoginProgressView.setVisibility(View.GONE);
    }

    /**
     * Called first in bindListener. Its quick-login listener is the one a later
     * dealWithPhoneResult replaces.
     */
    private void initClicks() {
        if (PatchProxy.applyVoid(this, TubeOneKeyOlderUserLoginTipsDialog.class, "19")) {
            return;
        }
        initCloseClick();
        initQuickLoginClick();
        initThirdLoginClick();
    }

    /**
     * Logs CLOSE and dismisses with reason 3. It does not check mIsLogining, so the popup can be
     * closed while a login is running.
     */
    private void initCloseClick() {
        if (PatchProxy.applyVoid(this, TubeOneKeyOlderUserLoginTipsDialog.class, "29")) {
            return;
        }
        this.mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                TubeOneKeyOlderUserLoginTipsDialog.this.logOLDUserDialogClick("CLOSE");
                TubeOneKeyOlderUserLoginTipsDialog.this.mPopup.dismiss(3);
            }
        });
    }

    /**
     * Toggles consent and swaps the checkbox image. Taps during a login are ignored. A toggle
     * counts as a click, so it also cancels the auto dismiss.
     */
    private void initPrivacyCheckBoxListener() {
        if (PatchProxy.applyVoid(this, TubeOneKeyOlderUserLoginTipsDialog.class, "24")) {
            return;
        }
        this.mPrivacyCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                if (TubeOneKeyOlderUserLoginTipsDialog.this.mIsLogining) {
                    return;
                }
                TubeOneKeyOlderUserLoginTipsDialog.this.mIsPrivacyChecked = !TubeOneKeyOlderUserLoginTipsDialog.this.mIsPrivacyChecked;
                TubeOneKeyOlderUserLoginTipsDialog.this.mHasClick = true;
                if (TubeOneKeyOlderUserLoginTipsDialog.this.mIsPrivacyChecked) {
                    TubeOneKeyOlderUserLoginTipsDialog.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                } else {
                    TubeOneKeyOlderUserLoginTipsDialog.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                }
            }
        });
    }

    /**
     * Called from bindData, dealWithPhoneResult and tryToFetchPhoneInfo, so the text may be
     * rebuilt several times. Each call sets it again.
     */
    private void initPrivacyText() {
        if (PatchProxy.applyVoid(this, TubeOneKeyOlderUserLoginTipsDialog.class, "33")) {
            return;
        }
        // LinkMovementMethod lets the clickable agreement spans in this TextView receive taps. The
        // highlight color has zero alpha, so a tapped link shows no highlight.
        this.mPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        this.mPrivacy.setTextColor(Color.parseColor("#9C9C9C"));
        this.mPrivacy.setHighlightColor(Color.parseColor("#00000000"));
        // Tapping an agreement link sets mHasClick, which keeps the auto dismiss from closing the
        // popup while the user reads.
        this.mPrivacy.setText(PrivacyUtil.Companion.dealWithAgreementWithCallback(false, view -> {
            this.mHasClick = true;
        }));
    }

    /**
     * First quick-login listener, used until dealWithPhoneResult replaces it. It logs QUICK_LOGIN,
     * sends a PHONE type straight to the phone screen with dismiss reason 4, and routes every
     * other type through handleThirdLogin, asking for privacy consent first when needed.
     */
    private void initQuickLoginClick() {
        if (PatchProxy.applyVoid(this, TubeOneKeyOlderUserLoginTipsDialog.class, "21")) {
            return;
        }
        this.mQuickLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PatchProxy.applyVoidOneRefs(view, this, getClass(), "1") && !ViewUtils.isFastClick()) {
                    if (TubeOneKeyOlderUserLoginTipsDialog.this.mIsLogining) {
                        return;
                    }
                    TubeOneKeyOlderUserLoginTipsDialog.this.mHasClick = true;
                    TubeOneKeyOlderUserLoginTipsDialog.this.logOLDUserDialogClick("QUICK_LOGIN");
                    if (TubeOneKeyOlderUserLoginTipsDialog.this.mLoginType.equals("PHONE")) {
                        ThirdLoginModel thirdLoginModel = new ThirdLoginModel();
                        thirdLoginModel.type = "PHONE";
                        thirdLoginModel.phoneNumber = KvUtils.getLoginUserLoginExtraInfo();
                        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("1").setLoginType("PHONE"));
                        PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), thirdLoginModel);
                        TubeOneKeyOlderUserLoginTipsDialog.this.mPopup.dismiss(4);
                        return;
                    }
                    if (!TubeOneKeyOlderUserLoginTipsDialog.this.mIsPrivacyChecked) {
                        // The privacy dialog is shown on the popup's activity. Accepting it ticks
                        // the box and runs handleThirdLogin, and cancelling it unticks the box.
                        LoginPrivacyDialogHelper.show(TubeOneKeyOlderUserLoginTipsDialog.this.mPopup.getActivity(), new PrivacyDialogListener() {
                            @Override
                            public void onCancel() {
                                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                                    return;
                                }
                                TubeOneKeyOlderUserLoginTipsDialog.this.mIsPrivacyChecked = false;
                                TubeOneKeyOlderUserLoginTipsDialog.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                            }

                            @Override
                            public void onSuccess() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                TubeOneKeyOlderUserLoginTipsDialog.this.mIsPrivacyChecked = true;
                                TubeOneKeyOlderUserLoginTipsDialog.this.mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                                TubeOneKeyOlderUserLoginTipsDialog.this.handleThirdLogin();
                            }
                        });
                        return;
                    } else {
                        TubeOneKeyOlderUserLoginTipsDialog.this.handleThirdLogin();
                        return;
                    }
                }
            }
        });
    }

    /**
     * Opens the third-party login screen when either checked package is installed or
     * LoginUtil.enableOneKeyFirstLogin() is true. Otherwise it opens the phone login screen with a
     * null model. Both outcomes close the popup with reason 4.
     */
    private void initThirdLoginClick() {
        if (PatchProxy.applyVoid(this, TubeOneKeyOlderUserLoginTipsDialog.class, "20")) {
            return;
        }
        this.mThirdLoginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1") || ViewUtils.isFastClick()) {
                    return;
                }
                TubeOneKeyOlderUserLoginTipsDialog.this.mHasClick = true;
                TubeOneKeyOlderUserLoginTipsDialog.this.logOLDUserDialogClick("THIRD_LOGIN");
                boolean isPkgInstalled = PackageUtil.isPkgInstalled(TubeOneKeyOlderUserLoginTipsDialog.this.mPopup.getActivity(), "com.smile.gifmaker");
                boolean isPkgInstalled2 = PackageUtil.isPkgInstalled(TubeOneKeyOlderUserLoginTipsDialog.this.mPopup.getActivity(), "com.kuaishou.nebula");
                if (isPkgInstalled || isPkgInstalled2 || LoginUtil.enableOneKeyFirstLogin()) {
                    ThirdLoginActivityImpl.launch(TubeOneKeyOlderUserLoginTipsDialog.this.mPopup.getActivity(), true, false);
                } else {
                    PhoneLoginActivityImpl.launch(TubeOneKeyOlderUserLoginTipsDialog.this.mPopup.getActivity(), null);
                }
                TubeOneKeyOlderUserLoginTipsDialog.this.mPopup.dismiss(4);
            }
        });
    }

    /**
     * Looks up every view this class writes to. It must run before bindData and bindListener,
     * which dereference these fields.
     */
    private void initView(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, TubeOneKeyOlderUserLoginTipsDialog.class, "4")) {
            return;
        }
        this.mCloseView = (ImageView) view.findViewById(LoginViewIds.user_close);
        this.mPrivacy = (TextView) view.findViewById(LoginViewIds.privacy);
        this.mUserIcon = (KSCornerImageView) view.findViewById(LoginViewIds.user_icon);
        this.mUserName = (TextView) view.findViewById(LoginViewIds.user_name);
        this.mQuickLogin = (TextView) view.findViewById(LoginViewIds.quick_login);
        this.mLoginProgressView = (LottieAnimationView) view.findViewById(LoginViewIds.kwai_login_progress_bar);
        this.mPrivacyCheckbox = (ImageView) view.findViewById(LoginViewIds.privacy_checkbox);
        this.mThirdLoginTextView = (TextView) view.findViewById(LoginViewIds.third_login_text);
        this.mSecondLoginIcon = (ImageView) view.findViewById(LoginViewIds.second_login_icon);
        this.mSecondLoginTips = (TextView) view.findViewById(LoginViewIds.second_login_tips);
    }

    /**
     * Checks run in order: login running, no network, then app not installed. The last two show a
     * toast and return. Only after all three pass is mIsLogining set and the progress shown, so an
     * early return leaves the buttons active.
     */
    private void kwaiLogin() {
        if (PatchProxy.applyVoid(this, TubeOneKeyOlderUserLoginTipsDialog.class, "26") || this.mIsLogining) {
            return;
        }
        if (!NetUtil.isNetworkConnected(ServiceProvider.getContext())) {
            AppToastUtil.showToast("请连接网络后重试");
            return;
        }
        if (!PackageUtil.isPkgInstalledKwai(this.mPopup.getActivity())) {
            AppToastUtil.showToast(this.mPopup.getActivity(), "快手未安装");
            return;
        }
        this.mIsLogining = true;
        showLoadingProgressView();
        // The second argument is the inverse of LoginUtil.enableNewThirdLogin().
        LoginManager.getInstance().doKwaiLogin(this.mPopup.getActivity(), !LoginUtil.enableNewThirdLogin(), new IKwaiLoginListener() {
            @Override
            public void onLoginCancel() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                TubeOneKeyOlderUserLoginTipsDialog.this.mIsLogining = false;
                TubeOneKeyOlderUserLoginTipsDialog.this.hideLoadingProgressView();
                TubeOneKeyOlderUserLoginTipsDialog.this.logLoginTaskEvent(false, "KUAISHOU", "AUTH", "取消登录");
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("81").setErrorMsg("已取消登录"));
                AppToastUtil.showToast("登录失败，请稍后再试");
            }

            @Override
            public void onLoginFailed(Throwable error) {
                if (PatchProxy.applyVoidOneRefs(error, this, getClass(), "3")) {
                    return;
                }
                TubeOneKeyOlderUserLoginTipsDialog.this.mIsLogining = false;
                TubeOneKeyOlderUserLoginTipsDialog.this.hideLoadingProgressView();
                // With the new third-login path enabled, only the report is sent, and the task log
                // and toast are skipped.
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("41").setLoginType("KUAISHOU").setIsRealtime(true).setErrorMsg(error == null ? "" : error.getMessage()));
                if (LoginUtil.enableNewThirdLogin()) {
                    return;
                }
                TubeOneKeyOlderUserLoginTipsDialog.this.logLoginTaskEvent(false, "KUAISHOU", "AUTH", error != null ? error.getMessage() : "");
                AppToastUtil.showToast("登录失败，请稍后再试");
            }

            @Override
            public void onLoginSuccess(String type, String token, String userId, String extra) {
                if (PatchProxy.applyVoidFourRefs(type, token, userId, extra, this, getClass(), "2")) {
                    return;
                }
                TubeOneKeyOlderUserLoginTipsDialog.this.mIsLogining = false;
                // Success logs the task, shows the toast, sends a status 4 report, hides the
                // progress, notifies the server and closes with reason 4.
                TubeOneKeyOlderUserLoginTipsDialog.this.logLoginTaskEvent(true, "KUAISHOU", "", "");
                AppToastUtil.showToast("登录成功");
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("4").setLoginType("KUAISHOU"));
                TubeOneKeyOlderUserLoginTipsDialog.this.hideLoadingProgressView();
                TubeOneKeyOlderUserLoginTipsDialog.this.notifyServerLoginSuccess();
                TubeOneKeyOlderUserLoginTipsDialog.this.mPopup.dismiss(4);
            }

            @Override
            public void onLoginFailed(String state, int errorCode, final String errorMessage) {
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "4", this, state, errorCode, errorMessage)) {
                    return;
                }
                // This overload adds the numeric error code to the realtime report and writes the
                // error message to the debug log.
                TubeOneKeyOlderUserLoginTipsDialog.this.mIsLogining = false;
                TubeOneKeyOlderUserLoginTipsDialog.this.hideLoadingProgressView();
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("41").setLoginType("KUAISHOU").setIsRealtime(true).setErrorCode(errorCode).setErrorMsg(errorMessage));
                TubeOneKeyOlderUserLoginTipsDialog.this.logLoginTaskEvent(false, "KUAISHOU", "AUTH", errorMessage);
                AppToastUtil.showToast("登录失败，请稍后再试");
                Logger.d("TubeNewUserLoginTips", "kwai login error reason:" + errorMessage);
            }
        });
    }

    /**
     * Status is 7 on success and 8 on failure, and the message is attached only on failure. For
     * example, a failed VERIFY with message m for PHONE_QUICK logs status 8, account type
     * PHONE_QUICK, wrong type VERIFY and result message m.
     */
    private void logLoginTaskEvent(boolean success, String accountType, String wrongType, String message) {
        // Unlike the other methods, this one asks PatchProxy.isSupport before calling
        // applyVoidFourRefs.
        if (PatchProxy.isSupport(TubeOneKeyOlderUserLoginTipsDialog.class) && PatchProxy.applyVoidFourRefs(success, accountType, wrongType, message, this, TubeOneKeyOlderUserLoginTipsDialog.class, "18")) {
            return;
        }
        ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
        if (!success) {
            resultPackage.message = message;
        }
        ConanLogReporter.logTaskEvent(TaskMetaData.obtain().setStatus(success ? 7 : 8).setElementName("TUBE_LOGIN_OR_SIGNUP").setElementParams(ConanLogExpParam.obtain().setAccountType(accountType).setStatusType("LOGIN").setLoginWrongType(wrongType).build()).setPageName(ConanLogReporter.getCurrentPageName()).setResultPackage(resultPackage));
    }

    /**
     * Click log with popup type OLD_LOGIN, used for the CLOSE, QUICK_LOGIN and THIRD_LOGIN
     * buttons.
     */
    private void logOLDUserDialogClick(String buttonName) {
        if (PatchProxy.applyVoidOneRefs(buttonName, this, TubeOneKeyOlderUserLoginTipsDialog.class, "7")) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName(ConanLogReporter.getCurrentPageName()).setElementName("TUBE_LOGIN_GUIDE_POPUP_BUTTON").setElementParams(ConanLogExpParam.obtain().setButtonName(buttonName).setPopupType("OLD_LOGIN").build()));
    }

    /**
     * Logs the popup's show event with popup type OLD_LOGIN. onShow calls it each time the popup
     * appears.
     */
    private void logOLDUserDialogShow() {
        if (PatchProxy.applyVoid(this, TubeOneKeyOlderUserLoginTipsDialog.class, "6")) {
            return;
        }
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName(ConanLogReporter.getCurrentPageName()).setElementName("TUBE_LOGIN_GUIDE_POPUP").setElementParams(ConanLogExpParam.obtain().setPopupType("OLD_LOGIN").build()));
    }

    /**
     * Builds the same click log as logOLDUserDialogClick. It is used for the type-specific names
     * such as KUAISHOU_LOGIN, QQ_LOGIN, WECHAT_LOGIN, PHONE_LOGIN and PHONE_QUICK_LOGIN.
     */
    private void logOldUserDialogClick(String buttonName) {
        if (PatchProxy.applyVoidOneRefs(buttonName, this, TubeOneKeyOlderUserLoginTipsDialog.class, "13")) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName(ConanLogReporter.getCurrentPageName()).setElementName("TUBE_LOGIN_GUIDE_POPUP_BUTTON").setElementParams(ConanLogExpParam.obtain().setButtonName(buttonName).setPopupType("OLD_LOGIN").build()));
    }

    /**
     * Sends the login-success request with empty callbacks, so its result never changes the
     * dialog.
     */
    private void notifyServerLoginSuccess() {
        if (PatchProxy.applyVoid(this, TubeOneKeyOlderUserLoginTipsDialog.class, "27")) {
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
     * Runs from the popup's onViewCreated. The order matters: views first, then data, then
     * listeners that depend on the mCanOneKey value computed during data binding.
     */
    private void onViewCreate(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, TubeOneKeyOlderUserLoginTipsDialog.class, "3")) {
            return;
        }
        initView(view);
        bindData();
        bindListener();
    }

    /**
     * Returns silently, with no toast, unless the new third-login path is enabled. Only a throw
     * from doQQAuth is handled here, through handleThirdLoginFailed.
     */
    private void qqLogin() {
        if (PatchProxy.applyVoid(this, TubeOneKeyOlderUserLoginTipsDialog.class, "30") || !LoginUtil.enableNewThirdLogin() || this.mIsLogining) {
            return;
        }
        if (!NetUtil.isNetworkConnected(ServiceProvider.getContext())) {
            AppToastUtil.showToast("请连接网络后重试");
            return;
        }
        this.mIsLogining = true;
        showLoadingProgressView();
        try {
            LoginManager.getInstance().doQQAuth(this.mPopup.getActivity());
        } catch (Throwable e) {
            handleThirdLoginFailed("QQ", e);
        }
    }

    /**
     * Plays the looping loading animation and arms a 3-second timeout. A repeat count of -1 makes
     * Lottie loop without end until cancelAnimation in hideLoadingProgressView.
     */
    private void showLoadingProgressView() {
        if (PatchProxy.applyVoid(this, TubeOneKeyOlderUserLoginTipsDialog.class, "31")) {
            return;
        }
        this.mLoginProgressView.setRepeatCount(-1);
        this.mLoginProgressView.setAnimation(R.raw.page_loading_dark_anim);
        this.mLoginProgressView.playAnimation();
        // Any earlier listener is removed before a new one is added, so only one is on the view.
        // It only clears the text and shows the view.
        this.mLoginProgressView.removeAllAnimatorListeners();
        this.mLoginProgressView.addAnimatorListener(new Animator.AnimatorListener() {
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
                TubeOneKeyOlderUserLoginTipsDialog.this.mQuickLogin.setText("");
                TubeOneKeyOlderUserLoginTipsDialog.this.mLoginProgressView.setVisibility(View.VISIBLE);
            }
        });
        // After 3 s the view is hidden and mIsLogining cleared whether or not a login callback has
        // arrived, which re-enables the buttons.
        Utils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                TubeOneKeyOlderUserLoginTipsDialog.this.hideLoadingProgressView();
            }
        }, 3000L);
    }

    /**
     * When one-key login looks possible, this requests the security phone. Success stores the
     * status and installs the one-key quick-login listener. When one-key is not possible, it
     * refreshes the privacy text and drops ONE_KEY_PHONE to PHONE straight away.
     */
    private void tryToFetchPhoneInfo() {
        if (PatchProxy.applyVoid(this, TubeOneKeyOlderUserLoginTipsDialog.class, "9")) {
            return;
        }
        if (this.mCanOneKey) {
            LoginManager.getInstance().doGetSecurityPhone(new IGetSecurityPhoneListener() {
                @Override
                public void onFailed(String code, String message) {
                    if (PatchProxy.applyVoidTwoRefs(code, message, this, getClass(), "2")) {
                        return;
                    }
                    // Retry once on this error code before falling back to phone login.
                    if (Objects.equals(code, "102001") && !TubeOneKeyOlderUserLoginTipsDialog.this.failSwitchBefore) {
                        TubeOneKeyOlderUserLoginTipsDialog.this.failSwitchBefore = true;
                        TubeOneKeyOlderUserLoginTipsDialog.this.tryToFetchPhoneInfo();
                    } else {
                        TubeOneKeyOlderUserLoginTipsDialog.this.mCanOneKey = false;
                        TubeOneKeyOlderUserLoginTipsDialog.this.degradeQuickPhoneLogin();
                    }
                }

                @Override
                public void onSuccess(int status, String securityPhone, String accessToken, String accessCode) {
                    if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidFourRefs(status, securityPhone, accessToken, accessCode, this, getClass(), "1")) {
                        return;
                    }
                    // The status is stored first because doPhoneQuickLogin reads it from the field
                    // later, when the user taps.
                    TubeOneKeyOlderUserLoginTipsDialog.this.mOneKeyStatus = status;
                    TubeOneKeyOlderUserLoginTipsDialog.this.dealWithPhoneResult(securityPhone, accessToken, accessCode);
                }
            });
            // Each call posts the runnable again, so the retry path posts a second one. onDismiss
            // removes them.
            Utils.runOnUiThreadDelay(this.mDegradeRunnable, 1000L);
            return;
        }
        initPrivacyText();
        degradeQuickPhoneLogin();
    }

    /**
     * Same guards and flow as qqLogin, but calls doWeChatAuth and reports failures under WECHAT.
     */
    private void weChatLogin() {
        if (PatchProxy.applyVoid(this, TubeOneKeyOlderUserLoginTipsDialog.class, "28") || !LoginUtil.enableNewThirdLogin() || this.mIsLogining) {
            return;
        }
        if (!NetUtil.isNetworkConnected(ServiceProvider.getContext())) {
            AppToastUtil.showToast("请连接网络后重试");
            return;
        }
        this.mIsLogining = true;
        showLoadingProgressView();
        try {
            LoginManager.getInstance().doWeChatAuth(this.mPopup.getActivity());
        } catch (Throwable e) {
            handleThirdLoginFailed("WECHAT", e);
        }
    }

    /**
     * Removes both delayed runnables so neither touches a dismissed popup. It clears the
     * login-dialog flag and unregisters the listener under the same condition used to register it.
     */
    @Override
    public void onDismiss(@NonNull Popup popup, int reason) {
        if (PatchProxy.applyVoidObjectInt(TubeOneKeyOlderUserLoginTipsDialog.class, "23", this, popup, reason)) {
            return;
        }
        PopupVisibilityNotifier.notifyPopupShowAt(this, popup, reason);
        Utils.removeUiThreadCallbacks(this.mDismissRunnable);
        Utils.removeUiThreadCallbacks(this.mDegradeRunnable);
        LoginAction.setLoginDialog(false);
        LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        if (loginComponent != null && loginComponent.enableNewThirdLogin()) {
            LoginManager.getInstance().unRegisterThirdLoginEvent(this.mListener);
        }
    }

    /**
     * Counts the show through LoginTipsShowCountHelper, marks the login dialog as showing, logs
     * the show event, and arms the 10-second auto dismiss only when showDialog asked for it.
     */
    @Override
    public void onShow(@NonNull Popup popup) {
        if (PatchProxy.applyVoidOneRefs(popup, this, TubeOneKeyOlderUserLoginTipsDialog.class, "5")) {
            return;
        }
        LoginTipsShowCountHelper.saveAdDailyShowCount();
        PopupVisibilityNotifier.notifyPopupCreate(this, popup);
        LoginAction.setLoginDialog(true);
        logOLDUserDialogShow();
        if (this.mNeedAutoDismiss) {
            Utils.runOnUiThreadDelay(this.mDismissRunnable, 10000L);
        }
    }

    /**
     * The login-dialog flag is set before the popup is built, so it is already true before onShow
     * runs. The popup cannot be cancelled or closed by touching outside it.
     */
    public void showDialog(Activity activity, boolean needAutoDismiss) {
        if (PatchProxy.applyVoidObjectBoolean(TubeOneKeyOlderUserLoginTipsDialog.class, "2", this, activity, needAutoDismiss)) {
            return;
        }
        LoginAction.setLoginDialog(true);
        this.mNeedAutoDismiss = needAutoDismiss;
        this.mPopup = new KwaiDialogBuilder(activity, "newUserLogin").setDefaultOption(KwaiDialogOption.LV0).setCanceledOnTouchOutside(false).setOnVisibilityListener(this).setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
            @Override
            public int getLayoutId() {
                return R.layout.ksad_theater_login_one_key_old_dialog;
            }

            @Override
            public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
                if (PatchProxy.applyVoidTwoRefs(popup, view, this, getClass(), "1")) {
                    return;
                }
                super.onViewCreated(popup, view);
                TubeOneKeyOlderUserLoginTipsDialog.this.onViewCreate(view);
            }
        }).setOnCheckStateCallback(new PopupInterface.OnCheckStateCallback() {
            @Override
            public boolean shouldShow() {
                Object result = PatchProxy.apply(this, getClass(), "1");
                // Uses the PatchProxy result when one is returned. Otherwise the popup is allowed
                // only while no user is logged in.
                return result != PatchProxyResult.class ? ((Boolean) result).booleanValue() : !LoginManager.getInstance().isLogin();
            }
        }).setCancelable(false).show();
    }

    /**
     * This and the next three callbacks each forward the popup to one PopupVisibilityNotifier
     * method and do nothing else.
     */
    @Override
    public void onDiscard(Popup popup) {
        PopupVisibilityNotifier.notifyPopupShow(this, popup);
    }

    @Override
    public void onDismissBeforeAnim(Popup popup, int reason) {
        PopupVisibilityNotifier.notifyPopupDismissAt(this, popup, reason);
    }

    @Override
    public void onPending(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDismiss(this, popup);
    }

    @Override
    public void onShowAfterAnim(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDestroy(this, popup);
    }
}
