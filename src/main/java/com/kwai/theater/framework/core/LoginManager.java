/*
 * Holds the app's single record of the signed-in user and sends every login, binding and
 * phone-verification request to the host IHostLoginService obtained from ServiceProvider. On
 * construction the tokens, user id, nickname, avatar and user-info JSON are reloaded from KvUtils,
 * so isLogin reflects the previous session straight away. The KUAISHOU, PHONE and ONE_KEY_PHONE
 * login paths write new values both to these fields and back to KvUtils, then performLoginSuccess
 * records the login type and notifies each registered OnLoginListener through the UI thread.
 * Failures and logout reach the same listeners through performLoginFailed and performLogout.
 * Almost every method first asks PatchProxy whether to handle the call and returns early when it
 * does.
 */
package com.kwai.theater.framework.core;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.azeroth.IHostAzerothService;
import com.kwai.theater.api.host.login.IAuthThirdLoginListener;
import com.kwai.theater.api.host.login.IBindKwaiListener;
import com.kwai.theater.api.host.login.IBindPhoneListener;
import com.kwai.theater.api.host.login.IBindQQListener;
import com.kwai.theater.api.host.login.IBindWechatListener;
import com.kwai.theater.api.host.login.IFetchPhoneTokenListener;
import com.kwai.theater.api.host.login.IGetPhoneInfoListener;
import com.kwai.theater.api.host.login.IGetSecurityPhoneListener;
import com.kwai.theater.api.host.login.IHostLoginService;
import com.kwai.theater.api.host.login.IKwaiH5LoginListener;
import com.kwai.theater.api.host.login.IKwaiLoginBindListener;
import com.kwai.theater.api.host.login.IKwaiLoginListener;
import com.kwai.theater.api.host.login.ILoginSmsListener;
import com.kwai.theater.api.host.login.ILoginUpdateTokenListener;
import com.kwai.theater.api.host.login.IPhoneLoginListener;
import com.kwai.theater.api.host.login.IProfileLoginListener;
import com.kwai.theater.api.host.login.IUnbindKwaiListener;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.login.SnsProfileResponse;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 登录实现
 */
public class LoginManager {

    /**
     * Listeners told about login success, failure and logout. A CopyOnWriteArrayList lets a
     * listener register or unregister while a notification loop is running, because each loop
     * walks a snapshot of the list.
     */
    private List<OnLoginListener> mLoginListeners;
    private IHostLoginService mILogin;

    private String mPassToken;
    private String mServiceToken;
    private String mUserID;
    private String mUserAvatar;
    private String mUserNickName;
    /**
     * 1：男，2：女
     */
    private int mUserGender;
    /**
     * User-info JSON restored from KvUtils. setUserNickName and setUserAvatar merge single keys
     * into it and persist it, but the login paths in this class never rebuild it.
     */
    private String mUserInfoStr;

    /**
     * The three Kwai fields change only through their setters. They are not loaded from KvUtils
     * and not cleared by logout.
     */
    private String mKwaiUserId;
    private String mKwaiServiceToken;
    private String mKwaiStid;
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile LoginManager INSTANCE;
    private String TAG;

    // 一些通用登录的回调接口
    public interface OnLoginListener {
        /**
         * 登录成功返回
         */
        void onLoginSuccess();

        /**
         * 登录失败
         */
        void onLoginFailure(String errMsg);

        void onLogout();
    }

    /**
     * Result of the Kwai auth and H5 code binds. When the host reports a Throwable instead of a
     * code, errorCode is -1 and extraMsg is the throwable's message.
     */
    public interface OnLoginBindListener {
        /**
         * 绑定成功
         */
        void onSuccess();

        /**
         * 绑定失败
         */
        void onFailed(int errorCode, String extraMsg);
    }

    /**
     * Caller-side result of a phone or one-key phone login. onSuccess fires only after the profile
     * step, not after the token step.
     */
    public interface PhoneLoginListener {
        /**
         * 手机号登录/获取用户信息成功
         */
        void onSuccess();

        void onFailed(Throwable e);
    }

    public static LoginManager getInstance() {
        // PatchProxyResult.class is the "not handled" marker; any other value replaces the normal
        // result. The same check opens the other value-returning methods.
        Object result = PatchProxy.apply(null, LoginManager.class, "4");
        if (result != PatchProxyResult.class) {
            return (LoginManager) result;
        }
        // Double-checked locking. The unsynchronized test skips the lock once the instance exists,
        // and the second test inside the lock stops two racing threads from each building one.
        if (INSTANCE == null) {
            synchronized (LoginManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LoginManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private, so instances come only from getInstance. The constructor runs host service start-up
     * and KvUtils reads on whichever thread first calls getInstance.
     */
    private LoginManager() {
        if (PatchProxy.applyVoid(this, LoginManager.class, "3")) {
            return;
        }
        mLoginListeners = new CopyOnWriteArrayList<>();
        TAG = "LoginManager";

        // The Azeroth host service is initialized before the login service is fetched and
        // initialized on the next lines.
        ServiceProvider.getHostService(IHostAzerothService.class).initService();

        mILogin = ServiceProvider.getHostService(IHostLoginService.class);
        mILogin.initService();

        // Restores the last saved session. Gender and the Kwai fields are not read here, so they
        // start out as 0 and null.
        mPassToken = KvUtils.readLoginUserPassToken();
        mServiceToken = KvUtils.readLoginServiceToken();
        mUserID = KvUtils.readLoginUserId();
        mUserAvatar = KvUtils.readLoginUserAvatar();
        mUserNickName = KvUtils.readLoginUserNickName();
        mUserInfoStr = KvUtils.readLoginUserInfo();
    }

    public void init() {
    }

    /**
     * Commits a finished login. loginType is stored so hasLastLogin can test it later.
     * loginExtraInfo is the phone number for PHONE and ONE_KEY_PHONE logins and "" for KUAISHOU.
     */
    public void performLoginSuccess(
            String loginType,
            String passToken,
            String serviceToken,
            String userID,
            String nickName,
            String avatar,
            String loginExtraInfo
    ) {
        // isSupport is tested first, so the argument array is built only when PatchProxy may take
        // the call.
        if (PatchProxy.isSupport(LoginManager.class) && PatchProxy.applyVoid(
                new Object[]{loginType, passToken, serviceToken, userID, nickName, avatar, loginExtraInfo},
                this, LoginManager.class, "7")) {
            return;
        }
        // Persists before updating memory, so a listener that reads KvUtils during its callback
        // already sees the new session.
        KvUtils.writeLoginUserLoginType(loginType);
        KvUtils.writeLoginUserLoginExtraInfo(loginExtraInfo);
        KvUtils.writeLoginUserPassToken(passToken);
        KvUtils.writeLoginServiceToken(serviceToken);
        KvUtils.writeLoginUserId(userID);
        KvUtils.writeLoginUserNickName(nickName);
        KvUtils.writeLoginUserAvatar(avatar);

        mPassToken = passToken;
        mServiceToken = serviceToken;
        mUserID = userID;
        mUserNickName = nickName;
        mUserAvatar = avatar;
        // Each listener is called in its own Utils.runOnUiThread task, not all inside one task.
        for (final OnLoginListener listener : mLoginListeners) {
            if (listener != null) {
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        listener.onLoginSuccess();
                    }
                });
            }
        }
    }

    /**
     * Sends errMsg unchanged to every listener. No stored session data is touched, so an earlier
     * session stays active.
     */
    public void performLoginFailed(String errMsg) {
        if (PatchProxy.applyVoidOneRefs(errMsg, this, LoginManager.class, "10")) {
            return;
        }
        for (final OnLoginListener listener : mLoginListeners) {
            if (listener != null) {
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        listener.onLoginFailure(errMsg);
                    }
                });
            }
        }
    }

    /**
     * Called only by logout, after memory and KvUtils have been cleared, so a listener checking
     * isLogin sees false.
     */
    private void performLogout() {
        if (PatchProxy.applyVoid(this, LoginManager.class, "11")) {
            return;
        }
        for (final OnLoginListener listener : mLoginListeners) {
            if (listener != null) {
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        listener.onLogout();
                    }
                });
            }
        }
    }

    /**
     * Ignores null and duplicates. contains relies on the listener's equals, so an equal listener
     * is not added twice and onLoginSuccess fires once for it.
     */
    public void registerLoginListener(OnLoginListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, LoginManager.class, "5")) {
            return;
        }
        if (listener != null) {
            if (!mLoginListeners.contains(listener)) {
                mLoginListeners.add(listener);
            }
        }
    }

    /**
     * Removing a listener that was never registered does nothing.
     */
    public void unregisterLoginListener(OnLoginListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, LoginManager.class, "6")) {
            return;
        }
        if (listener != null) {
            mLoginListeners.remove(listener);
        }
    }

    /**
     * 注册三方登录 Event（成功或失败）
     */
    public void registerThirdLoginEvent(IAuthThirdLoginListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, LoginManager.class, "8")) {
            return;
        }
        Logger.d("ThirdLoginEvent", " success");
        if (listener == null) {
            return;
        }
        // The listener goes straight to the host. This class keeps no copy, so unregistering needs
        // the same instance.
        mILogin.registerThirdLoginEvent(listener);
    }

    /**
     * 取消回调三方登录 Event（成功或失败）
     */
    public void unRegisterThirdLoginEvent(IAuthThirdLoginListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, LoginManager.class, "9")) {
            return;
        }
        if (listener == null) {
            return;
        }
        Logger.d("ThirdLoginEvent", " failed");
        // Null is rejected before logging, so only a real unregister is logged, unlike
        // registerThirdLoginEvent, which logs before its null check.
        mILogin.unRegisterThirdLoginEvent(listener);
    }

    /**
     * 本地数据清理
     */
    private void resetData() {
        // Clears only the in-memory session. Gender, user-info JSON and the Kwai fields are left
        // as they are.
        mPassToken = "";
        mServiceToken = "";
        mUserID = "";
        mUserAvatar = "";
        mUserNickName = "";
    }

    /**
     * 登录入口~退出登录
     */
    public void logout() {
        if (PatchProxy.applyVoid(this, LoginManager.class, "35")) {
            return;
        }
        // The host is logged out before local state is cleared.
        mILogin.doLogout();
        // Copies the current nickname and avatar into the last-login keys before they are blanked
        // below. Reversing the order would save "" and make hasLastLogin return false.
        KvUtils.writeLastLoginUserNickName(KvUtils.readLoginUserNickName());
        KvUtils.writeLastLoginUserAvatar(KvUtils.readLoginUserAvatar());

        // The login type and extra info are not cleared, so hasLastLogin can still tell which
        // method the last user chose.
        KvUtils.writeLoginUserId("");
        KvUtils.writeLoginUserPassToken("");
        KvUtils.writeLoginServiceToken("");
        KvUtils.writeLoginUserNickName("");
        KvUtils.writeLoginUserAvatar("");
        // Memory is cleared after KvUtils and before listeners are told, so isLogin is false by
        // the time any onLogout runs.
        resetData();
        performLogout();
    }

    /**
     * 快手登录，autoRegister 为 false 时不自动注册
     */
    public void doKwaiLogin(final Activity activity, final boolean autoRegister, final IKwaiLoginListener loginListener) {
        if (PatchProxy.applyVoidObjectBooleanObject(LoginManager.class, "32", this, activity, autoRegister, loginListener)) {
            return;
        }
        // Background is disabled for the login. Each callback of kwaiListener below turns it back
        // on.
        AppFlavor.disableBackground(true);
        // Wraps the caller's listener: every outcome is sent both to loginListener, when present,
        // and to the registered OnLoginListeners.
        final IKwaiLoginListener kwaiListener = new IKwaiLoginListener() {
            @Override
            public void onLoginCancel() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                Logger.d("LoginManager", "kwai login cancel");
                if (loginListener != null) {
                    loginListener.onLoginCancel();
                }
                // A cancel reaches the OnLoginListeners as a failure carrying a fixed message.
                performLoginFailed("用户取消登录");

                AppFlavor.disableBackground(false);
            }

            @Override
            public void onLoginFailed(Throwable e) {
                if (PatchProxy.applyVoidOneRefs(e, this, getClass(), "3")) {
                    return;
                }
                Logger.d("LoginManager", "kwai login request userinfo fail, reason:" + e.getMessage());
                if (loginListener != null) {
                    loginListener.onLoginFailed(e);
                }
                performLoginFailed(e.getMessage());

                AppFlavor.disableBackground(false);
            }

            @Override
            public void onLoginSuccess(final String passToken,
                                       final String serviceToken,
                                       final String userID,
                                       final String snsProfileJson) {
                if (PatchProxy.applyVoidFourRefs(passToken, serviceToken, userID, snsProfileJson, this,
                        getClass(), "2")) {
                    return;
                }
                Logger.d("LoginManager", "kwai login request userinfo success");
                // Tokens and user id are saved as soon as the host reports them, before the
                // profile request below. If that request fails, listeners hear a failure while
                // these saved values remain.
                mPassToken = passToken;
                KvUtils.writeLoginUserPassToken(mPassToken);
                mServiceToken = serviceToken;
                KvUtils.writeLoginServiceToken(mServiceToken);
                mUserID = userID;
                //取到userId,存本地
                KvUtils.writeLoginUserId(mUserID);

                // Gson returns null for a null or empty string, which fails the instanceof test
                // below, so the avatar and nickname are then left unchanged.
                Gson gson = new Gson();
                Object profileJsonObject = gson.fromJson(snsProfileJson,
                        new TypeToken<SnsProfileResponse>() {
                        }.getType());

                // The SNS profile gives a first avatar and nickname. The profile request below
                // replaces them when it succeeds.
                if (profileJsonObject instanceof SnsProfileResponse) {
                    SnsProfileResponse snsProfileResponse = (SnsProfileResponse) profileJsonObject;
                    mUserAvatar = snsProfileResponse.getIcon();
                    KvUtils.writeLoginUserAvatar(mUserAvatar);

                    mUserNickName = snsProfileResponse.name;
                    KvUtils.writeLoginUserNickName(mUserNickName);
                }
                // getUserProfile reports its result through the callback. The catch covers only a
                // throw during the call itself and still counts the login as successful with the
                // SNS values.
                try {
                    getUserProfile(new IProfileLoginListener() {
                        @Override
                        public void onProfileSuccess(String nickName, String avatarUrl) {
                            if (PatchProxy.applyVoidTwoRefs(nickName, avatarUrl, this, getClass(), "1")) {
                                return;
                            }
                            // The profile result wins over the SNS profile. The caller still
                            // receives the original snsProfileJson, not the newer nickname and
                            // avatar.
                            mUserAvatar = avatarUrl;
                            KvUtils.writeLoginUserAvatar(mUserAvatar);
                            mUserNickName = nickName;
                            KvUtils.writeLoginUserNickName(mUserNickName);
                            if (loginListener != null) {
                                loginListener.onLoginSuccess(passToken, serviceToken, userID, snsProfileJson);
                            }
                            // The fields are passed because they hold the values just saved, which
                            // match the callback arguments except for nickname and avatar.
                            performLoginSuccess("KUAISHOU", mPassToken, mServiceToken, mUserID,
                                    mUserNickName, mUserAvatar, "");
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            if (PatchProxy.applyVoidOneRefs(e, this, getClass(), "2")) {
                                return;
                            }
                            if (loginListener != null) {
                                loginListener.onLoginFailed(e);
                            }
                            performLoginFailed(e.getMessage());
                        }
                    });
                } catch (Throwable e) {
                    if (loginListener != null) {
                        loginListener.onLoginSuccess(passToken, serviceToken, userID, snsProfileJson);
                    }
                    performLoginSuccess("KUAISHOU", mPassToken, mServiceToken, mUserID,
                            mUserNickName, mUserAvatar, "");
                }
                // Runs as soon as getUserProfile returns, whether or not its callback has fired
                // yet.
                AppFlavor.disableBackground(false);
            }

            @Override
            public void onLoginFailed(String state, int errorCode, String errorMessage) {
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "4", this, state, errorCode, errorMessage)) {
                    return;
                }
                Logger.d("LoginManager", "kwai login fail, reason:" + errorMessage);
                if (loginListener != null) {
                    loginListener.onLoginFailed(state, errorCode, errorMessage);
                }
                performLoginFailed(errorMessage);

                AppFlavor.disableBackground(false);
            }
        };
        // autoRegister picks between two host entry points with the same callback. false uses the
        // variant that does not register a new account.
        if (autoRegister) {
            mILogin.doKwaiLogin(activity, kwaiListener);
        } else {
            mILogin.doKwaiLoginWithoutAutoRegister(activity, kwaiListener);
        }
    }

    public void doKwaiUnbind(final IUnbindKwaiListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, LoginManager.class, "31")) {
            return;
        }
        mILogin.doKwaiUnbind(listener);
    }

    public void doKwaiH5Login(Activity activity, final IKwaiH5LoginListener listener) {
        if (PatchProxy.applyVoidTwoRefs(activity, listener, this, LoginManager.class, "33")) {
            return;
        }
        IKwaiH5LoginListener kwaiH5LoginListener = new IKwaiH5LoginListener() {
            @Override
            public void onLoginSuccess(String passToken, String serviceToken, String userID, String snsProfileJson) {
            }

            @Override
            public void onLoginCancel() {
            }

            @Override
            public void onLoginFailed(String state, int errorCode, String errorMessage) {
            }

            @Override
            public void onLoginFailed(Throwable e) {
            }
        };
        mILogin.doKwaiH5Login(activity, kwaiH5LoginListener);
    }

    /**
     * 更新passToken
     */
    public void updatePassToken() {
        if (PatchProxy.applyVoid(this, LoginManager.class, "34")) {
            return;
        }
        mILogin.updatePassToken(new ILoginUpdateTokenListener() {
            @Override
            public void onSuccess(String passToken) {
                if (PatchProxy.applyVoidOneRefs(passToken, this, getClass(), "1")) {
                    return;
                }
                // Only success replaces the token. On failure the old mPassToken stays in memory
                // and in KvUtils.
                mPassToken = passToken;
                KvUtils.writeLoginUserPassToken(mPassToken);
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }

    public void doWeChatAuth(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, LoginManager.class, "30")) {
            return;
        }
        // Background is disabled before the host starts WeChat auth. This method gets no result
        // back; it returns once the host call does.
        AppFlavor.disableBackground(true);
        mILogin.doWXAuth(activity);
    }

    /**
     * 快手授权绑定
     */
    public void doKwaiAuth(final Activity activity, final OnLoginBindListener listener) {
        if (PatchProxy.applyVoidTwoRefs(activity, listener, this, LoginManager.class, "20")) {
            return;
        }
        AppFlavor.disableBackground(true);
        // Every terminal callback below turns background back on, whether the bind succeeds or
        // fails.
        mILogin.doeKwaiLoginBind(activity, new IKwaiLoginBindListener() {

            @Override
            public void onSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                if (listener != null) {
                    listener.onSuccess();
                }

                AppFlavor.disableBackground(false);
            }

            @Override
            public void onFailed(int authType, String extraMsg) {
                if (PatchProxy.applyVoidIntObject(getClass(), "2", this, authType, extraMsg)) {
                    return;
                }
                if (listener != null) {
                    listener.onFailed(authType, extraMsg);
                }

                AppFlavor.disableBackground(false);
            }

            @Override
            public void onFailed(Throwable e) {
                if (PatchProxy.applyVoidOneRefs(e, this, getClass(), "3")) {
                    return;
                }
                if (listener != null) {
                    // A Throwable becomes error code -1 with its message, so the caller sees one
                    // failure shape for both kinds of failure.
                    listener.onFailed(-1, e.getMessage());
                }

                AppFlavor.disableBackground(false);
            }
        });
    }

    /**
     * 微信授权绑定
     */
    public void bindWeChat(String code, IBindWechatListener listener) {
        if (PatchProxy.applyVoidTwoRefs(code, listener, this, LoginManager.class, "18")) {
            return;
        }
        mILogin.doWeChatBind(code, listener);
    }

    public void bindKwai(String code, IBindKwaiListener listener) {
        if (PatchProxy.applyVoidTwoRefs(code, listener, this, LoginManager.class, "19")) {
            return;
        }
        mILogin.doKwaiBind(code, listener);
    }

    /**
     * 快手授权H5授权绑定
     */
    public void doKwaiCodeBind(final String code, final OnLoginBindListener listener) {
        if (PatchProxy.applyVoidTwoRefs(code, listener, this, LoginManager.class, "22")) {
            return;
        }
        // Same result mapping as doKwaiAuth, but background is neither disabled nor restored here.
        mILogin.doKwaiLoginH5CodeBind(code, new IKwaiLoginBindListener() {
            @Override
            public void onSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailed(int authType, String extraMsg) {
                if (PatchProxy.applyVoidIntObject(getClass(), "2", this, authType, extraMsg)) {
                    return;
                }
                if (listener != null) {
                    listener.onFailed(authType, extraMsg);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                if (PatchProxy.applyVoidOneRefs(e, this, getClass(), "3")) {
                    return;
                }
                if (listener != null) {
                    listener.onFailed(-1, e.getMessage());
                }
            }
        });
    }

    /**
     * 获取手机号信息
     */
    public void getPhoneInfo(final IGetPhoneInfoListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, LoginManager.class, "21")) {
            return;
        }
        mILogin.getBoundPhone(listener);
    }

    /**
     * 绑定手机号
     *
     * @param code     手机code
     */
    public void bindPhone(String phone,
                          final String code,
                          final IBindPhoneListener listener) {
        if (PatchProxy.applyVoidThreeRefs(phone, code, listener, this, LoginManager.class, "25")) {
            return;
        }
        mILogin.bindPhone(phone, code, listener);
    }

    /**
     * 发送登录验证码
     */
    public void sendLoginSmsCode(final String phone, final ILoginSmsListener listener) {
        if (PatchProxy.applyVoidTwoRefs(phone, listener, this, LoginManager.class, "23")) {
            return;
        }

        mILogin.sendLoginSmsCode(phone, listener);
    }

    /**
     * 发送绑定手机验证码
     */
    public void sendBindPhoneSmsCode(final String phone, final ILoginSmsListener listener) {
        if (PatchProxy.applyVoidTwoRefs(phone, listener, this, LoginManager.class, "24")) {
            return;
        }
        mILogin.sendBindPhoneSmsCode(phone, listener);
    }

    public void doQQAuth(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, LoginManager.class, "28")) {
            return;
        }
        AppFlavor.disableBackground(true);
        mILogin.doQQAuth(activity);
    }

    public void bindQQ(String code, IBindQQListener qqListener) {
        if (PatchProxy.applyVoidTwoRefs(code, qqListener, this, LoginManager.class, "17")) {
            return;
        }

        mILogin.doQQBind(code, qqListener);
    }

    /**
     * 获取手机号 token
     */
    public void doFetchPhoneToken(int source, String userToken, String devInfo, IFetchPhoneTokenListener listener) {
        if (PatchProxy.isSupport(LoginManager.class)
                && PatchProxy.applyVoidFourRefs(source, userToken, devInfo, listener, this, LoginManager.class, "15")) {
            return;
        }
        mILogin.doFetchPhoneToken(source, userToken, devInfo, listener);
    }

    /**
     * 获取获取脱敏手机号信息
     *
     * @param listener 获取完手机号信息回调
     */
    public void doGetSecurityPhone(final IGetSecurityPhoneListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, LoginManager.class, "14")) {
            return;
        }
        mILogin.doGetSecurityPhone(listener);
    }

    public boolean hasLastLogin() {
        Object result = PatchProxy.apply(this, LoginManager.class, "13");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // 判断登录用户信息完整
        boolean hasLoginData = !TextUtils.isEmpty(KvUtils.getLastLoginUserAvatar())
                && !TextUtils.isEmpty(KvUtils.readLastLoginUserNickName())
                && !TextUtils.isEmpty(KvUtils.readLoginUserLoginType());
        // The emptiness check also keeps a null login type out of the switch below, where
        // switching on a null String would throw.
        if (!hasLoginData) {
            return false;
        }

        boolean hasLogin = false;
        // Offers the last login again only when its method is still usable. Phone logins always
        // count; QQ, WECHAT and KUAISHOU need their app installed. Example: the last type was
        // WECHAT and WeChat has been uninstalled, so the result is false.
        switch (KvUtils.readLoginUserLoginType()) {
            case "PHONE":
            case "ONE_KEY_PHONE":
                hasLogin = true;
                break;
            case "QQ":
                hasLogin = PackageUtil.isQQInstalled(AppEnv.getAppContext());
                break;
            case "WECHAT":
                hasLogin = PackageUtil.isWXInstalled(AppEnv.getAppContext());
                break;
            case "KUAISHOU":
                hasLogin = PackageUtil.isPkgInstalledKwai(AppEnv.getAppContext());
                break;
            // Any other stored type, including one this switch does not know, gives false.
            default:
                break;
        }
        return hasLogin;
    }

    /**
     * 检查登录状态
     */
    public boolean isLogin() {
        Object result = PatchProxy.apply(this, LoginManager.class, "12");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Needs both a user id and a pass token; the service token is not checked. After logout
        // both are "", so the result is false.
        return !TextUtils.isEmpty(mUserID) && !TextUtils.isEmpty(mPassToken);
    }

    public String getPassToken() {
        return mPassToken;
    }

    public void setKwaiUserId(String kwaiUserId) {
        this.mKwaiUserId = kwaiUserId;
    }

    public void setKwaiServiceToken(String kwaiServiceToken) {
        this.mKwaiServiceToken = kwaiServiceToken;
    }

    public void setKwaiStid(String kwaiStid) {
        this.mKwaiStid = kwaiStid;
    }

    public String getKwaiUserId() {
        return mKwaiUserId;
    }

    public String getKwaiServiceToken() {
        return mKwaiServiceToken;
    }

    public String getKwaiStid() {
        return mKwaiStid;
    }

    public String getUserID() {
        return mUserID;
    }

    /**
     * The signed-in user's id as the app's services know it (a danmaku's author id, the keys the
     * welfare entries are stored under): the user id of the login, for every way of signing in.
     */
    public String getUnionId() {
        return mUserID;
    }

    public String getServiceToken() {
        return mServiceToken;
    }

    public String getUserNickName() {
        return mUserNickName;
    }

    public @NonNull
    String getUserGender() {
        // Any value other than 1 or 2, including the default 0 before setUserGender is called,
        // maps to the unknown label. The result is never null.
        switch (mUserGender) {
            case 1:
                return "男";
            case 2:
                return "女";
            default:
                return "未知";
        }
    }

    /**
     * Kept in memory only. It is not written to KvUtils and is not restored by the constructor.
     */
    public void setUserGender(int userGender) {
        this.mUserGender = userGender;
    }

    public String getUserAvatar() {
        return mUserAvatar;
    }

    public void setUserNickName(@NonNull String userNickName) {
        if (PatchProxy.applyVoidOneRefs(userNickName, this, LoginManager.class, "2")) {
            return;
        }
        mUserNickName = userNickName;
        // Merges the new nickname into the user-info JSON and persists it. Example:
        // {"nickName":"a","avatar":"x"} becomes {"nickName":"b","avatar":"x"}. If mUserInfoStr is
        // null or not a JSON object, the JSONObject constructor throws, and only the field above
        // changes.
        try {
            JSONObject jsonObject = new JSONObject(mUserInfoStr);
            jsonObject.put("nickName", mUserNickName);
            mUserInfoStr = jsonObject.toString();
            KvUtils.writeLoginUserInfo(mUserInfoStr);
        } catch (Throwable ignored) {
        }
    }

    @NonNull
    public String getUserInfoStr() {
        return mUserInfoStr;
    }

    /**
     * Replaces the in-memory JSON only. It is written to KvUtils the next time setUserNickName or
     * setUserAvatar succeeds.
     */
    public void setUserInfoStr(@NonNull String userInfoStr) {
        this.mUserInfoStr = userInfoStr;
    }

    public void setUserAvatar(@NonNull String userAvatar) {
        if (PatchProxy.applyVoidOneRefs(userAvatar, this, LoginManager.class, "1")) {
            return;
        }
        mUserAvatar = userAvatar;
        try {
            JSONObject jsonObject = new JSONObject(mUserInfoStr);
            jsonObject.put("avatar", mUserAvatar);
            mUserInfoStr = jsonObject.toString();
            KvUtils.writeLoginUserInfo(mUserInfoStr);
        } catch (Throwable ignored) {
        }
    }

    public void mobileQuickLogin(final String mobile, final int operatorType, String token, String accessCode, final PhoneLoginListener listener) {
        if (PatchProxy.isSupport(LoginManager.class) && PatchProxy.applyVoid(
                new Object[]{mobile, Integer.valueOf(operatorType), token, accessCode, listener},
                this, LoginManager.class, "29")) {
            return;
        }
        // mobile is not sent to the host; it is used only as the login extra info stored on
        // success. The host is expected to call onLoginSuccess before onProfileSuccess, because
        // the profile step reports the tokens saved by the login step.
        mILogin.mobileQuickLogin(operatorType, token, accessCode, new IPhoneLoginListener() {
            @Override
            public void onFailed(Throwable throwable) {
                if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "3")) {
                    return;
                }
                // The caller's listener is posted to the UI thread, while performLoginFailed below
                // schedules the OnLoginListeners separately.
                if (null != listener) {
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            listener.onFailed(throwable);
                        }
                    });
                }
                performLoginFailed(throwable.getMessage());
                Logger.d("LoginManager", "phone login request userinfo fail, reason:" + throwable.getMessage());
            }

            @Override
            public void onLoginSuccess(String passToken, String serviceToken, String userID) {
                if (PatchProxy.applyVoidThreeRefs(passToken, serviceToken, userID, this, getClass(), "1")) {
                    return;
                }
                // Saves the tokens only. Nothing is reported until onProfileSuccess arrives.
                mPassToken = passToken;
                KvUtils.writeLoginUserPassToken(mPassToken);
                mServiceToken = serviceToken;
                KvUtils.writeLoginServiceToken(mServiceToken);
                mUserID = userID;
                //取到userId,存本地
                KvUtils.writeLoginUserId(mUserID);
            }

            @Override
            public void onProfileSuccess(String nickName, String avatarUrl) {
                if (PatchProxy.applyVoidTwoRefs(nickName, avatarUrl, this, getClass(), "2")) {
                    return;
                }
                // Profile values are saved before anyone is notified, so both the caller and the
                // OnLoginListeners read the new nickname and avatar.
                mUserNickName = nickName;
                KvUtils.writeLoginUserNickName(mUserNickName);
                mUserAvatar = avatarUrl;
                KvUtils.writeLoginUserAvatar(mUserAvatar);
                if (null != listener) {
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            listener.onSuccess();
                        }
                    });
                }
                // Writes the tokens a second time along with the ONE_KEY_PHONE type, which
                // hasLastLogin always treats as still usable.
                performLoginSuccess("ONE_KEY_PHONE", mPassToken, mServiceToken, mUserID,
                        mUserNickName, mUserAvatar, mobile);
            }
        });
    }

    public int getOperatorType() {
        Object result = PatchProxy.apply(this, LoginManager.class, "16");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // The host's value is passed through unchanged.
        return mILogin.getOperatorType();
    }

    public void getUserProfile(final IProfileLoginListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, LoginManager.class, "26")) {
            return;
        }
        // The host answers through the listener; this class stores nothing from it. doKwaiLogin
        // stores the result itself.
        mILogin.doGetUserProfile(listener);
    }

    public void bindPhoneLogin(final String phone, String code, final PhoneLoginListener listener) {
        if (PatchProxy.applyVoidThreeRefs(phone, code, listener, this, LoginManager.class, "27")) {
            return;
        }
        // Same two-step token-then-profile flow as mobileQuickLogin, but the caller gets code and
        // phone sent to the host, and the PHONE login type is stored.
        mILogin.doPhoneLogin(phone, code, new IPhoneLoginListener() {
            @Override
            public void onFailed(Throwable throwable) {
                if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "3")) {
                    return;
                }
                if (null != listener) {
                    // Unlike mobileQuickLogin, the caller's listener runs directly on whichever
                    // thread the host uses for this callback.
                    listener.onFailed(throwable);
                }
                performLoginFailed(throwable.getMessage());
                Logger.d("LoginManager", "phone login request userinfo fail, reason:" + throwable.getMessage());
            }

            @Override
            public void onLoginSuccess(String passToken, String serviceToken, String userID) {
                if (PatchProxy.applyVoidThreeRefs(passToken, serviceToken, userID, this, getClass(), "1")) {
                    return;
                }
                mPassToken = passToken;
                KvUtils.writeLoginUserPassToken(mPassToken);
                mServiceToken = serviceToken;
                KvUtils.writeLoginServiceToken(mServiceToken);
                mUserID = userID;
                //取到userId,存本地
                KvUtils.writeLoginUserId(mUserID);
            }

            @Override
            public void onProfileSuccess(String nickName, String avatarUrl) {
                if (PatchProxy.applyVoidTwoRefs(nickName, avatarUrl, this, getClass(), "2")) {
                    return;
                }
                mUserNickName = nickName;
                KvUtils.writeLoginUserNickName(mUserNickName);
                mUserAvatar = avatarUrl;
                KvUtils.writeLoginUserAvatar(mUserAvatar);
                if (null != listener) {
                    listener.onSuccess();
                }
                // phone becomes the login extra info, matching mobile in the one-key path.
                performLoginSuccess("PHONE", mPassToken, mServiceToken, mUserID,
                        mUserNickName, mUserAvatar, phone);
            }
        });
    }
}
