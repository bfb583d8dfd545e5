/*
 * Implements the host login service as one process-wide object that turns host requests into calls
 * on the passport, KwaiAuthAPI and one-key phone libraries, and reports each outcome back through
 * the listener the caller passes. setUp registers the instance with HostServiceManager, and
 * initService sets up the libraries once, guarded by an atomic flag. The Kwai flows first get an
 * authorization code from KwaiAuthAPI and then trade that code with the passport service for a
 * login or a binding. The phone flows log in with an SMS code or a one-key token and then fetch
 * the user profile before success is reported. Each method and callback starts with a PatchProxy
 * check that can take over the call and skip the body. Shared state is limited to the log tag, the
 * init flag and a Gson instance that serializes failure notices sent to ThirdLoginManager.
 */
package com.kwai.theater.api.component.login;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import cn.com.chinatelecom.account.api.CtAuth;

import com.google.gson.Gson;
import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.auth.ILoginListener;
import com.kwai.auth.KwaiAuthAPI;
import com.kwai.auth.common.InternalResponse;
import com.kwai.auth.login.kwailogin.KwaiAuthRequest;
import com.kwai.middleware.azeroth.network.AzerothResponseException;
import com.kwai.middleware.azeroth.utils.Utils;
import com.kwai.middleware.login.base.ResponseCallback;
import com.kwai.middleware.login.model.BindResponse;
import com.kwai.middleware.login.model.EmptyResponse;
import com.kwai.middleware.login.model.LoginInfo;
import com.kwai.middleware.login.model.UnBindResponse;
import com.kwai.middleware.login.model.UserProfile;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.login.process.OneKeyGetPhoneProcessor;
import com.kwai.theater.api.component.login.process.OneKeyGetTokenProcessor;
import com.kwai.theater.api.component.login.proxy.DynamicReplaceManifestHolderHelper;
import com.kwai.theater.api.component.login.sns.phone.OperatorUtils;
import com.kwai.theater.api.component.login.sso.activity.TencentSSOActivity;
import com.kwai.theater.api.component.login.sso.activity.WeChatSSOActivity;
import com.kwai.theater.api.component.login.sso.manager.ThirdLoginManager;
import com.kwai.theater.api.component.login.sso.model.ThirdLoginInfo;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.core.util.SafeRunnable;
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
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.api.service.HostServiceManager;
import com.unicom.online.account.shield.UniAccountHelper;
import com.velbeno.passport.PassportManager;
import com.velbeno.passport.azeroth.PassportAzerothManager;
import com.velbeno.passport.model.BoundPhoneResponse;
import com.velbeno.passport.model.UserProfileResponse;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class LoginServiceManager implements IHostLoginService {
    /**
     * Log tag for most log lines here. It is assigned in the constructor rather than declared
     * constant, and a few lines log under their own tags instead.
     */
    private String TAG;

    /**
     * Records whether initService has already run. getAndSet makes the check and the marking one
     * atomic step, so two threads calling at once still set up the libraries only once.
     */
    private AtomicBoolean mHasInit;
    /**
     * Used only to turn ThirdLoginInfo objects into the JSON strings handed to ThirdLoginManager
     * when the Kwai login path fails.
     */
    private Gson mGson;

    /**
     * Lazy holder: sInstance is built the first time Holder is touched, which is the first
     * getInstance call that gets past the proxy check. JVM class initialization runs that
     * construction once, with no explicit locking.
     */
    public static final class Holder {
        private static final LoginServiceManager sInstance = new LoginServiceManager();

        private Holder() {}
    }

    /**
     * Returns the shared instance unless the proxy supplies a different object.
     */
    public static LoginServiceManager getInstance() {
        // PatchProxy.apply returns PatchProxyResult.class itself as the marker for "not handled".
        // Any other value is cast and returned in place of the normal result.
        Object result = PatchProxy.apply(null, LoginServiceManager.class, "3");
        if (result != PatchProxyResult.class) {
            return (LoginServiceManager) result;
        }
        return Holder.sInstance;
    }

    /**
     * Private, so the Holder instance is the only one this class creates.
     */
    private LoginServiceManager() {
        // applyVoid returns true when the proxy has handled the call. The body is then skipped
        // entirely, and every void method below follows the same pattern.
        if (PatchProxy.applyVoid(this, LoginServiceManager.class, "1")) {
            return;
        }
        this.TAG = "LoginServiceManager";
        this.mHasInit = new AtomicBoolean();
        this.mGson = new Gson();
    }

    /**
     * The annotation ties this method to HostServiceManager's initHostService step. It registers
     * the singleton under the IHostLoginService interface so host code can look it up by that
     * type.
     */
    @InvokeBy(invokerClass = HostServiceManager.class, methodId = "initHostService")
    public static void setUp() {
        if (PatchProxy.applyVoid(null, LoginServiceManager.class, "2")) {
            return;
        }
        HostServiceManager.setUpService(IHostLoginService.class, getInstance());
    }

    @Override
    public void initService() {
        if (PatchProxy.applyVoid(this, LoginServiceManager.class, "4")) {
            return;
        }
        // The flag is set before any library is touched. If a step below throws, the exception
        // reaches the caller with the flag already true, and later calls return here without
        // retrying.
        if (this.mHasInit.getAndSet(true)) {
            return;
        }
        // The passport setup comes first, then KwaiAuthAPI, UniAccountHelper and CtAuth. The last
        // three each take the application object from HostServerProvider.
        PassportAzerothManager.getInstance().init(new PassportAzerothInitConfigImpl());
        PassportManager.getInstance().init(new PassportInitConfigImpl());
        KwaiAuthAPI.init(HostServerProvider.getApplication());
        UniAccountHelper.getInstance().init(HostServerProvider.getApplication(), "YOUR_UNICOM_APP_ID", false);
        UniAccountHelper.getInstance().setUseCacheFlag(false);
        CtAuth.getInstance().init(HostServerProvider.getApplication(), "YOUR_CT_APP_ID", "YOUR_CT_APP_SECRET", null);
    }

    @Override
    public void doeKwaiLoginBind(Activity activity, final IKwaiLoginBindListener listener) {
        if (PatchProxy.applyVoidTwoRefs(activity, listener, this, LoginServiceManager.class, "5")) {
            return;
        }
        try {
            // Asks for an authorization code with login type 1 and the two app identifiers, the
            // same request doKwaiLogin builds. doKwaiH5Login uses login type 2 and no platform
            // array.
            KwaiAuthRequest request = new KwaiAuthRequest.Builder().setState("LoginServiceManager").setAuthMode("code").setLoginType(1).setPlatformArray(new String[]{"kwai_app", "nebula_app"}).build();
            // sendRequest returns before the user finishes, and the result arrives later through
            // one of the three ILoginListener callbacks.
            KwaiAuthAPI.getInstance().sendRequest(activity, request, new ILoginListener() {
                @Override
                public void onCancel() {
                    if (PatchProxy.applyVoid(this, getClass(), "3")) {
                        return;
                    }
                    Logger.d(LoginServiceManager.this.TAG, "kwai login cancel");
                    IKwaiLoginBindListener iKwaiLoginBindListener = listener;
                    if (iKwaiLoginBindListener != null) {
                        // Cancellation is reported as an ordinary failure with code -1, because
                        // this listener has no separate cancel callback.
                        iKwaiLoginBindListener.onFailed(-1, "kwai login cancel");
                    }
                }

                @Override
                public void onFailed(String errorCode, int authMsg, String authCode) {
                    if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, errorCode, authMsg, authCode)) {
                        return;
                    }
                    // The SDK's parameters are forwarded as-is. The int goes out as the listener's
                    // code and the last string as its message, matching the order in the log
                    // line.
                    Logger.d(LoginServiceManager.this.TAG, "kwai login fail, errorCode:" + authMsg + "reason:" + authCode);
                    IKwaiLoginBindListener iKwaiLoginBindListener = listener;
                    if (iKwaiLoginBindListener != null) {
                        iKwaiLoginBindListener.onFailed(authMsg, authCode);
                    }
                }

                @Override
                public void onSuccess(@NonNull InternalResponse response) {
                    if (PatchProxy.applyVoidOneRefs(response, this, getClass(), "1")) {
                        return;
                    }
                    // A success without a code cannot be exchanged for a binding, so it is
                    // reported as failure -1. doKwaiLogin treats the same case as a cancel
                    // instead.
                    if (response.getCode() == null) {
                        Logger.d(LoginServiceManager.this.TAG, "kwai login success, but code is null");
                        IKwaiLoginBindListener iKwaiLoginBindListener = listener;
                        if (iKwaiLoginBindListener != null) {
                            iKwaiLoginBindListener.onFailed(-1, "kwai login fail");
                            return;
                        }
                        return;
                    }
                    // Second step: the authorization code goes to bindSnsCode under the same sns
                    // key that doKwaiBind uses.
                    PassportManager.getInstance().getPassportApiService().bindSnsCode("playlet_kuaishou", response.getCode(), new ResponseCallback<BindResponse>() {
                        @Override
                        public void onFailed(Throwable throwable) {
                            if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "2")) {
                                return;
                            }
                            Logger.d(LoginServiceManager.this.TAG, "bind fail, reason:" + throwable.getMessage());
                            // Server errors keep their own code and message. Any other throwable
                            // becomes -1 with its message; for example, an IOException reading
                            // "timeout" is reported as (-1, "timeout").
                            if (throwable instanceof AzerothResponseException) {
                                AzerothResponseException azerothResponseException = (AzerothResponseException) throwable;
                                listener.onFailed(azerothResponseException.mErrorCode, azerothResponseException.mErrorMessage);
                                return;
                            }
                            listener.onFailed(-1, throwable.getMessage());
                        }

                        @Override
                        public void onSuccess(BindResponse bindResponse) {
                            if (PatchProxy.applyVoidOneRefs(bindResponse, this, getClass(), "1")) {
                                return;
                            }
                            Logger.d(LoginServiceManager.this.TAG, "bind success");
                            IKwaiLoginBindListener iKwaiLoginBindListener2 = listener;
                            if (iKwaiLoginBindListener2 != null) {
                                iKwaiLoginBindListener2.onSuccess();
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // This catch only covers exceptions thrown while building or sending the request.
            // Failures that arrive later come through the callbacks, not here.
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed(-1, "kwai login fail");
            }
        }
    }

    @Override
    public void getBoundPhone(final IGetPhoneInfoListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, LoginServiceManager.class, "6")) {
            return;
        }
        try {
            PassportManager.getInstance().getPassportApiService().getBoundPhone(new ResponseCallback<BoundPhoneResponse>() {
                @Override
                public void onFailed(Throwable throwable) {
                    if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "2")) {
                        return;
                    }
                    IGetPhoneInfoListener iGetPhoneInfoListener = listener;
                    if (iGetPhoneInfoListener != null) {
                        // Asynchronous failures use -2, while an exception thrown by the call
                        // itself (the catch below) uses -1, so the caller can tell the two apart.
                        iGetPhoneInfoListener.onFailed(-2, throwable.getMessage());
                    }
                }

                @Override
                public void onSuccess(BoundPhoneResponse boundPhoneResponse) {
                    if (PatchProxy.applyVoidOneRefs(boundPhoneResponse, this, getClass(), "1")) {
                        return;
                    }
                    IGetPhoneInfoListener iGetPhoneInfoListener = listener;
                    if (iGetPhoneInfoListener != null) {
                        iGetPhoneInfoListener.onSuccess(boundPhoneResponse.mCountryCode, boundPhoneResponse.mPhone);
                    }
                }
            });
        } catch (Throwable throwable) {
            if (listener != null) {
                listener.onFailed(-1, throwable.getMessage());
            }
        }
    }

    @Override
    public void bindPhone(String phone, String smsCode, final IBindPhoneListener listener) {
        if (PatchProxy.applyVoidThreeRefs(phone, smsCode, listener, this, LoginServiceManager.class, "10")) {
            return;
        }
        try {
            PassportManager.getInstance().getPassportApiService().bindPhone("+86", phone, smsCode, new ResponseCallback<BindResponse>() {
                @Override
                public void onFailed(Throwable throwable) {
                    if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "2")) {
                        return;
                    }
                    IBindPhoneListener iBindPhoneListener = listener;
                    if (iBindPhoneListener != null) {
                        iBindPhoneListener.onBindPhoneFailed(throwable.getMessage());
                    }
                    // The listener is notified before the log line runs, so a listener that throws
                    // would stop the log.
                    Logger.d(LoginServiceManager.this.TAG, "bind phone failure reason:" + throwable.getMessage());
                }

                @Override
                public void onSuccess(BindResponse bindResponse) {
                    if (PatchProxy.applyVoidOneRefs(bindResponse, this, getClass(), "1")) {
                        return;
                    }
                    IBindPhoneListener iBindPhoneListener = listener;
                    if (iBindPhoneListener != null) {
                        iBindPhoneListener.onBindPhoneSuccess();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onBindPhoneFailed(e.getMessage());
            }
        }
    }

    @Override
    public void sendLoginSmsCode(String phone, final ILoginSmsListener listener) {
        if (PatchProxy.applyVoidTwoRefs(phone, listener, this, LoginServiceManager.class, "8")) {
            return;
        }
        try {
            // The synchronous catch and the async onFailed both hand the raw exception to the
            // listener, so callers get the same kind of value either way.
            PassportManager.getInstance().getPassportApiService().sendSmsCode(3003460, "+86", phone, false, new ResponseCallback<EmptyResponse>() {
                @Override
                public void onFailed(Throwable throwable) {
                    if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "2")) {
                        return;
                    }
                    ILoginSmsListener iLoginSmsListener = listener;
                    if (iLoginSmsListener != null) {
                        iLoginSmsListener.onFailed(throwable);
                    }
                    Logger.d(LoginServiceManager.this.TAG, "send sms code failure reason:" + throwable.getMessage());
                }

                @Override
                public void onSuccess(EmptyResponse emptyResponse) {
                    if (PatchProxy.applyVoidOneRefs(emptyResponse, this, getClass(), "1")) {
                        return;
                    }
                    ILoginSmsListener iLoginSmsListener = listener;
                    if (iLoginSmsListener != null) {
                        iLoginSmsListener.onSuccess();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed(e);
            }
        }
    }

    @Override
    public void sendBindPhoneSmsCode(String phone, final ILoginSmsListener listener) {
        if (PatchProxy.applyVoidTwoRefs(phone, listener, this, LoginServiceManager.class, "9")) {
            return;
        }
        try {
            PassportManager.getInstance().getPassportApiService().sendSmsCode(3007482, "+86", phone, false, new ResponseCallback<EmptyResponse>() {
                @Override
                public void onFailed(Throwable throwable) {
                    if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "2")) {
                        return;
                    }
                    ILoginSmsListener iLoginSmsListener = listener;
                    if (iLoginSmsListener != null) {
                        iLoginSmsListener.onFailed(throwable);
                    }
                    Logger.d(LoginServiceManager.this.TAG, "send sms code failure reason:" + throwable.getMessage());
                }

                @Override
                public void onSuccess(EmptyResponse emptyResponse) {
                    if (PatchProxy.applyVoidOneRefs(emptyResponse, this, getClass(), "1")) {
                        return;
                    }
                    ILoginSmsListener iLoginSmsListener = listener;
                    if (iLoginSmsListener != null) {
                        iLoginSmsListener.onSuccess();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed(e);
            }
        }
    }

    @Override
    public void doPhoneLogin(String phone, String smsCode, final IPhoneLoginListener listener) {
        if (PatchProxy.applyVoidThreeRefs(phone, smsCode, listener, this, LoginServiceManager.class, "11")) {
            return;
        }
        try {
            // The country code is fixed to +86 and an empty string fills the fourth argument.
            PassportManager.getInstance().getPassportApiService().loginByPhone("+86", phone, smsCode, "", new ResponseCallback<LoginInfo>() {
                @Override
                public void onFailed(Throwable throwable) {
                    if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "2")) {
                        return;
                    }
                    IPhoneLoginListener iPhoneLoginListener = listener;
                    if (iPhoneLoginListener != null) {
                        iPhoneLoginListener.onFailed(throwable);
                    }
                    Logger.d(LoginServiceManager.this.TAG, "phone login fail, reason:" + throwable.getMessage());
                }

                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    if (PatchProxy.applyVoidOneRefs(loginInfo, this, getClass(), "1")) {
                        return;
                    }
                    // The profile request runs only after the login response arrives. It is
                    // chained inside onSuccess so the profile belongs to the account that just
                    // logged in.
                    PassportManager.getInstance().getPassportApiService().getUserProfile(new ResponseCallback<UserProfileResponse>() {
                        @Override
                        public void onFailed(Throwable throwable) {
                            if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "2")) {
                                return;
                            }
                            // If the profile fetch fails, the listener gets onFailed, and
                            // onLoginSuccess is never called even though the login request itself
                            // succeeded.
                            IPhoneLoginListener iPhoneLoginListener = listener;
                            if (iPhoneLoginListener != null) {
                                iPhoneLoginListener.onFailed(throwable);
                            }
                            Logger.d(LoginServiceManager.this.TAG, "phone login request userinfo fail, reason:" + throwable.getMessage());
                        }

                        @Override
                        public void onSuccess(UserProfileResponse userProfileResponse) {
                            String icon;
                            if (PatchProxy.applyVoidOneRefs(userProfileResponse, this, getClass(), "1")) {
                                return;
                            }
                            Logger.d(LoginServiceManager.this.TAG, "phone login request userinfo success");
                            // The nickname is copied as is, and the icon is the first list entry
                            // or "". Example: icons [a, b] give a; an empty list gives "". A null
                            // profile gives "" for both values.
                            UserProfile userProfile = userProfileResponse.userProfile;
                            String nickName = "";
                            if (userProfile != null) {
                                nickName = userProfile.mNickName;
                                icon = userProfile.mIcons.size() > 0 ? userProfile.mIcons.get(0) : "";
                            } else {
                                icon = "";
                            }
                            Logger.d(LoginServiceManager.this.TAG, "phone login success");
                            IPhoneLoginListener iPhoneLoginListener = listener;
                            if (iPhoneLoginListener != null) {
                                // Login data and profile are delivered in this order, both within
                                // the same callback.
                                iPhoneLoginListener.onLoginSuccess(loginInfo.getPassToken(), loginInfo.getServiceToken(), loginInfo.getUserID());
                                listener.onProfileSuccess(nickName, icon);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed(e);
            }
        }
    }

    @Override
    public int getOperatorType() {
        Object result = PatchProxy.apply(this, LoginServiceManager.class, "13");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return OneKeyGetPhoneProcessor.getOperatorType();
    }

    @Override
    public void doGetSecurityPhone(final IGetSecurityPhoneListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, LoginServiceManager.class, "12")) {
            return;
        }
        OneKeyGetPhoneProcessor.fetchPhoneInfo(new OneKeyGetPhoneProcessor.PhoneInfoCallback() {
            @Override
            public void onFailed(final String resultCode, final String errDesc) {
                if (PatchProxy.applyVoidTwoRefs(resultCode, errDesc, this, getClass(), "2")) {
                    return;
                }
                // The result values are captured as final parameters, so the posted runnable
                // delivers exactly what the processor passed in.
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        IGetSecurityPhoneListener iGetSecurityPhoneListener = listener;
                        if (iGetSecurityPhoneListener != null) {
                            iGetSecurityPhoneListener.onFailed(resultCode, errDesc);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final int operatorType, final String securityPhone, final String token, final String accessCode) {
                // The four-argument proxy call is tried only when isSupport reports that the class
                // can be proxied. The int operatorType is boxed for that call.
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidFourRefs(operatorType, securityPhone, token, accessCode, this, getClass(), "1")) {
                    return;
                }
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        IGetSecurityPhoneListener iGetSecurityPhoneListener = listener;
                        if (iGetSecurityPhoneListener != null) {
                            iGetSecurityPhoneListener.onSuccess(operatorType, securityPhone, token, accessCode);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void doGetUserProfile(final IProfileLoginListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, LoginServiceManager.class, "25")) {
            return;
        }
        PassportManager.getInstance().getPassportApiService().getUserProfile(new ResponseCallback<UserProfileResponse>() {
            @Override
            public void onFailed(Throwable throwable) {
                if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "2")) {
                    return;
                }
                IProfileLoginListener iProfileLoginListener = listener;
                if (iProfileLoginListener != null) {
                    iProfileLoginListener.onFailed(throwable);
                }
            }

            @Override
            public void onSuccess(UserProfileResponse userProfileResponse) {
                if (PatchProxy.applyVoidOneRefs(userProfileResponse, this, getClass(), "1")) {
                    return;
                }
                UserProfile userProfile = userProfileResponse.userProfile;
                String nickName = "";
                String icon = "";
                if (userProfile != null) {
                    nickName = userProfile.mNickName;
                    // The first icon is taken only when the list has entries. An empty list leaves
                    // icon as "".
                    if (userProfile.mIcons.size() > 0) {
                        icon = userProfile.mIcons.get(0);
                    }
                }
                IProfileLoginListener iProfileLoginListener = listener;
                if (iProfileLoginListener != null) {
                    iProfileLoginListener.onProfileSuccess(nickName, icon);
                }
            }
        });
    }

    @Override
    public void mobileQuickLogin(final int operatorType, String token, String accessCode, final IPhoneLoginListener listener) {
        if (PatchProxy.isSupport(LoginServiceManager.class) && PatchProxy.applyVoidFourRefs(operatorType, token, accessCode, listener, this, LoginServiceManager.class, "17")) {
            return;
        }
        // OperatorUtils turns the numeric operator type into the identity the passport call
        // expects. Both the identity and the type are sent.
        PassportManager.getInstance().getPassportApiService().mobileQuickLogin(OperatorUtils.getOperatorIdentityByType(operatorType), operatorType, token, accessCode, new ResponseCallback<LoginInfo>() {
            @Override
            public void onFailed(Throwable throwable) {
                if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "2")) {
                    return;
                }
                listener.onFailed(throwable);
            }

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                if (PatchProxy.applyVoidOneRefs(loginInfo, this, getClass(), "1")) {
                    return;
                }
                Logger.d(LoginServiceManager.this.TAG, "phone quick login request success");
                PassportManager.getInstance().getPassportApiService().getUserProfile(new ResponseCallback<UserProfileResponse>() {
                    @Override
                    public void onFailed(Throwable throwable) {
                        if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "2")) {
                            return;
                        }
                        // A profile failure after a successful quick login reaches the listener as
                        // onFailed, with no onLoginSuccess.
                        IPhoneLoginListener iPhoneLoginListener = listener;
                        if (iPhoneLoginListener != null) {
                            iPhoneLoginListener.onFailed(throwable);
                        }
                        Logger.d(LoginServiceManager.this.TAG, "phone login request userinfo fail, reason:" + throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(UserProfileResponse userProfileResponse) {
                        String icon;
                        if (PatchProxy.applyVoidOneRefs(userProfileResponse, this, getClass(), "1")) {
                            return;
                        }
                        Logger.d(LoginServiceManager.this.TAG, "phone quick login request userinfo success");
                        // Same rules as the phone login: the nickname as is, the first icon or "",
                        // and both "" when the profile is null.
                        UserProfile userProfile = userProfileResponse.userProfile;
                        String nickName = "";
                        if (userProfile != null) {
                            nickName = userProfile.mNickName;
                            icon = userProfile.mIcons.size() > 0 ? userProfile.mIcons.get(0) : "";
                        } else {
                            icon = "";
                        }
                        Logger.d(LoginServiceManager.this.TAG, "phone quick login success");
                        IPhoneLoginListener iPhoneLoginListener = listener;
                        if (iPhoneLoginListener != null) {
                            iPhoneLoginListener.onLoginSuccess(loginInfo.getPassToken(), loginInfo.getServiceToken(), loginInfo.getUserID());
                            listener.onProfileSuccess(nickName, icon);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void doFetchPhoneToken(int operatorType, String securityPhone, String accessCode, final IFetchPhoneTokenListener listener) {
        if (PatchProxy.isSupport(LoginServiceManager.class) && PatchProxy.applyVoidFourRefs(operatorType, securityPhone, accessCode, listener, this, LoginServiceManager.class, "14")) {
            return;
        }
        OneKeyGetTokenProcessor.fetchToken(operatorType, securityPhone, accessCode, new OneKeyGetTokenProcessor.TokenInfoCallback() {
            @Override
            public void onSuccess(int type, String token, String code) {
                if (PatchProxy.applyVoidIntObjectObject(getClass(), "1", this, type, token, code)) {
                    return;
                }
                IFetchPhoneTokenListener iFetchPhoneTokenListener = listener;
                if (iFetchPhoneTokenListener != null) {
                    iFetchPhoneTokenListener.onSuccess(type, token, code);
                }
            }

            @Override
            public void onFailed() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                IFetchPhoneTokenListener iFetchPhoneTokenListener = listener;
                if (iFetchPhoneTokenListener != null) {
                    iFetchPhoneTokenListener.onFailed();
                }
            }
        });
    }

    @Override
    public void doQQAuth(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, LoginServiceManager.class, "15")) {
            return;
        }
        activity.startActivity(new Intent(activity, TencentSSOActivity.class));
    }

    @Override
    public void doWXAuth(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, LoginServiceManager.class, "16")) {
            return;
        }
        activity.startActivity(new Intent(activity, WeChatSSOActivity.class));
    }

    @Override
    public void doQQBind(String accessToken, final IBindQQListener listener) {
        if (PatchProxy.applyVoidTwoRefs(accessToken, listener, this, LoginServiceManager.class, "18")) {
            return;
        }
        PassportManager.getInstance().getPassportApiService().bindSnsToken("playlet_qq", accessToken, new ResponseCallback<BindResponse>() {
            @Override
            public void onFailed(Throwable throwable) {
                if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "2")) {
                    return;
                }
                IBindQQListener iBindQQListener = listener;
                if (iBindQQListener != null) {
                    iBindQQListener.onBindQQFailed(throwable.getMessage());
                }
            }

            @Override
            public void onSuccess(BindResponse bindResponse) {
                if (PatchProxy.applyVoidOneRefs(bindResponse, this, getClass(), "1")) {
                    return;
                }
                IBindQQListener iBindQQListener = listener;
                if (iBindQQListener != null) {
                    iBindQQListener.onBindQQSuccess();
                }
            }
        });
    }

    @Override
    public void doWeChatBind(String code, final IBindWechatListener listener) {
        if (PatchProxy.applyVoidTwoRefs(code, listener, this, LoginServiceManager.class, "19")) {
            return;
        }
        PassportManager.getInstance().getPassportApiService().bindSnsCode("playlet_wechat", code, new ResponseCallback<BindResponse>() {
            @Override
            public void onFailed(Throwable throwable) {
                if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "2")) {
                    return;
                }
                IBindWechatListener iBindWechatListener = listener;
                if (iBindWechatListener != null) {
                    iBindWechatListener.onBindWechatFailed(throwable.getMessage());
                }
            }

            @Override
            public void onSuccess(BindResponse bindResponse) {
                if (PatchProxy.applyVoidOneRefs(bindResponse, this, getClass(), "1")) {
                    return;
                }
                IBindWechatListener iBindWechatListener = listener;
                if (iBindWechatListener != null) {
                    iBindWechatListener.onBindWechatSuccess();
                }
            }
        });
    }

    @Override
    public void doKwaiBind(String code, final IBindKwaiListener listener) {
        if (PatchProxy.applyVoidTwoRefs(code, listener, this, LoginServiceManager.class, "20")) {
            return;
        }
        PassportManager.getInstance().getPassportApiService().bindSnsCode("playlet_kuaishou", code, new ResponseCallback<BindResponse>() {
            @Override
            public void onFailed(Throwable throwable) {
                if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "2")) {
                    return;
                }
                IBindKwaiListener iBindKwaiListener = listener;
                if (iBindKwaiListener != null) {
                    iBindKwaiListener.onBindKwaiFailed(throwable.getMessage());
                }
            }

            @Override
            public void onSuccess(BindResponse bindResponse) {
                if (PatchProxy.applyVoidOneRefs(bindResponse, this, getClass(), "1")) {
                    return;
                }
                IBindKwaiListener iBindKwaiListener = listener;
                if (iBindKwaiListener != null) {
                    iBindKwaiListener.onBindKwaiSuccess();
                }
            }
        });
    }

    @Override
    public void doKwaiUnbind(final IUnbindKwaiListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, LoginServiceManager.class, "21")) {
            return;
        }
        PassportManager.getInstance().getPassportApiService().unbindSns("KUAI_SHOU", new ResponseCallback<UnBindResponse>() {
            @Override
            public void onFailed(Throwable throwable) {
                if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "2")) {
                    return;
                }
                IUnbindKwaiListener iUnbindKwaiListener = listener;
                if (iUnbindKwaiListener != null) {
                    iUnbindKwaiListener.onUnbindKwaiFailed(throwable.getMessage());
                }
            }

            @Override
            public void onSuccess(UnBindResponse unBindResponse) {
                if (PatchProxy.applyVoidOneRefs(unBindResponse, this, getClass(), "1")) {
                    return;
                }
                IUnbindKwaiListener iUnbindKwaiListener = listener;
                if (iUnbindKwaiListener != null) {
                    iUnbindKwaiListener.onUnbindKwaiSuccess();
                }
            }
        });
    }

    @Override
    public void doKwaiLogin(Activity activity, IKwaiLoginListener iKwaiLoginListener) {
        if (PatchProxy.applyVoidTwoRefs(activity, iKwaiLoginListener, this, LoginServiceManager.class, "22")) {
            return;
        }
        doKwaiLogin(activity, true, iKwaiLoginListener);
    }

    @Override
    public void doKwaiLoginWithoutAutoRegister(Activity activity, IKwaiLoginListener iKwaiLoginListener) {
        if (PatchProxy.applyVoidTwoRefs(activity, iKwaiLoginListener, this, LoginServiceManager.class, "23")) {
            return;
        }
        doKwaiLogin(activity, false, iKwaiLoginListener);
    }

    /**
     * Kwai login in two asynchronous steps: an authorization code from KwaiAuthAPI, then
     * loginBySnsCode. Cancel and login failure also send a JSON failure notice to
     * ThirdLoginManager; SDK failures and a missing code only reach the listener.
     */
    private void doKwaiLogin(Activity activity, final boolean autoRegister, final IKwaiLoginListener loginListener) {
        // The proxy check is negated and wraps the whole body, which has the same effect as the
        // early returns used elsewhere.
        if (!PatchProxy.applyVoidObjectBooleanObject(LoginServiceManager.class, "24", this, activity, autoRegister, loginListener)) {
            try {
                // Staging builds of the develop flavour swap in the test app id.
                if (BuildConfig.isDevelopEnable && "STAGING".equals(HostServerProvider.getPluginDataService().getApiType())) {
                    DynamicReplaceManifestHolderHelper.replacePlaceHolder("KWAI_APP_ID", "string/ks667658648068541984");
                }
                // Logged after any placeholder swap, so the log shows the app id the request will
                // actually use.
                Logger.i("LoginDebugAppId", "doKwaiLogin appId: " + KwaiAuthAPI.getInstance().getAppId());
                KwaiAuthAPI.getInstance().sendRequest(activity, new KwaiAuthRequest.Builder().setState("LoginServiceManager").setAuthMode("code").setLoginType(1).setPlatformArray(new String[]{"kwai_app", "nebula_app"}).build(), new ILoginListener() {
                    @Override
                    public void onCancel() {
                        if (PatchProxy.applyVoid(this, getClass(), "3")) {
                            return;
                        }
                        // The listener hears of the cancel first; then ThirdLoginManager gets an
                        // auth-failed notice with type KWAI and status FAILED. No code is set
                        // here, unlike the login-failure notice.
                        IKwaiLoginListener iKwaiLoginListener = loginListener;
                        if (iKwaiLoginListener != null) {
                            iKwaiLoginListener.onLoginCancel();
                        }
                        ThirdLoginInfo thirdLoginInfo = new ThirdLoginInfo();
                        thirdLoginInfo.type = "KWAI";
                        thirdLoginInfo.status = "FAILED";
                        ThirdLoginManager instance = ThirdLoginManager.getInstance();
                        String json = LoginServiceManager.this.mGson.toJson(thirdLoginInfo);
                        // The throwable only carries a fixed message for the registered
                        // third-login listeners and is never thrown.
                        instance.notifyThirdAuthFailed(json, new Throwable("取消授权"));
                        Logger.d(LoginServiceManager.this.TAG, "kwai login cancel");
                    }

                    @Override
                    public void onFailed(String state, int errorCode, String errorMessage) {
                        if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, state, errorCode, errorMessage)) {
                            return;
                        }
                        IKwaiLoginListener iKwaiLoginListener = loginListener;
                        if (iKwaiLoginListener != null) {
                            // SDK failures pass state, code and message to the listener unchanged,
                            // and no ThirdLoginManager notice is sent on this path.
                            iKwaiLoginListener.onLoginFailed(state, errorCode, errorMessage);
                        }
                        Logger.d(LoginServiceManager.this.TAG, "kwai login fail, reason:" + errorMessage);
                    }

                    @Override
                    public void onSuccess(@NonNull InternalResponse internalResponse) {
                        if (PatchProxy.applyVoidOneRefs(internalResponse, this, getClass(), "1")) {
                            return;
                        }
                        // A success with no code is reported as a cancel. Unlike onCancel above,
                        // it sends no ThirdLoginManager notice.
                        if (internalResponse.getCode() == null) {
                            Logger.d(LoginServiceManager.this.TAG, "kwai login cancel");
                            IKwaiLoginListener iKwaiLoginListener = loginListener;
                            if (iKwaiLoginListener != null) {
                                iKwaiLoginListener.onLoginCancel();
                                return;
                            }
                            return;
                        }
                        // registerOpen, set from autoRegister, is sent as the extra JSON on this
                        // path. The H5 login sends an empty extra instead.
                        JSONObject extra = new JSONObject();
                        // JSONObject.put declares the checked JSONException, so the call needs a
                        // catch to compile. The key is a non-null literal here.
                        try {
                            extra.put("registerOpen", autoRegister);
                        } catch (Throwable ignored) {
                        }
                        // The code is exchanged for login tokens under the same sns key as the
                        // bind flows, with the extra JSON as the third argument.
                        PassportManager.getInstance().getPassportApiService().loginBySnsCode("playlet_kuaishou", internalResponse.getCode(), extra.toString(), new ResponseCallback<LoginInfo>() {
                            @Override
                            public void onFailed(Throwable throwable) {
                                if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "2")) {
                                    return;
                                }
                                IKwaiLoginListener iKwaiLoginListener = loginListener;
                                if (iKwaiLoginListener != null) {
                                    iKwaiLoginListener.onLoginFailed(throwable);
                                }
                                ThirdLoginInfo thirdLoginInfo = new ThirdLoginInfo();
                                thirdLoginInfo.type = "KWAI";
                                thirdLoginInfo.status = "FAILED";
                                // This failure notice also carries the authorization code, so
                                // receivers can see which code the server rejected.
                                thirdLoginInfo.code = internalResponse.getCode();
                                ThirdLoginManager instance = ThirdLoginManager.getInstance();
                                String json = LoginServiceManager.this.mGson.toJson(thirdLoginInfo);
                                instance.notifyThirdLoginFailed(json, throwable);
                                Logger.d(LoginServiceManager.this.TAG, "kwai login request userinfo fail, reason:" + throwable);
                            }

                            @Override
                            public void onSuccess(LoginInfo loginInfo) {
                                if (PatchProxy.applyVoidOneRefs(loginInfo, this, getClass(), "1")) {
                                    return;
                                }
                                Logger.d(LoginServiceManager.this.TAG, "kwai login request userinfo success");
                                IKwaiLoginListener iKwaiLoginListener = loginListener;
                                if (iKwaiLoginListener != null) {
                                    // Success hands over the pass token, service token, user id
                                    // and the sns profile JSON in one call. No ThirdLoginManager
                                    // success notice is sent.
                                    iKwaiLoginListener.onLoginSuccess(loginInfo.getPassToken(), loginInfo.getServiceToken(), loginInfo.getUserID(), loginInfo.getSnsProfileJson());
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                // Only synchronous errors, such as those from the placeholder swap or from
                // building and sending the request, land here.
                e.printStackTrace();
                if (loginListener != null) {
                    loginListener.onLoginFailed(e);
                }
            }
        }
    }

    @Override
    public void registerThirdLoginEvent(IAuthThirdLoginListener iAuthThirdLoginListener) {
        if (!PatchProxy.applyVoidOneRefs(iAuthThirdLoginListener, this, LoginServiceManager.class, "28")) {
            Logger.d("ThirdLoginEvent", " registerThirdLoginEvent");
            ThirdLoginManager.getInstance().registerThirdLoginEvent(iAuthThirdLoginListener);
        }
    }

    @Override
    public void unRegisterThirdLoginEvent(IAuthThirdLoginListener iAuthThirdLoginListener) {
        if (!PatchProxy.applyVoidOneRefs(iAuthThirdLoginListener, this, LoginServiceManager.class, "29")) {
            Logger.d("ThirdLoginEvent", " unregisterThirdLoginEvent");
            ThirdLoginManager.getInstance().unRegisterThirdLoginEvent(iAuthThirdLoginListener);
        }
    }

    @Override
    public void doKwaiH5Login(Activity activity, final IKwaiH5LoginListener loginListener) {
        if (PatchProxy.applyVoidTwoRefs(activity, loginListener, this, LoginServiceManager.class, "26")) {
            return;
        }
        try {
            KwaiAuthRequest request = new KwaiAuthRequest.Builder().setState("LoginServiceManager").setAuthMode("code").setLoginType(2).build();
            KwaiAuthAPI.getInstance().sendRequest(activity, request, new ILoginListener() {
                @Override
                public void onCancel() {
                    if (PatchProxy.applyVoid(this, getClass(), "3")) {
                        return;
                    }
                    loginListener.onLoginCancel();
                }

                @Override
                public void onFailed(String state, int errorCode, String errorMessage) {
                    if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, state, errorCode, errorMessage)) {
                        return;
                    }
                    IKwaiH5LoginListener iKwaiH5LoginListener = loginListener;
                    if (iKwaiH5LoginListener != null) {
                        iKwaiH5LoginListener.onLoginFailed(state, errorCode, errorMessage);
                    }
                }

                @Override
                public void onSuccess(@NonNull InternalResponse internalResponse) {
                    if (PatchProxy.applyVoidOneRefs(internalResponse, this, getClass(), "1")) {
                        return;
                    }
                    // A success with no code is reported as a cancel, matching the native login
                    // path.
                    if (internalResponse.getCode() == null) {
                        Logger.d(LoginServiceManager.this.TAG, "kwai login cancel");
                        IKwaiH5LoginListener iKwaiH5LoginListener = loginListener;
                        if (iKwaiH5LoginListener != null) {
                            iKwaiH5LoginListener.onLoginCancel();
                            return;
                        }
                        return;
                    }
                    // The same sns key as the native login path; only the request type and the
                    // extra differ.
                    PassportManager.getInstance().getPassportApiService().loginBySnsCode("playlet_kuaishou", internalResponse.getCode(), "", new ResponseCallback<LoginInfo>() {
                        @Override
                        public void onFailed(Throwable throwable) {
                            if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "2")) {
                                return;
                            }
                            IKwaiH5LoginListener iKwaiH5LoginListener = loginListener;
                            if (iKwaiH5LoginListener != null) {
                                iKwaiH5LoginListener.onLoginFailed(throwable);
                            }
                            Logger.d(LoginServiceManager.this.TAG, "kwai login request userinfo fail, reason:" + throwable.getMessage());
                        }

                        @Override
                        public void onSuccess(LoginInfo loginInfo) {
                            if (PatchProxy.applyVoidOneRefs(loginInfo, this, getClass(), "1")) {
                                return;
                            }
                            Logger.d(LoginServiceManager.this.TAG, "kwai login request userinfo success");
                            IKwaiH5LoginListener iKwaiH5LoginListener = loginListener;
                            if (iKwaiH5LoginListener != null) {
                                iKwaiH5LoginListener.onLoginSuccess(loginInfo.getPassToken(), loginInfo.getServiceToken(), loginInfo.getUserID(), loginInfo.getSnsProfileJson());
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (loginListener != null) {
                loginListener.onLoginFailed(e);
            }
        }
    }

    @Override
    public void doKwaiLoginH5CodeBind(String code, final IKwaiLoginBindListener listener) {
        if (PatchProxy.applyVoidTwoRefs(code, listener, this, LoginServiceManager.class, "7")) {
            return;
        }
        PassportManager.getInstance().getPassportApiService().bindSnsCode("playlet_kuaishou_h5", code, new ResponseCallback<BindResponse>() {
            @Override
            public void onFailed(Throwable throwable) {
                if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "2")) {
                    return;
                }
                Logger.d(LoginServiceManager.this.TAG, "bind fail, reason:" + throwable.getMessage());
                if (throwable instanceof AzerothResponseException) {
                    AzerothResponseException azerothResponseException = (AzerothResponseException) throwable;
                    listener.onFailed(azerothResponseException.mErrorCode, azerothResponseException.mErrorMessage);
                    return;
                }
                listener.onFailed(-1, throwable.getMessage());
            }

            @Override
            public void onSuccess(BindResponse bindResponse) {
                if (PatchProxy.applyVoidOneRefs(bindResponse, this, getClass(), "1")) {
                    return;
                }
                Logger.d(LoginServiceManager.this.TAG, "bind success");
                IKwaiLoginBindListener iKwaiLoginBindListener = listener;
                if (iKwaiLoginBindListener != null) {
                    iKwaiLoginBindListener.onSuccess();
                }
            }
        });
    }

    @Override
    public void updatePassToken(final ILoginUpdateTokenListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, LoginServiceManager.class, "27")) {
            return;
        }
        try {
            PassportManager.getInstance().getPassportApiService().requestLoginToken(new ResponseCallback<LoginInfo>() {
                @Override
                public void onFailed(Throwable throwable) {
                    if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "2")) {
                        return;
                    }
                    ILoginUpdateTokenListener iLoginUpdateTokenListener = listener;
                    if (iLoginUpdateTokenListener != null) {
                        iLoginUpdateTokenListener.onFailed(throwable);
                    }
                }

                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    if (PatchProxy.applyVoidOneRefs(loginInfo, this, getClass(), "1")) {
                        return;
                    }
                    ILoginUpdateTokenListener iLoginUpdateTokenListener = listener;
                    if (iLoginUpdateTokenListener != null) {
                        iLoginUpdateTokenListener.onSuccess(loginInfo.getPassToken());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed(e);
            }
        }
    }

    @Override
    public void doLogout() {
        if (PatchProxy.applyVoid(this, LoginServiceManager.class, "30")) {
            return;
        }
        try {
            PassportManager.getInstance().onLogout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
