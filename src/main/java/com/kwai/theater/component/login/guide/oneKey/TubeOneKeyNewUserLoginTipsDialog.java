/*
 * Shows a login-guide popup that offers phone login (carrier one-key login when it is available,
 * otherwise a separate phone-login screen), plus kwaiLogin, QQ and WeChat entry points, all gated
 * by a privacy-agreement checkbox. showDialog builds the popup, and its view callback runs
 * onViewCreate. That method binds the views, decides one-key support from the operator type and
 * wires placeholder click handlers, then asks LoginManager for the masked phone number and rebinds
 * the phone button when the answer or a failure arrives. The login actions check and set the
 * shared mIsLogining flag and drive the spinner helpers, and each successful login notifies the
 * server and dismisses the popup. Delayed runnables handle auto-dismiss, a late fallback and the
 * spinner timeout, and onDismiss cancels them and unregisters the third-party login listener.
 */
package com.kwai.theater.component.login.guide.oneKey;

import com.kwai.theater.component.login.LoginViewIds;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import com.airbnb.lottie.LottieDrawable;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.api.host.login.IAuthThirdLoginListener;
import com.kwai.theater.api.host.login.IFetchPhoneTokenListener;
import com.kwai.theater.api.host.login.IGetSecurityPhoneListener;
import com.kwai.theater.api.host.login.IKwaiLoginListener;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.login.PrivacyDialogListener;
import com.kwai.theater.component.login.LoginUtil;
import com.kwai.theater.component.login.R;
import com.kwai.theater.component.login.activity.PhoneLoginActivityImpl;
import com.kwai.theater.component.login.guide.LoginTipsShowCountHelper;
import com.kwai.theater.component.login.onKey.LoginOneKeyPrivacyDialogHelper;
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
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupVisibilityNotifier;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.Objects;

/**
 * Serves as the popup's visibility listener, so the popup framework calls onShow, onDismiss and
 * the other lifecycle hooks at the end of the class.
 */
public class TubeOneKeyNewUserLoginTipsDialog implements PopupInterface.OnVisibilityListener {
    private static final String TAG = "TubeNewUserLoginTips";
    /**
     * Assigned by showDialog and read by nearly every handler, both to dismiss and to get the host
     * activity, so showDialog must run before any view callback can fire.
     */
    private Popup mPopup;
    private ImageView mIconView;
    private ImageView mPhoneLoginIcon;
    private ImageView mKwaiLogin;
    private ImageView mQQLogin;
    private ImageView mWeChatLogin;
    /**
     * Primary button container whose label lives in mFirstLoginText; it carries phone login or the
     * label set by initLoginPosition, depending on LoginUtil.enableOneKeyFirstLogin.
     */
    private LinearLayout mFirstLoginBtn;
    private TextView mFirstLoginText;
    private TextView mSecondLoginBtn;
    private ImageView mCloseView;
    private TextView mPrivacy;
    private ImageView mPrivacyCheckbox;
    private LottieAnimationView mLoginProgressView;
    /**
     * True while one-key login is on offer. It is set from the operator type and cleared when the
     * security-phone lookup finally fails; hideLoadingProgressView reads it to pick the restored
     * label, and mDegradeRunnable reads it to decide whether to fall back.
     */
    private boolean mCanOneKey;
    private int mOperatorType;
    private String mOneKeyPhone;
    private String mOneKeyToken;
    private String mOneKeyCode;
    /**
     * Status returned by the security-phone lookup and passed on to doFetchPhoneToken; reset to 0
     * when the lookup gives up.
     */
    private int mOneKeyStatus;
    /**
     * Starts unchecked, is toggled by the checkbox, and is set or cleared by the agreement dialog
     * callbacks; one-key, kwai, QQ and WeChat login all wait for it, while the plain phone-login
     * launch does not.
     */
    private boolean mIsPrivacyChecked;
    /**
     * Limits the "102001" retry in tryToFetchPhoneInfo to one per dialog instance, because nothing
     * resets it.
     */
    private boolean failSwitchBefore;
    /**
     * Shows the masked number and also stores it: doOneKeyLogin reads the number back from this
     * view's text.
     */
    private TextView mSecurityPhoneNumber;
    /**
     * Guard against overlapping logins; it is set when a login starts and cleared by the login
     * callbacks and by hideLoadingProgressView, which the three-second mRunnable also calls.
     */
    private boolean mIsLogining;
    /**
     * Receives third-party login results from LoginManager as JSON; registered in onViewCreate and
     * unregistered in onDismiss under the same enableNewThirdLogin check.
     */
    private IAuthThirdLoginListener mListener;
    /**
     * Set by most buttons, the checkbox and the agreement links, so the auto-dismiss timer leaves
     * the popup open once the user has engaged with it.
     */
    private boolean mHasClick;
    private boolean mNeedAutoDismiss;
    /**
     * Posted by onShow ten seconds after display when auto-dismiss was requested; it dismisses
     * with code 3 only if nothing has set mHasClick, and onDismiss removes it.
     */
    private SafeRunnable mDismissRunnable = new SafeRunnable() {
        @Override
        public void doTask() {
            if (!mHasClick) {
                mPopup.dismiss(3);
            }
        }
    };
    /**
     * Posted one second after the phone lookup starts. If the lookup has cleared mCanOneKey by
     * then, it binds the plain phone-login fallback; while the lookup is still pending or after it
     * has succeeded, mCanOneKey is still true and it does nothing.
     */
    private SafeRunnable mDegradeRunnable = new SafeRunnable() {
        @Override
        public void doTask() {
            if (!mCanOneKey) {
                degradeQuickPhoneLogin();
            }
        }
    };
    /**
     * Spinner timeout, posted three seconds after each showLoadingProgressView call. Because
     * hideLoadingProgressView also clears mIsLogining, the buttons accept clicks again after that
     * delay even if no login callback has arrived.
     */
    private Runnable mRunnable = () -> hideLoadingProgressView();

    public TubeOneKeyNewUserLoginTipsDialog() {
    }

    /**
     * Decides whether one-key login is offered. The parameter is a boxed Boolean, so null would
     * throw on unboxing; onViewCreate passes true, which leaves the operator type as the only
     * deciding input.
     */
    private void computeStatusForLogin(Boolean isLoginOpen) {
        if (!isLoginOpen) {
            mCanOneKey = false;
            return;
        }

        mOperatorType = LoginManager.getInstance().getOperatorType();
        // any known operator allows one-key login
        mCanOneKey = mOperatorType != 0;
    }

    /**
     * Runs on a successful security-phone lookup. It shows the masked number and binds one-key
     * login to whichever button the layout mode makes the phone button, replacing the placeholder
     * or fallback listener set earlier; the listener captures token and code for doOneKeyLogin.
     */
    private void dealWithPhoneResult(final String phoneNumber, String token, String code) {
        mSecurityPhoneNumber.setText(phoneNumber);
        mSecurityPhoneNumber.setVisibility(View.VISIBLE);

        // In one-key-first mode the primary button becomes the one-key button and the method
        // returns; otherwise the secondary button gets the same handler below.
        if (LoginUtil.enableOneKeyFirstLogin()) {
            mFirstLoginText.setText("手机号一键登录");

            mFirstLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Debounces rapid taps and ignores any tap while a login is in flight.
                    if (ViewUtils.isFastClick()) {
                        return;
                    }
                    if (mIsLogining) {
                        return;
                    }

                    mHasClick = true;
                    // The click is counted and logged before the agreement check, so it is
                    // recorded even if the user then cancels the agreement dialog.
                    logNewUserDialogClick("PHONE_QUICK_LOGIN");
                    // Without agreement, the agreement dialog is shown. Accepting ticks the
                    // checkbox and continues straight into the login; cancelling leaves the box
                    // unticked and starts nothing.
                    if (!mIsPrivacyChecked) {
                        LoginOneKeyPrivacyDialogHelper.show(mPopup.getActivity(), new PrivacyDialogListener() {
                            @Override
                            public void onSuccess() {
                                mIsPrivacyChecked = true;
                                mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                                doOneKeyLogin(token, code);
                            }

                            @Override
                            public void onCancel() {
                                mIsPrivacyChecked = false;
                                mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                            }
                        });
                        return;
                    }

                    doOneKeyLogin(token, code);
                }
            });
            return;
        }

        // Same flow as above, attached to the secondary button in the layout where the primary
        // button carries the kwai label.
        mSecondLoginBtn.setText("手机号一键登录");
        mSecondLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                if (mIsLogining) {
                    return;
                }

                mHasClick = true;
                logNewUserDialogClick("PHONE_QUICK_LOGIN");

                if (!mIsPrivacyChecked) {
                    LoginOneKeyPrivacyDialogHelper.show(mPopup.getActivity(), new PrivacyDialogListener() {
                        @Override
                        public void onSuccess() {
                            mIsPrivacyChecked = true;
                            mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                            doOneKeyLogin(token, code);
                        }

                        @Override
                        public void onCancel() {
                            mIsPrivacyChecked = false;
                            mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                        }
                    });
                    return;
                }

                doOneKeyLogin(token, code);
            }
        });
    }

    /**
     * Falls back to the full phone-login screen when one-key login cannot be used. The phone
     * button (primary or secondary, depending on layout mode) then launches PhoneLoginActivityImpl
     * and dismisses with code 4. It can run more than once, from the lookup failure and from
     * mDegradeRunnable, and each run only replaces the listener and the label.
     */
    private void degradeQuickPhoneLogin() {
        if (LoginUtil.enableOneKeyFirstLogin()) {
            mFirstLoginBtn.setOnClickListener((View v) -> {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                if (mIsLogining) {
                    return;
                }
                logNewUserDialogClick("PHONE_LOGIN");
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("1").setLoginType("PHONE"));
                mHasClick = true;
                // Launched with the application context rather than the popup's activity; the null
                // argument means no third-party login model is handed over.
                PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), null);
                mPopup.dismiss(4);
            });
            mFirstLoginText.setText("手机号快捷登录");
        } else {
            mSecondLoginBtn.setText("手机号快捷登录");
            mSecondLoginBtn.setOnClickListener(view -> {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                if (mIsLogining) {
                    return;
                }
                logNewUserDialogClick("PHONE_LOGIN");
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("1").setLoginType("PHONE"));
                mHasClick = true;
                PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), null);
                mPopup.dismiss(4);
            });
        }
    }

    /**
     * Exchanges the lookup token and code for access credentials, then performs the quick login.
     * mIsLogining is cleared in the inner callbacks and, on the UI thread, on the outer
     * auth-failure path, which also logs and shows a toast.
     */
    private void doOneKeyLogin(String token, String code) {
        // Set before any asynchronous work so that repeated taps are rejected while the token
        // exchange is pending.
        mIsLogining = true;
        showLoadingProgressView();
        LoginManager.getInstance().doFetchPhoneToken(mOneKeyStatus, code, token, new IFetchPhoneTokenListener() {
            @Override
            public void onSuccess(int status, String accessToken, String accessCode) {
                // Uses the number shown by dealWithPhoneResult together with the status and
                // credentials returned by the token exchange.
                LoginManager.getInstance().mobileQuickLogin(mSecurityPhoneNumber.getText().toString(), status, accessToken, accessCode, new LoginManager.PhoneLoginListener() {
                    @Override
                    public void onSuccess() {
                        mIsLogining = false;
                        hideLoadingProgressView();
                        AppToastUtil.showToast(mPopup.getActivity(), "登录成功");
                        notifyServerLoginSuccess();
                        // The popup is dismissed after the success toast and the server
                        // notification are issued; the task log and the performance report follow
                        // it.
                        mPopup.dismiss(4);
                        logLoginTaskEvent(true, "PHONE_QUICK", "", "");
                        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("4"));
                    }

                    @Override
                    public void onFailed(Throwable result) {
                        mIsLogining = false;
                        hideLoadingProgressView();
                        AppToastUtil.showToast(mPopup.getActivity(), "登录错误请重试");
                        // Logs an empty message when either the throwable or its message is null.
                        logLoginTaskEvent(false, "PHONE_QUICK", "VERIFY", result == null || result.getMessage() == null ? "" : result.getMessage());
                        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("71").setLoginType("PHONE").setErrorMsg(result != null ? result.getMessage() : "").setIsRealtime(true));
                    }
                });
            }

            @Override
            public void onFailed() {
                // The outer failure logs the task event with the AUTH type before switching
                // threads and sends no performance report, unlike the inner failure path.
                logLoginTaskEvent(false, "PHONE_QUICK", "AUTH", "一键登录授权失败");
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        hideLoadingProgressView();
                        AppToastUtil.showToast("一键登录授权失败");
                    }
                });
            }
        });
    }

    /**
     * Shared failure handler for QQ and WeChat when starting the auth call throws. It resets the
     * login state, reports the type and error text, tells LoginManager the login failed, and shows
     * a toast.
     */
    private void handleThirdLoginFailed(String type, Throwable error) {
        mIsLogining = false;
        hideLoadingProgressView();
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("41").setLoginType(type).setIsRealtime(true).setErrorMsg(error == null ? "" : error.getMessage()));
        LoginManager.getInstance().performLoginFailed("登录失败，请稍后再试");
        AppToastUtil.showToast("登录失败，请稍后再试");
    }

    /**
     * Completes a third-party login on the UI thread, called through mListener.onLoginSuccess. It
     * passes the model's type, tokens, user id, nickname and avatar to performLoginSuccess and
     * dismisses with code 4.
     */
    private void handleThirdLoginSuccess(ThirdLoginModel result) {
        mIsLogining = false;
        // The success toast appears 100 ms later; the steps after it run immediately.
        Utils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                AppToastUtil.showToast("登录成功");
            }
        }, 100);
        hideLoadingProgressView();
        notifyServerLoginSuccess();
        logLoginTaskEvent(true, result.type, "", "");
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("4").setLoginType(result.type));
        LoginManager.getInstance().performLoginSuccess(result.type, result.passToken, result.serviceToken, result.userId, result.nickName, result.userAvatar, "");
        mPopup.dismiss(4);
    }

    /**
     * This also clears mIsLogining, so any caller of this method re-enables the buttons. The label
     * is restored according to the layout and the current mCanOneKey.
     */
    private void hideLoadingProgressView() {
        mIsLogining = false;
        if (mLoginProgressView.isAnimating()) {
            Logger.d(TAG, "cancel lottie anim");
            mLoginProgressView.cancelAnimation();
        }
        // Example: in one-key-first mode with mCanOneKey false, the quick phone-login label is
        // restored. Outside that mode, the kwai icon and label come back whatever mCanOneKey
        // holds.
        if (!LoginUtil.enableOneKeyFirstLogin()) {
            mIconView.setVisibility(View.VISIBLE);
            mFirstLoginText.setText("使用快手登录");
        } else if (mCanOneKey) {
            mFirstLoginText.setText("手机号一键登录");
        } else {
            mFirstLoginText.setText("手机号快捷登录");
        }
        mLoginProgressView.setVisibility(View.GONE);
    }

    /**
     * initQuickPhoneClick puts a placeholder on the primary button that dealWithPhoneResult or
     * degradeQuickPhoneLogin replace later; all of these run before tryToFetchPhoneInfo in
     * onViewCreate.
     */
    private void initClicks() {
        initCloseClick();

        initQuickPhoneClick();

        initKwaiLoginClick();

        initQQLoginClick();

        initWeChatLoginClick();

        initPhoneLoginClick();
    }

    /**
     * Closing does not set mHasClick. It dismisses at once with code 3, the same code the
     * auto-dismiss timer uses.
     */
    private void initCloseClick() {
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logNewUserDialogClick("CLOSE");
                mPopup.dismiss(3);
            }
        });
    }

    private void initKwaiLoginClick() {
        mKwaiLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }

                logNewUserDialogClick("KUAISHOU_LOGIN");

                // Passes if either of the two packages is installed; kwaiLogin checks again
                // through PackageUtil.isPkgInstalledKwai before starting.
                boolean isInstalledKS = PackageUtil.isPkgInstalled(ServiceProvider.getContext(), "com.smile.gifmaker");
                boolean isInstalledNBL = PackageUtil.isPkgInstalled(ServiceProvider.getContext(), "com.kuaishou.nebula");
                if (!isInstalledKS && !isInstalledNBL) {
                    AppToastUtil.showToast("未安装快手");
                    return;
                }

                // Set only after the install check passes, so a missing app does not stop the
                // auto-dismiss timer.
                mHasClick = true;

                if (!mIsPrivacyChecked) {
                    Activity activity = mPopup.getActivity();
                    // With no activity, the agreement dialog cannot be shown, so a toast asks the
                    // user to accept the agreement first.
                    if (activity != null) {
                        LoginOneKeyPrivacyDialogHelper.show(activity, new PrivacyDialogListener() {
                            @Override
                            public void onSuccess() {
                                mIsPrivacyChecked = true;
                                mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                                kwaiLogin();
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
                kwaiLogin();
            }
        });
    }

    /**
     * Outside one-key-first mode, the primary button gets the kwai label with its icon visible and
     * the secondary button becomes the one-key phone button; tryToFetchPhoneInfo may change these
     * labels afterwards.
     */
    private void initLoginPosition() {
        if (LoginUtil.enableOneKeyFirstLogin()) {
            return;
        }

        mIconView.setVisibility(View.VISIBLE);
        mFirstLoginText.setText("使用快手登录");
        mSecondLoginBtn.setText("手机号一键登录");
    }

    /**
     * Binds the plain phone-login screen. In one-key-first mode that is the secondary button;
     * otherwise it is a separate phone icon made visible here. Neither path checks the privacy
     * checkbox.
     */
    private void initPhoneLoginClick() {
        if (LoginUtil.enableOneKeyFirstLogin()) {
            mSecondLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils.isFastClick()) {
                        return;
                    }
                    if (mIsLogining) {
                        return;
                    }

                    logNewUserDialogClick("PHONE_LOGIN");
                    KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("1").setLoginType("PHONE"));
                    mHasClick = true;

                    PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), null);

                    mPopup.dismiss(4);
                }
            });
        } else {
            mPhoneLoginIcon.setVisibility(View.VISIBLE);
            mPhoneLoginIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils.isFastClick()) {
                        return;
                    }
                    if (mIsLogining) {
                        return;
                    }

                    logNewUserDialogClick("PHONE_LOGIN");
                    KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("1").setLoginType("PHONE"));
                    mHasClick = true;

                    PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), null);

                    mPopup.dismiss(4);
                }
            });
        }
    }

    /**
     * Manual toggle that is ignored during a login, so the agreement state cannot flip mid-login;
     * toggling also counts as interaction for auto-dismiss.
     */
    private void initPrivacyCheckBoxListener() {
        mPrivacyCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsLogining) {
                    return;
                }

                mHasClick = true;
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
     * Builds the agreement text with clickable spans. LinkMovementMethod makes the spans respond
     * to taps, and a tap only sets mHasClick; tryToFetchPhoneInfo may call this more than once,
     * and each call resets the text.
     */
    private void initPrivacyText() {
        mPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacy.setTextColor(Color.parseColor("#9C9C9C"));
        // A zero-alpha highlight means a tapped link leaves no visible background.
        mPrivacy.setHighlightColor(Color.parseColor("#00000000"));
        CharSequence displayText = PrivacyUtil.Companion.dealWithAgreementWithCallback(false, v -> {
            mHasClick = true;
        });

        mPrivacy.setText(displayText);
    }

    /**
     * The QQ entry gets a listener only when new third-party login is enabled, QQ is installed and
     * LoginUtil.disableShowQQLogin is false; otherwise it is hidden.
     */
    private void initQQLoginClick() {
        // 对于新第三方登录开关处理
        if (!LoginUtil.enableNewThirdLogin()) {
            mQQLogin.setVisibility(View.GONE);
            return;
        }

        if (PackageUtil.isQQInstalled(ServiceProvider.getContext()) && !LoginUtil.disableShowQQLogin()) {
            mQQLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils.isFastClick()) {
                        return;
                    }

                    mHasClick = true;
                    logNewUserDialogClick("QQ_LOGIN");
                    // Installation is checked again at click time; if QQ is missing, the handler
                    // shows a toast and returns after mHasClick has already been set.
                    if (!PackageUtil.isQQInstalled(ServiceProvider.getContext())) {
                        AppToastUtil.showToast(ServiceProvider.getContext(), "QQ未安装");
                        return;
                    }

                    if (!mIsPrivacyChecked) {
                        LoginOneKeyPrivacyDialogHelper.show(mPopup.getActivity(), new PrivacyDialogListener() {
                            @Override
                            public void onSuccess() {
                                mIsPrivacyChecked = true;
                                mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                                qqLogin();
                            }

                            @Override
                            public void onCancel() {
                                mIsPrivacyChecked = false;
                                mPrivacyCheckbox.setImageResource(R.drawable.checkbox_empty);
                            }
                        });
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
     * Placeholder that only shows a toast. dealWithPhoneResult or degradeQuickPhoneLogin replace
     * it in one-key-first mode; in the other mode neither touches the primary button.
     */
    private void initQuickPhoneClick() {
        mFirstLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppToastUtil.showToast("暂不支持一键登录");
            }
        });
    }

    private void initWeChatLoginClick() {
        // 对于老的第三方登录处理
        if (!LoginUtil.enableNewThirdLogin()) {
            mWeChatLogin.setVisibility(View.GONE);
            return;
        }

        // WeChat mirrors the QQ rules minus the separate show switch: the entry is hidden unless
        // new third-party login is on and WeChat is installed, and the result arrives through
        // mListener.
        if (!PackageUtil.isWXInstalled(ServiceProvider.getContext())) {
            mWeChatLogin.setVisibility(View.GONE);
            return;
        }

        mWeChatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }

                mHasClick = true;
                logNewUserDialogClick("WECHAT_LOGIN");
                if (!PackageUtil.isWXInstalled(ServiceProvider.getContext())) {
                    AppToastUtil.showToast("微信未安装");
                    return;
                }

                if (!mIsPrivacyChecked) {
                    Activity activity = mPopup.getActivity();
                    if (activity != null) {
                        LoginOneKeyPrivacyDialogHelper.show(activity, new PrivacyDialogListener() {
                            @Override
                            public void onSuccess() {
                                mIsPrivacyChecked = true;
                                mPrivacyCheckbox.setImageResource(R.drawable.checkbox_select);
                                weChatLogin();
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
                weChatLogin();
            }
        });
    }

    /**
     * Starts kwai login. It rejects a concurrent attempt, an offline device or a missing app, then
     * shows the spinner and waits for one of the IKwaiLoginListener callbacks, each of which
     * clears mIsLogining.
     */
    private void kwaiLogin() {
        if (mIsLogining) {
            return;
        }

        if (!NetUtil.isNetworkConnected(ServiceProvider.getContext())) {
            AppToastUtil.showToast("请连接网络后重试");
            return;
        }

        if (!PackageUtil.isPkgInstalledKwai(mPopup.getActivity())) {
            AppToastUtil.showToast(mPopup.getActivity(), "快手未安装");
            return;
        }

        mIsLogining = true;

        showLoadingProgressView();
        // Silent login is requested exactly when the new third-party login switch is off.
        boolean isSilentLogin = !LoginUtil.enableNewThirdLogin();
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("1").setLoginType("KUAISHOU"));
        LoginManager.getInstance().doKwaiLogin(mPopup.getActivity(), isSilentLogin, new IKwaiLoginListener() {
            @Override
            public void onLoginCancel() {
                mIsLogining = false;
                hideLoadingProgressView();
                logLoginTaskEvent(false, "KUAISHOU", "AUTH", "取消登录");
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("81").setErrorMsg("已取消登录"));
                AppToastUtil.showToast("取消登录");
            }

            @Override
            public void onLoginSuccess(String s, String accessToken, String refreshToken, String userId) {
                mIsLogining = false;
                // On success the toast and performance report come first, then the spinner is
                // hidden, the server is notified, the task is logged, and the popup is dismissed
                // with code 4.
                AppToastUtil.showToast("登录成功");
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("4").setLoginType("KUAISHOU"));
                hideLoadingProgressView();
                notifyServerLoginSuccess();
                logLoginTaskEvent(true, "KUAISHOU", "", "");
                mPopup.dismiss(4);
            }

            @Override
            public void onLoginFailed(String state, int errorCode, String errorMessage) {
                mIsLogining = false;
                hideLoadingProgressView();
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("41").setLoginType("KUAISHOU").setIsRealtime(true).setErrorCode(errorCode).setErrorMsg(errorMessage));
                AppToastUtil.showToast("登录失败，请稍后再试");
                logLoginTaskEvent(false, "KUAISHOU", "AUTH", errorMessage);
                Logger.d(TAG, "kwai login error reason:" + errorMessage);
            }

            @Override
            public void onLoginFailed(Throwable error) {
                mIsLogining = false;
                hideLoadingProgressView();
                KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("41").setLoginType("KUAISHOU").setIsRealtime(true).setErrorMsg(error == null ? "" : error.getMessage()));
                // With new third-party login enabled, this overload only resets state and reports
                // performance; it logs no task event and shows no toast.
                if (!LoginUtil.enableNewThirdLogin()) {
                    logLoginTaskEvent(false, "KUAISHOU", "AUTH", error != null ? error.getMessage() : "");
                    AppToastUtil.showToast("登录失败，请稍后再试");
                }
            }
        });
    }

    /**
     * Logs a login task with status 7 on success and 8 on failure. The result message is attached
     * only on failure, which is why success calls pass empty strings; for example, a failed
     * one-key token exchange logs account "PHONE_QUICK" with wrong type "AUTH".
     */
    private void logLoginTaskEvent(boolean isSuccess, String accountType, String loginWrongType, String message) {

        ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
        if (!isSuccess) {
            resultPackage.message = message;
        }
        ConanLogReporter.logTaskEvent(TaskMetaData.obtain()
                .setStatus(isSuccess ? 7 : 8)
                .setElementName("TUBE_LOGIN_OR_SIGNUP")
                .setElementParams(ConanLogExpParam.obtain()
                        .setAccountType(accountType)
                        .setStatusType("LOGIN")
                        .setLoginWrongType(loginWrongType).build())
                .setPageName(ConanLogReporter.getCurrentPageName())
                .setResultPackage(resultPackage));
    }

    /**
     * Click event for a named popup button such as "CLOSE" or "QQ_LOGIN", tagged with the current
     * page and the "NEW_LOGIN" popup type.
     */
    private void logNewUserDialogClick(String button_name) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName(ConanLogReporter.getCurrentPageName())
                .setElementName("TUBE_LOGIN_GUIDE_POPUP_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setButtonName(button_name)
                        .setPopupType("NEW_LOGIN").build()));
    }

    /**
     * Exposure event for the popup itself, sent from onShow.
     */
    private void logNewUserDialogShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setPageName(ConanLogReporter.getCurrentPageName())
                .setElementName("TUBE_LOGIN_GUIDE_POPUP")
                .setElementParams(ConanLogExpParam.obtain()
                        .setPopupType("NEW_LOGIN")
                        .build()));
    }

    /**
     * Tells the backend about a successful login. Both outcomes are ignored, so the login flow
     * neither waits for this request nor reacts to it.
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
     * Runs when the popup's view is created. It binds views and computes one-key support before
     * initClicks and initLoginPosition, and only then starts the phone lookup, whose callbacks
     * overwrite the placeholder listeners and labels those earlier steps set.
     */
    private void onViewCreate(View view) {
        mKwaiLogin = view.findViewById(LoginViewIds.kwai_login_icon);
        mQQLogin = view.findViewById(LoginViewIds.qq_login_icon);
        mWeChatLogin = view.findViewById(LoginViewIds.wechat_login_icon);
        mIconView = view.findViewById(LoginViewIds.icon_kwai);
        mPhoneLoginIcon = view.findViewById(LoginViewIds.phone_icon);
        mFirstLoginText = view.findViewById(LoginViewIds.one_key_phone_login_txt);
        mFirstLoginBtn = view.findViewById(LoginViewIds.one_key_phone_login);
        mSecondLoginBtn = view.findViewById(LoginViewIds.normal_phone_login);
        mCloseView = view.findViewById(LoginViewIds.user_close);
        mPrivacy = view.findViewById(LoginViewIds.privacy);
        mLoginProgressView = view.findViewById(LoginViewIds.one_key_phone_login_progress_bar);
        mPrivacyCheckbox = view.findViewById(LoginViewIds.privacy_checkbox);
        mSecurityPhoneNumber = view.findViewById(LoginViewIds.security_phone_number);

        // Hard-coded true, so one-key support depends only on the operator type that LoginManager
        // reports.
        computeStatusForLogin(true);

        initClicks();

        initLoginPosition();

        // The checkbox listener is attached after the lookup starts; until then a tap on the box
        // changes nothing.
        tryToFetchPhoneInfo();

        initPrivacyCheckBoxListener();
        // The third-party listener is built and registered only when the component exists and
        // enables new third-party login; onDismiss applies the same check before unregistering.
        LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        if (loginComponent != null && loginComponent.enableNewThirdLogin()) {

            try {
                mListener = new IAuthThirdLoginListener() {

                    @Override
                    public void onAuthFailed(String platformJson, Throwable error) {
                        // Each callback parses the platform JSON into a ThirdLoginModel and
                        // returns quietly if parsing yields null.
                        ThirdLoginModel result = Gsons.KWAI_GSON.fromJson(platformJson, ThirdLoginModel.class);
                        if (result == null) {
                            return;
                        }
                        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("21").setLoginType(result.type).setIsRealtime(true).setErrorMsg(error == null ? "" : error.getMessage()));
                        // The task log and toast run on the UI thread; this path does not hide the
                        // spinner itself, so that is left to mRunnable's timeout.
                        Utils.runOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                logLoginTaskEvent(false, result.type, "AUTH", error == null ? "" : error.getMessage());
                                AppToastUtil.showToast("已取消授权");
                            }
                        });
                    }

                    @Override
                    public void onLoginFailed(String platformJson, Throwable error) {
                        ThirdLoginModel result = Gsons.KWAI_GSON.fromJson(platformJson, ThirdLoginModel.class);
                        if (result == null) {
                            return;
                        }
                        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("2").setLoginType(result.type).setErrorMsg(error == null ? "" : error.getMessage()));
                        // A login failure after authorization switches to the phone-login screen,
                        // hands over the parsed model, and closes the popup with code 3.
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                // 切换到手机登录
                                PhoneLoginActivityImpl.launch(ServiceProvider.getContext(), result);
                                mPopup.dismiss(3);
                            }
                        });
                    }

                    @Override
                    public void onLoginSuccess(String platformJson) {
                        ThirdLoginModel result = Gsons.KWAI_GSON.fromJson(platformJson, ThirdLoginModel.class);
                        if (result == null) {
                            return;
                        }
                        // Success is finished on the UI thread by handleThirdLoginSuccess.
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                handleThirdLoginSuccess(result);
                            }
                        });
                    }
                };
            } catch (Throwable t) {
            }
            LoginManager.getInstance().registerThirdLoginEvent(mListener);
        }
    }

    /**
     * Starts QQ auth after the same busy and network checks as kwaiLogin. The outcome arrives
     * later through mListener; only a synchronous throw from doQQAuth is handled here, through
     * handleThirdLoginFailed.
     */
    private void qqLogin() {
        if (mIsLogining) {
            return;
        }

        if (!NetUtil.isNetworkConnected(ServiceProvider.getContext())) {
            AppToastUtil.showToast("请连接网络后重试");
            return;
        }
        mIsLogining = true;

        showLoadingProgressView();
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("1").setLoginType("QQ"));
        try {
            LoginManager.getInstance().doQQAuth(mPopup.getActivity());
        } catch (Throwable t) {
            handleThirdLoginFailed("QQ", t);
        }
    }

    /**
     * Plays an endlessly looping spinner. The listener hides the icon and the first button's text
     * only when the animation actually starts. Each call replaces the earlier listener.
     */
    private void showLoadingProgressView() {
        mLoginProgressView.setRepeatCount(LottieDrawable.INFINITE);
        mLoginProgressView.setAnimation(R.raw.page_loading_dark_anim);
        mLoginProgressView.removeAllAnimatorListeners();
        mLoginProgressView.playAnimation();
        mLoginProgressView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIconView.setVisibility(View.GONE);
                mFirstLoginText.setText("");
                mLoginProgressView.setVisibility(View.VISIBLE);
            }
        });

        // Pairs each spinner start with a three-second mRunnable timeout, which onDismiss removes.
        Utils.runOnUiThreadDelay(mRunnable, 3000);
    }

    /**
     * Decides the final form of the phone button. With one-key support it requests the masked
     * number and arms mDegradeRunnable; without it, it falls back at once, hides the primary
     * button and restyles the secondary button as the only phone button.
     */
    private void tryToFetchPhoneInfo() {
        if (mCanOneKey) {
            initPrivacyText();

            LoginManager.getInstance().doGetSecurityPhone(new IGetSecurityPhoneListener() {
                @Override
                public void onSuccess(int status, String phoneNumber, String token, String code) {
                    mOneKeyStatus = status;
                    mOneKeyPhone = phoneNumber;
                    mOneKeyToken = token;
                    mOneKeyCode = code;
                    dealWithPhoneResult(phoneNumber, token, code);
                }

                @Override
                public void onFailed(String code, String reason) {
                    // Example: a first failure with code "102001" sets failSwitchBefore and
                    // repeats the lookup, which also posts another mDegradeRunnable. A second
                    // "102001", or any other code, goes to the fallback branch.
                    if (Objects.equals(code, "102001") && !failSwitchBefore) {
                        failSwitchBefore = true;
                        tryToFetchPhoneInfo();
                    } else {
                        // The fallback rebinds the phone button, clears mCanOneKey and rebuilds
                        // the agreement text; if mDegradeRunnable fires after this, it sees
                        // mCanOneKey false and binds the same fallback again.
                        degradeQuickPhoneLogin();
                        mCanOneKey = false;
                        initPrivacyText();

                        mOneKeyStatus = 0;
                    }
                }
            });

            Utils.runOnUiThreadDelay(mDegradeRunnable, 1000);
        } else {
            // With no one-key support, the secondary button gets the primary look: a left-to-right
            // gradient with three colour stops, 16 dp corners converted to pixels for the popup's
            // activity, and white text.
            degradeQuickPhoneLogin();
            mFirstLoginBtn.setVisibility(View.GONE);
            GradientDrawable gd = new GradientDrawable();
            gd.setColors(new int[]{Color.parseColor("#FF8F29"), Color.parseColor("#FF882C"), Color.parseColor("#FF603F")});
            gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            gd.setCornerRadius(ViewUtils.dip2px(mPopup.getActivity(), 16));
            mSecondLoginBtn.setBackground(gd);

            mSecondLoginBtn.setText("手机号快捷登录");
            mSecondLoginBtn.setTextColor(Color.parseColor("#FFFFFF"));
            initPrivacyText();
        }
    }

    /**
     * WeChat counterpart of qqLogin, with the same checks and failure handling.
     */
    private void weChatLogin() {
        if (mIsLogining) {
            return;
        }

        if (!NetUtil.isNetworkConnected(ServiceProvider.getContext())) {
            AppToastUtil.showToast("请连接网络后重试");
            return;
        }
        mIsLogining = true;

        showLoadingProgressView();
        KCLogReporter.reportLoginServicePerformance(TubeLoginReportMsg.obtain().setStatus("1").setLoginType("WECHAT"));
        try {
            LoginManager.getInstance().doWeChatAuth(mPopup.getActivity());
        } catch (Throwable t) {
            handleThirdLoginFailed("WECHAT", t);
        }
    }

    /**
     * When the popup is shown, it records the show through LoginTipsShowCountHelper, notifies the
     * visibility notifier, logs the exposure and, if requested, arms the ten-second auto-dismiss.
     */
    @Override
    public void onShow(@NonNull Popup popup) {
        LoginTipsShowCountHelper.saveAdDailyShowCount();
        PopupVisibilityNotifier.notifyPopupCreate(this, popup);

        logNewUserDialogShow();

        if (mNeedAutoDismiss) {
            Utils.runOnUiThreadDelay(mDismissRunnable, 10 * 1000);
        }
    }

    @Override
    public void onDismiss(@NonNull Popup popup, int i) {
        // All three delayed runnables are removed so none of them touches the dismissed views
        // later; the third-party listener is unregistered under the same condition used to
        // register it.
        Utils.removeUiThreadCallbacks(mDegradeRunnable);
        PopupVisibilityNotifier.notifyPopupShowAt(this, popup, i);
        Utils.removeUiThreadCallbacks(mDismissRunnable);
        Utils.removeUiThreadCallbacks(mRunnable);
        LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        if (loginComponent != null && loginComponent.enableNewThirdLogin()) {
            LoginManager.getInstance().unRegisterThirdLoginEvent(mListener);
        }
    }

    /**
     * Entry point: stores the auto-dismiss choice, then builds and shows a non-cancelable popup
     * whose view creation runs onViewCreate.
     */
    public void showDialog(Activity context, boolean needAutoDismiss) {
        mNeedAutoDismiss = needAutoDismiss;
        mPopup = new KwaiDialogBuilder(context, "oldUserLogin")
                .setCanceledOnTouchOutside(false)
                .setOnVisibilityListener(this)
                .setAddToWindow(true)
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                    @Override
                    public int getLayoutId() {
                        return R.layout.ksad_theater_login_tip_one_key_new_dialog;
                    }

                    @Override
                    public void onViewCreated(@NonNull Popup popup, @NonNull View contentView) {
                        super.onViewCreated(popup, contentView);
                        onViewCreate(contentView);
                    }
                }).setOnCheckStateCallback(new PopupInterface.OnCheckStateCallback() {
                    @Override
                    public boolean shouldShow() {
                        // The popup is shown only while the user is not logged in.
                        return !LoginManager.getInstance().isLogin();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * This hook and the three after it only forward a lifecycle stage to PopupVisibilityNotifier,
     * passing this listener, the popup and, where given, the dismiss code.
     */
    @Override
    public void onDiscard(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDestroy(this, popup);
    }

    @Override
    public void onDismissBeforeAnim(Popup popup, int i) {
        PopupVisibilityNotifier.notifyPopupDismissAt(this, popup, i);
    }

    @Override
    public void onPending(Popup p) {
        PopupVisibilityNotifier.notifyPopupDismiss(this, p);
    }

    @Override
    public void onShowAfterAnim(Popup popup) {
        PopupVisibilityNotifier.notifyPopupShow(this, popup);
    }
}
