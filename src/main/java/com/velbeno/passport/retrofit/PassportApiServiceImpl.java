/*
 * Implements the passport API on top of a Retrofit service interface. Each public method builds
 * one request from a URL in the current PassportUrlConfig, and most calls add the login service
 * ID. The reply then passes through ResponseFunction, and the result goes to the caller's
 * ResponseCallback through onSuccess or onFailed. The token requests and login calls add a
 * doOnNext step that stores the received token in PassportManager before the callback sees the
 * result, so the callback can rely on that token already being stored. Configuration and tokens
 * live in PassportManager and are read on every call; this class keeps no fields, so instances are
 * interchangeable. Every method first offers its call to PatchProxy and uses PatchProxy's outcome
 * instead of its own body when PatchProxy handles it.
 */
package com.velbeno.passport.retrofit;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.kwai.middleware.login.base.ResponseCallback;
import com.kwai.middleware.login.model.BindListResponse;
import com.kwai.middleware.login.model.BindResponse;
import com.kwai.middleware.login.model.EmptyResponse;
import com.kwai.middleware.login.model.LoginInfo;
import com.kwai.middleware.login.model.TokenInfo;
import com.kwai.middleware.login.model.UnBindResponse;
import com.kwai.middleware.login.model.UploadToken;
import com.kwai.middleware.login.model.UploadTokens;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.passport.EncryptParamHandler;
import com.velbeno.passport.PassportApiService;
import com.velbeno.passport.PassportManager;
import com.velbeno.passport.PassportUrlConfig;
import com.velbeno.passport.model.BoundPhoneResponse;
import com.velbeno.passport.model.UserProfileResponse;
import com.velbeno.retrofit.consumer.ResponseFunction;

import io.reactivex.functions.Consumer;

/**
 * Every method here drops the Disposable that subscribe returns, and the annotation keeps lint
 * quiet about that. As a result, nothing in this class can cancel a request once it has started.
 */
@SuppressLint("CheckResult")
public class PassportApiServiceImpl implements PassportApiService {

    /**
     * The URL config is read from PassportManager's init config on every call, so a replaced
     * config applies from the next request on. PassportManager must already hold an init config,
     * or the chained calls throw NullPointerException. PatchProxy.apply returns the
     * PatchProxyResult class object itself to mean "not handled", which is why the result is
     * compared against that class.
     */
    private PassportUrlConfig getUrlConfig() {
        Object result = PatchProxy.apply(this, PassportApiServiceImpl.class, "25");
        if (result != PatchProxyResult.class) {
            return (PassportUrlConfig) result;
        }
        return PassportManager.getInstance().getInitConfig().getUrlConfig();
    }

    /**
     * The ID is looked up fresh each time, like the URL config. Most endpoints send it, and
     * requestToken compares against it to choose its branch.
     */
    private String getLoginServiceID() {
        Object result = PatchProxy.apply(this, PassportApiServiceImpl.class, "26");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return PassportManager.getInstance().getInitConfig().getLoginServiceID();
    }

    /**
     * This is the only place in the class that writes tokens to PassportManager, keyed by service
     * ID; every doOnNext step here ends up calling it.
     */
    private void setToken(String serviceID, TokenInfo token) {
        if (PatchProxy.applyVoidTwoRefs(serviceID, token, this, PassportApiServiceImpl.class, "27")) {
            return;
        }
        PassportManager.getInstance().setToken(serviceID, token);
    }

    /**
     * The token is stored under the configured login service ID, whatever ID the request was made
     * with. loginInfo arrives through an RxJava onNext, so it is never null, but its token info is
     * passed on exactly as the server gave it.
     */
    private void setLoginToken(LoginInfo loginInfo) {
        if (PatchProxy.applyVoidOneRefs(loginInfo, this, PassportApiServiceImpl.class, "28")) {
            return;
        }
        String serviceID = PassportManager.getInstance().getInitConfig().getLoginServiceID();
        setToken(serviceID, loginInfo.getTokenInfo());
    }

    /**
     * Hands a new instance to PassportManager. Because the class has no fields, calling this again
     * only passes over another stateless instance.
     */
    public static void register() {
        if (PatchProxy.applyVoid(null, PassportApiServiceImpl.class, "29")) {
            return;
        }
        PassportManager.getInstance().setApiService(new PassportApiServiceImpl());
    }

    /**
     * Yields a TokenInfo for any service. With a login service ID of "main", requestToken("main",
     * cb) takes the login branch, stores the LoginInfo's token under "main" and gives cb only the
     * TokenInfo. requestToken("other", cb) instead parses the reply with
     * parseTokenFromResponse("other", ...) and stores the result under "other". TextUtils.equals
     * treats two nulls as equal, so a null serviceID with a null configured ID also takes the
     * login branch.
     */
    @Override
    public void requestToken(final String serviceID, final ResponseCallback<TokenInfo> callback) {
        if (PatchProxy.applyVoidTwoRefs(serviceID, callback, this, PassportApiServiceImpl.class, "1")) {
            return;
        }
        // The login service answers with a LoginInfo; any other service returns a raw token string.
        if (TextUtils.equals(serviceID, getLoginServiceID())) {
            // This is the same request requestLoginToken makes, but the callback here expects a
            // TokenInfo. An anonymous consumer therefore pulls out getTokenInfo instead of using
            // OnNextConsumer, and it checks callback for null itself.
            PassportRetrofitManager.getInstance().getApiRetrofitService()
                    .requestLoginToken(getUrlConfig().requestLoginTokenUrl(), serviceID)
                    .map(new ResponseFunction<>())
                    .doOnNext(loginInfo -> setLoginToken(loginInfo))
                    .subscribe(new Consumer<LoginInfo>() {
                        @Override
                        public void accept(LoginInfo response) throws Exception {
                            if (callback != null) {
                                callback.onSuccess(response.getTokenInfo());
                            }
                        }
                    }, new OnErrorConsumer(callback));
        } else {
            // Parsing runs before storing, so a parse exception goes to OnErrorConsumer and
            // nothing is stored for that service.
            PassportRetrofitManager.getInstance().getApiRetrofitService()
                    .requestToken(getUrlConfig().requestTokenUrl(serviceID), serviceID)
                    .map(new ResponseFunction<>())
                    .map(token -> TokenInfo.parseTokenFromResponse(serviceID, token))
                    .doOnNext(tokenInfo -> setToken(serviceID, tokenInfo))
                    .subscribe(new OnNextConsumer<TokenInfo>(callback), new OnErrorConsumer(callback));
        }
    }

    /**
     * The token is stored by doOnNext first; then the whole LoginInfo goes to the callback, not
     * just its TokenInfo.
     */
    @Override
    public void requestLoginToken(final ResponseCallback<LoginInfo> callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, PassportApiServiceImpl.class, "2")) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .requestLoginToken(getUrlConfig().requestLoginTokenUrl(), getLoginServiceID())
                .map(new ResponseFunction<>())
                .doOnNext(loginInfo -> setLoginToken(loginInfo))
                .subscribe(new OnNextConsumer<LoginInfo>(callback), new OnErrorConsumer(callback));
    }

    /**
     * Uses the visitor service ID from the init config instead of the login one, both for the
     * request and as the key under which the parsed token is stored.
     */
    @Override
    public void visitorLogin(final ResponseCallback<TokenInfo> callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, PassportApiServiceImpl.class, "3")) {
            return;
        }
        String visitorServiceID = PassportManager.getInstance().getInitConfig().getVisitorServiceID();
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .visitorLogin(getUrlConfig().visitorLogin(), visitorServiceID)
                .map(new ResponseFunction<>())
                .map(token -> TokenInfo.parseTokenFromResponse(visitorServiceID, token))
                .doOnNext(tokenInfo -> setToken(visitorServiceID, tokenInfo))
                .subscribe(new OnNextConsumer<TokenInfo>(callback), new OnErrorConsumer(callback));
    }

    /**
     * The password is encrypted with EncryptParamHandler.encryptWithFix before sending; phone,
     * country code and SMS code go as given. The resulting token is stored under the login service
     * ID before the callback runs.
     */
    @Override
    public void loginByPhone(String phone, String password, String countryCode, String smsCode, final ResponseCallback<LoginInfo> callback) {
        // With this many arguments, or with primitive ones, the guard packs them into an Object
        // array. The && means the array is only built when PatchProxy.isSupport returns true.
        if (PatchProxy.isSupport(PassportApiServiceImpl.class) && PatchProxy.applyVoid(new Object[]{phone, password, countryCode, smsCode, callback}, this, PassportApiServiceImpl.class, "4")) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .loginByPhone(getUrlConfig().loginByPhoneUrl(), getLoginServiceID(), phone,
                        EncryptParamHandler.encryptWithFix(password), countryCode, smsCode)
                .map(new ResponseFunction<>())
                .doOnNext(loginInfo -> setLoginToken(loginInfo))
                .subscribe(new OnNextConsumer<LoginInfo>(callback), new OnErrorConsumer(callback));
    }

    /**
     * Follows the same flow as loginByPhone: the password is encrypted and the token is stored
     * before the callback. targetUserID is boxed with Long.valueOf only for the guard's array; the
     * request itself gets the primitive.
     */
    @Override
    public void loginByTargetUser(String token, String password, String kwigo, long targetUserID, ResponseCallback<LoginInfo> callback) {
        if (PatchProxy.isSupport(PassportApiServiceImpl.class) && PatchProxy.applyVoid(new Object[]{token, password, kwigo, Long.valueOf(targetUserID), callback}, this, PassportApiServiceImpl.class, "5")) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .loginByTargetUser(getUrlConfig().loginByTargetUser(), getLoginServiceID(), token, EncryptParamHandler.encryptWithFix(password), kwigo, targetUserID)
                .map(new ResponseFunction<>())
                .doOnNext(loginInfo -> setLoginToken(loginInfo))
                .subscribe(new OnNextConsumer<LoginInfo>(callback), new OnErrorConsumer(callback));
    }

    /**
     * This is a read-only query: nothing is stored, and the passed-through response goes straight
     * to the callback.
     */
    @Override
    public void getBoundPhone(final ResponseCallback<BoundPhoneResponse> callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, PassportApiServiceImpl.class, "6")) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .getBoundPhone(getUrlConfig().getBoundPhoneUrl(), getLoginServiceID())
                .map(new ResponseFunction<>())
                .subscribe(new OnNextConsumer<BoundPhoneResponse>(callback), new OnErrorConsumer(callback));
    }

    /**
     * Sends kwigo without encryption, alongside the login service ID; the BindResponse is only
     * forwarded.
     */
    @Override
    public void verifyOriginPhone(String kwigo, ResponseCallback<BindResponse> callback) {
        if (PatchProxy.applyVoidTwoRefs(kwigo, callback, this, PassportApiServiceImpl.class, "7")) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .verifyOriginPhone(getUrlConfig().verifyOriginPhoneUrl(), getLoginServiceID(), kwigo)
                .map(new ResponseFunction<>())
                .subscribe(new OnNextConsumer<BindResponse>(callback), new OnErrorConsumer(callback));
    }

    /**
     * Unlike bindPhone, this also sends an SMS code. Only the password is encrypted, and no stored
     * token changes on success.
     */
    @Override
    public void bindNewPhone(String token, String password, String kwigo, String smsCode, ResponseCallback<BindResponse> callback) {
        if (PatchProxy.isSupport(PassportApiServiceImpl.class) && PatchProxy.applyVoid(new Object[]{token, password, kwigo, smsCode, callback}, this, PassportApiServiceImpl.class, "8")) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .bindNewPhone(getUrlConfig().bindNewPhoneUrl(), getLoginServiceID(), token, EncryptParamHandler.encryptWithFix(password), kwigo, smsCode)
                .map(new ResponseFunction<>())
                .subscribe(new OnNextConsumer<BindResponse>(callback), new OnErrorConsumer(callback));
    }

    /**
     * Binding calls never write tokens, even on success, so any token already stored in
     * PassportManager stays as it is.
     */
    @Override
    public void bindPhone(String token, String password, String kwigo, ResponseCallback<BindResponse> callback) {
        if (PatchProxy.applyVoidFourRefs(token, password, kwigo, callback, this, PassportApiServiceImpl.class, "9")) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .bindPhone(getUrlConfig().bindPhoneUrl(), getLoginServiceID(), token, EncryptParamHandler.encryptWithFix(password), kwigo)
                .map(new ResponseFunction<>())
                .subscribe(new OnNextConsumer<BindResponse>(callback), new OnErrorConsumer(callback));
    }

    /**
     * Takes the same parameters and encryption as bindPhone, sent to the forceBindPhone URL
     * instead.
     */
    @Override
    public void forceBindPhone(String token, String password, String kwigo, ResponseCallback<BindResponse> callback) {
        if (PatchProxy.applyVoidFourRefs(token, password, kwigo, callback, this, PassportApiServiceImpl.class, "10")) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .forceBindPhone(getUrlConfig().forceBindPhoneUrl(), getLoginServiceID(), token, EncryptParamHandler.encryptWithFix(password), kwigo)
                .map(new ResponseFunction<>())
                .subscribe(new OnNextConsumer<BindResponse>(callback), new OnErrorConsumer(callback));
    }

    /**
     * Here kwigo is the encrypted value, and unlike sendSmsCodeByUser no service ID is sent. type,
     * phone and force go as given; the local url variable only holds the config lookup.
     */
    @Override
    public void sendSmsCode(int type, final String phone, final String kwigo, boolean force, final ResponseCallback<EmptyResponse> callback) {
        if (PatchProxy.isSupport(PassportApiServiceImpl.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(type), phone, kwigo, Boolean.valueOf(force), callback}, this, PassportApiServiceImpl.class, "11")) {
            return;
        }
        String url = getUrlConfig().getSmsCodeUrl();
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .sendSmsCode(url, type, phone, EncryptParamHandler.encryptWithFix(kwigo), force)
                .map(new ResponseFunction<>())
                .subscribe(new OnNextConsumer<EmptyResponse>(callback), new OnErrorConsumer(callback));
    }

    /**
     * Sends no phone number, only type, the login service ID and the force flag. The caller's int
     * and boolean are handed to the three-reference guard as objects.
     */
    @Override
    public void sendSmsCodeByUser(int type, boolean force, ResponseCallback<EmptyResponse> callback) {
        if (PatchProxy.isSupport(PassportApiServiceImpl.class) && PatchProxy.applyVoidThreeRefs(type, force, callback, this, PassportApiServiceImpl.class, "12")) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .sendSmsCodeByUser(getUrlConfig().sendSmsCodeByUser(), type, getLoginServiceID(), force)
                .map(new ResponseFunction<>())
                .subscribe(new OnNextConsumer<EmptyResponse>(callback), new OnErrorConsumer(callback));
    }

    /**
     * kwigo is sent as given here, whereas sendSmsCode encrypts it. The reply carries no data
     * worth storing and is only forwarded.
     */
    @Override
    public void verifySmsCodeByUser(int type, String kwigo, ResponseCallback<EmptyResponse> callback) {
        if (PatchProxy.applyVoidIntObjectObject(PassportApiServiceImpl.class, "13", this, type, kwigo, callback)) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .verifySmsCodeByUser(getUrlConfig().verifySmsCodeByUser(), type, getLoginServiceID(), kwigo)
                .map(new ResponseFunction<>())
                .subscribe(new OnNextConsumer<EmptyResponse>(callback), new OnErrorConsumer(callback));
    }

    /**
     * Logs in through a third-party token. source, token and argument pass through unchanged, and
     * a successful LoginInfo has its token stored before the callback.
     */
    @Override
    public void loginBySnsToken(String source, String token, String argument, final ResponseCallback<LoginInfo> callback) {
        if (PatchProxy.applyVoidFourRefs(source, token, argument, callback, this, PassportApiServiceImpl.class, "14")) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .loginBySnsToken(getUrlConfig().loginBySnsTokenUrl(), getLoginServiceID(), source, token, argument)
                .map(new ResponseFunction<>())
                .doOnNext(loginInfo -> setLoginToken(loginInfo))
                .subscribe(new OnNextConsumer<LoginInfo>(callback), new OnErrorConsumer(callback));
    }

    /**
     * Same as loginBySnsToken, but with an authorization code in place of the token, sent to its
     * own URL.
     */
    @Override
    public void loginBySnsCode(String source, String code, String argument, final ResponseCallback<LoginInfo> callback) {
        if (PatchProxy.applyVoidFourRefs(source, code, argument, callback, this, PassportApiServiceImpl.class, "15")) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .loginBySnsCode(getUrlConfig().loginBySnsCodeUrl(), getLoginServiceID(), source, code, argument)
                .map(new ResponseFunction<>())
                .doOnNext(loginInfo -> setLoginToken(loginInfo))
                .subscribe(new OnNextConsumer<LoginInfo>(callback), new OnErrorConsumer(callback));
    }

    /**
     * Links a third-party account by code. The reply is forwarded, and nothing is stored.
     */
    @Override
    public void bindSnsCode(String source, String code, final ResponseCallback<BindResponse> callback) {
        if (PatchProxy.applyVoidThreeRefs(source, code, callback, this, PassportApiServiceImpl.class, "16")) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .bindSnsCode(getUrlConfig().bindSnsCodeUrl(), getLoginServiceID(), source, code)
                .map(new ResponseFunction<>())
                .subscribe(new OnNextConsumer<BindResponse>(callback), new OnErrorConsumer(callback));
    }

    /**
     * Token counterpart of bindSnsCode; it also stores nothing.
     */
    @Override
    public void bindSnsToken(String source, String token, final ResponseCallback<BindResponse> callback) {
        if (PatchProxy.applyVoidThreeRefs(source, token, callback, this, PassportApiServiceImpl.class, "17")) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .bindSnsToken(getUrlConfig().bindSnsTokenUrl(), getLoginServiceID(), source, token)
                .map(new ResponseFunction<>())
                .subscribe(new OnNextConsumer<BindResponse>(callback), new OnErrorConsumer(callback));
    }

    /**
     * Sends only the source, which identifies the link to remove, together with the login service
     * ID.
     */
    @Override
    public void unbindSns(String source, final ResponseCallback<UnBindResponse> callback) {
        if (PatchProxy.applyVoidTwoRefs(source, callback, this, PassportApiServiceImpl.class, "18")) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .unbindSns(getUrlConfig().unbindSnsUrl(), getLoginServiceID(), source)
                .map(new ResponseFunction<>())
                .subscribe(new OnNextConsumer<UnBindResponse>(callback), new OnErrorConsumer(callback));
    }

    /**
     * The Retrofit method is snsBindList, while the URL comes from getSnsBindListUrl.
     */
    @Override
    public void getSnsBindList(final ResponseCallback<BindListResponse> callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, PassportApiServiceImpl.class, "19")) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .snsBindList(getUrlConfig().getSnsBindListUrl(), getLoginServiceID())
                .map(new ResponseFunction<>())
                .subscribe(new OnNextConsumer<BindListResponse>(callback), new OnErrorConsumer(callback));
    }

    /**
     * Fetches a single upload token. It is handed to the callback only and is not kept in
     * PassportManager.
     */
    @Override
    public void getUploadToken(final ResponseCallback<UploadToken> callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, PassportApiServiceImpl.class, "20")) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .getUploadToken(getUrlConfig().getUploadToken(), getLoginServiceID())
                .map(new ResponseFunction<>())
                .subscribe(new OnNextConsumer<UploadToken>(callback), new OnErrorConsumer(callback));
    }

    /**
     * count is sent as given, with no range check here.
     */
    @Override
    public void batchGetUploadToken(int count, final ResponseCallback<UploadTokens> callback) {
        if (PatchProxy.applyVoidIntObject(PassportApiServiceImpl.class, "21", this, count, callback)) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .batchGetUploadToken(getUrlConfig().batchGetUploadToken(), getLoginServiceID(), count)
                .map(new ResponseFunction<>())
                .subscribe(new OnNextConsumer<UploadTokens>(callback), new OnErrorConsumer(callback));
    }

    /**
     * Profile reads go straight to the callback without caching.
     */
    @Override
    public void getUserProfile(final ResponseCallback<UserProfileResponse> callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, PassportApiServiceImpl.class, "22")) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .getUserProfile(getUrlConfig().getUserProfile(), getLoginServiceID())
                .map(new ResponseFunction<>())
                .subscribe(new OnNextConsumer<UserProfileResponse>(callback), new OnErrorConsumer(callback));
    }

    /**
     * The ten profile fields are passed by position, so their order must match the Retrofit
     * service method's parameters exactly. Swapping two String fields would still compile but
     * would send the values under the wrong names.
     */
    @Override
    public void updateUserProfile(String name, String sex, String city, String birth, String hometown, String country, String desc, String headUrl, String education, String job, final ResponseCallback<UserProfileResponse> callback) {
        if (PatchProxy.isSupport(PassportApiServiceImpl.class) && PatchProxy.applyVoid(new Object[]{name, sex, city, birth, hometown, country, desc, headUrl, education, job, callback}, this, PassportApiServiceImpl.class, "23")) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .updateUserProfile(getUrlConfig().updateUserProfile(), getLoginServiceID(), name, sex, city, birth, hometown, country, desc, headUrl, education, job)
                .map(new ResponseFunction<>())
                .subscribe(new OnNextConsumer<UserProfileResponse>(callback), new OnErrorConsumer(callback));
    }

    /**
     * Follows the login flow of loginByPhone. accessToken, operatorType, mobileMac and bizType are
     * sent as given, nothing is encrypted, and the token is stored under the login service ID.
     */
    @Override
    public void mobileQuickLogin(String accessToken, int operatorType, String mobileMac, String bizType, final ResponseCallback<LoginInfo> callback) {
        if (PatchProxy.isSupport(PassportApiServiceImpl.class) && PatchProxy.applyVoid(new Object[]{accessToken, Integer.valueOf(operatorType), mobileMac, bizType, callback}, this, PassportApiServiceImpl.class, "24")) {
            return;
        }
        PassportRetrofitManager.getInstance().getApiRetrofitService()
                .mobileQuickLogin(getUrlConfig().mobileQuickLoginUrl(), getLoginServiceID(), accessToken, operatorType, mobileMac, bizType)
                .map(new ResponseFunction<>())
                .doOnNext(loginInfo -> setLoginToken(loginInfo))
                .subscribe(new OnNextConsumer<LoginInfo>(callback), new OnErrorConsumer(callback));
    }

    /**
     * Success consumer shared by most requests; it holds the caller's callback and forwards each
     * emitted value to onSuccess. A null callback is allowed: the request still runs, and any
     * doOnNext token storage still happens.
     */
    public static class OnNextConsumer<T> implements Consumer<T> {
        private ResponseCallback<T> mCallback;

        public OnNextConsumer(ResponseCallback<T> callback) {
            if (PatchProxy.applyVoidOneRefs(callback, this, OnNextConsumer.class, "1")) {
                return;
            }
            this.mCallback = callback;
        }

        /**
         * If onSuccess throws, RxJava's subscribe sends the exception to the paired error
         * consumer, so the same callback can receive onFailed after onSuccess.
         */
        @Override
        public void accept(T response) throws Exception {
            if (PatchProxy.applyVoidOneRefs(response, this, OnNextConsumer.class, "2")) {
                return;
            }
            if (this.mCallback != null) {
                this.mCallback.onSuccess(response);
            }
        }
    }

    /**
     * Error consumer for every request in this class. The raw ResponseCallback type lets one class
     * serve callbacks of any result type. Network errors, exceptions from the map steps and
     * exceptions from doOnNext storage all arrive here.
     */
    public static class OnErrorConsumer implements Consumer<Throwable> {
        private ResponseCallback mCallback;

        public OnErrorConsumer(ResponseCallback callback) {
            if (PatchProxy.applyVoidOneRefs(callback, this, OnErrorConsumer.class, "1")) {
                return;
            }
            this.mCallback = callback;
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            if (PatchProxy.applyVoidOneRefs(throwable, this, OnErrorConsumer.class, "2")) {
                return;
            }
            // With a null callback the error is dropped. Because an error consumer is supplied,
            // RxJava does not pass the error to its global error handler either.
            if (this.mCallback != null) {
                this.mCallback.onFailed(throwable);
            }
        }
    }
}
