/*
 * Implements PassportApiService by wrapping each passport call in an RxJava Observable whose
 * subscribe body builds a parameter map, or a multipart body, and sends it through the Azeroth API
 * requester taken from PassportAzerothManager. AzerothCallback bridges the requester's reply back
 * into that Observable. Every chain then adds a token-expiry resume function and a token-expiry
 * consumer, each keyed by a service id, and ends by handing the result to the caller's
 * ResponseCallback through OnNextConsumer and OnErrorConsumer. Login-type calls also store the
 * returned token in PassportManager before the caller is told of success. URLs and service ids are
 * read from PassportManager's init config at the time they are needed, and each method and
 * constructor first checks PatchProxy and returns early when it reports the call as handled.
 */
package com.velbeno.passport.azeroth;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.kwai.middleware.azeroth.utils.Callback;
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
import com.velbeno.azeroth.passport.TokenExpiredConsumer;
import com.velbeno.azeroth.passport.TokenExpiredErrorResumeNextFunction;
import com.velbeno.passport.BitmapUtil;
import com.velbeno.passport.EncryptParamHandler;
import com.velbeno.passport.PassportApiService;
import com.velbeno.passport.PassportManager;
import com.velbeno.passport.PassportUrlConfig;
import com.velbeno.passport.model.BoundPhoneResponse;
import com.velbeno.passport.model.UserProfileResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * api service 实现
 */
@SuppressLint("CheckResult")
public class PassportAzerothApiServiceImpl implements PassportApiService {

    /**
     * Installs a new instance as the api service held by PassportManager. The instance has no
     * fields, so which instance is installed makes no difference to how requests behave.
     */
    public static void register() {
        // When PatchProxy.applyVoid returns true, the call counts as handled and nothing below
        // runs. The same guard opens each method in this file, each with its own string key within
        // its class.
        if (PatchProxy.applyVoid(null, PassportAzerothApiServiceImpl.class, "1")) {
            return;
        }
        PassportManager.getInstance().setApiService(new PassportAzerothApiServiceImpl());
    }

    /**
     * Requests a batch of upload tokens with a GET whose query carries the login sid and the
     * wanted count. size goes out as its decimal text, so 3 becomes "3", and no range is checked
     * here.
     */
    @Override
    public void batchGetUploadToken(final int size, final ResponseCallback<UploadTokens> callback) {
        if (PatchProxy.applyVoidIntObject(PassportAzerothApiServiceImpl.class, "22", this, size, callback)) {
            return;
        }
        // Observable.create defers the request: nothing is sent until the chain below subscribes,
        // and each subscription builds a fresh query map and issues another GET.
        Observable<UploadTokens> observable = Observable.create(new ObservableOnSubscribe<UploadTokens>() {
            @Override
            public void subscribe(ObservableEmitter<UploadTokens> emitter) throws Exception {
                // getLoginServiceID is called again here at subscribe time, separately from the
                // call used when the error handlers are built, so both read the init config as it
                // stands at that moment.
                Map<String, String> queryParams = new HashMap<>();
                queryParams.put("sid", getLoginServiceID());
                queryParams.put("size", String.valueOf(size));
                // AzerothCallback turns the requester's success into onNext followed by
                // onComplete, and its failure into onError, on this emitter. That is how a
                // callback-style requester feeds the Observable.
                PassportAzerothManager.getInstance().getAzerothApiRequester().doGetRequest(
                        getUrlConfig().batchGetUploadToken(), queryParams, UploadTokens.class,
                        new AzerothCallback<UploadTokens>(emitter));
            }
        });

        // onErrorResumeNext hands any request error to a function built from the login sid and
        // this same observable, and whatever observable that function returns continues the chain.
        // doOnError then sees any error still left, just before OnErrorConsumer forwards it to the
        // callback. No scheduler is set, so subscribing runs the request body on the calling
        // thread. The Disposable returned by subscribe is not kept, which the class-level
        // CheckResult suppression allows.
        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .subscribe(new OnNextConsumer<UploadTokens>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Posts a new phone binding. It carries the login sid, the country code, the encrypted phone,
     * the SMS code and an originCode field, and it differs from bindPhone only by that extra field
     * and its URL.
     */
    @Override
    public void bindNewPhone(final String countryCode, final String phone, final String smsCode,
            final String originCode,
            final ResponseCallback<BindResponse> callback) {
        // The five arguments are boxed into an Object array for applyVoid. applyVoid is reached
        // only when PatchProxy.isSupport returns true for this class; otherwise the guard is
        // skipped and the request proceeds.
        if (PatchProxy.isSupport(PassportAzerothApiServiceImpl.class)
                && PatchProxy.applyVoid(new Object[]{countryCode, phone, smsCode, originCode, callback},
                this, PassportAzerothApiServiceImpl.class, "9")) {
            return;
        }
        Observable<BindResponse> observable = Observable.create(new ObservableOnSubscribe<BindResponse>() {
            @Override
            public void subscribe(ObservableEmitter<BindResponse> emitter) throws Exception {
                Map<String, String> params = new HashMap<>();
                params.put("sid", getLoginServiceID());
                params.put("countryCode", countryCode);
                // Only the phone number passes through EncryptParamHandler.encryptWithFix. The
                // country code, SMS code and originCode are posted exactly as given, and null
                // values may sit in the HashMap.
                params.put("phone", EncryptParamHandler.encryptWithFix(phone));
                params.put("smsCode", smsCode);
                params.put("originCode", originCode);

                // The requester converts the POST reply to BindResponse, and AzerothCallback emits
                // it as the single item of this Observable.
                PassportAzerothManager.getInstance().getAzerothApiRequester()
                        .doPostRequest(
                                getUrlConfig().bindNewPhoneUrl(), params,
                                BindResponse.class, new AzerothCallback<BindResponse>(emitter));
            }
        });

        // On success the BindResponse reaches callback.onSuccess unchanged. On failure the
        // throwable passes the token-expiry handlers first and then reaches callback.onFailed.
        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .subscribe(new OnNextConsumer<BindResponse>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Posts the login sid, country code, encrypted phone and SMS code to the bind-phone URL.
     * forceBindPhone sends the same four fields and differs only in the URL it reads from the
     * config.
     */
    @Override
    public void bindPhone(final String countryCode, final String phone, final String smsCode,
            final ResponseCallback<BindResponse> callback) {
        if (PatchProxy.applyVoidFourRefs(countryCode, phone, smsCode, callback,
                this, PassportAzerothApiServiceImpl.class, "10")) {
            return;
        }

        Observable<BindResponse> observable = Observable.create(new ObservableOnSubscribe<BindResponse>() {
            @Override
            public void subscribe(ObservableEmitter<BindResponse> emitter) throws Exception {
                Map<String, String> params = new HashMap<>();
                params.put("sid", getLoginServiceID());
                params.put("countryCode", countryCode);
                params.put("phone", EncryptParamHandler.encryptWithFix(phone));
                params.put("smsCode", smsCode);

                PassportAzerothManager.getInstance().getAzerothApiRequester()
                        .doPostRequest(
                                getUrlConfig().bindPhoneUrl(), params,
                                BindResponse.class, new AzerothCallback<BindResponse>(emitter));
            }
        });

        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .subscribe(new OnNextConsumer<BindResponse>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Binds using an appId and a code, posted with the login sid. Unlike the phone binds, no field
     * here is encrypted.
     */
    @Override
    public void bindSnsCode(final String appId, final String code,
            final ResponseCallback<BindResponse> callback) {
        if (PatchProxy.applyVoidThreeRefs(appId, code, callback,
                this, PassportAzerothApiServiceImpl.class, "17")) {
            return;
        }

        // The subscribe body runs once per subscription, so if the resume function subscribes to
        // this observable again, the code is posted again.
        Observable<BindResponse> observable =
                Observable.create(new ObservableOnSubscribe<BindResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<BindResponse> emitter)
                            throws Exception {
                        Map<String, String> params = new HashMap<>();
                        params.put("sid", getLoginServiceID());
                        params.put("appId", appId);
                        params.put("code", code);

                        PassportAzerothManager.getInstance().getAzerothApiRequester()
                                .doPostRequest(
                                        getUrlConfig().bindSnsCodeUrl(), params,
                                        BindResponse.class, new AzerothCallback<BindResponse>(emitter));
                    }
                });

        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .subscribe(new OnNextConsumer<BindResponse>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Same request shape as bindSnsCode, except that the second value is sent under the key
     * accessToken and the URL comes from bindSnsTokenUrl.
     */
    @Override
    public void bindSnsToken(final String appId, final String accessToken,
            final ResponseCallback<BindResponse> callback) {
        if (PatchProxy.applyVoidThreeRefs(appId, accessToken, callback,
                this, PassportAzerothApiServiceImpl.class, "18")) {
            return;
        }

        Observable<BindResponse> observable =
                Observable.create(new ObservableOnSubscribe<BindResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<BindResponse> emitter)
                            throws Exception {
                        // HashMap accepts null values, so a null appId or accessToken is placed in
                        // the map as a null entry rather than being left out, unlike the null
                        // checks in updateUserProfile.
                        Map<String, String> params = new HashMap<>();
                        params.put("sid", getLoginServiceID());
                        params.put("appId", appId);
                        params.put("accessToken", accessToken);

                        PassportAzerothManager.getInstance().getAzerothApiRequester()
                                .doPostRequest(
                                        getUrlConfig().bindSnsTokenUrl(), params,
                                        BindResponse.class, new AzerothCallback<BindResponse>(emitter));
                    }
                });

        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .subscribe(new OnNextConsumer<BindResponse>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Identical fields to bindPhone; only getUrlConfig().forceBindPhoneUrl() sets this call apart,
     * and the result type is also BindResponse.
     */
    @Override
    public void forceBindPhone(final String countryCode, final String phone, final String smsCode,
            final ResponseCallback<BindResponse> callback) {
        if (PatchProxy.applyVoidFourRefs(countryCode, phone, smsCode, callback,
                this, PassportAzerothApiServiceImpl.class, "11")) {
            return;
        }

        Observable<BindResponse> observable = Observable.create(new ObservableOnSubscribe<BindResponse>() {
            @Override
            public void subscribe(ObservableEmitter<BindResponse> emitter) throws Exception {
                Map<String, String> params = new HashMap<>();
                params.put("sid", getLoginServiceID());
                params.put("countryCode", countryCode);
                // The phone is encrypted here as in bindPhone, so the two calls send byte-for-byte
                // the same form apart from their destination.
                params.put("phone", EncryptParamHandler.encryptWithFix(phone));
                params.put("smsCode", smsCode);

                PassportAzerothManager.getInstance().getAzerothApiRequester()
                        .doPostRequest(
                                getUrlConfig().forceBindPhoneUrl(), params,
                                BindResponse.class, new AzerothCallback<BindResponse>(emitter));
            }
        });

        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .subscribe(new OnNextConsumer<BindResponse>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Asks for the bound phone with a POST whose only field is the login sid. getUserProfile and
     * getUploadToken send the sid as a GET query instead.
     */
    @Override
    public void getBoundPhone(final ResponseCallback<BoundPhoneResponse> callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, PassportAzerothApiServiceImpl.class, "7")) {
            return;
        }

        // The reply is typed as BoundPhoneResponse from this module's own model package, unlike
        // the bind calls, which use BindResponse.
        Observable<BoundPhoneResponse> observable =
                Observable.create(new ObservableOnSubscribe<BoundPhoneResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<BoundPhoneResponse> emitter)
                            throws Exception {
                        Map<String, String> params = new HashMap<>();
                        params.put("sid", getLoginServiceID());

                        PassportAzerothManager.getInstance().getAzerothApiRequester()
                                .doPostRequest(
                                        getUrlConfig().getBoundPhoneUrl(), params,
                                        BoundPhoneResponse.class,
                                        new AzerothCallback<BoundPhoneResponse>(emitter));
                    }
                });

        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .subscribe(new OnNextConsumer<BoundPhoneResponse>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Fetches the list of bindings with a POST carrying only the login sid, and returns the parsed
     * BindListResponse to the callback unchanged.
     */
    @Override
    public void getSnsBindList(final ResponseCallback<BindListResponse> callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, PassportAzerothApiServiceImpl.class, "20")) {
            return;
        }

        Observable<BindListResponse> observable =
                Observable.create(new ObservableOnSubscribe<BindListResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<BindListResponse> emitter)
                            throws Exception {
                        Map<String, String> params = new HashMap<>();
                        params.put("sid", getLoginServiceID());

                        PassportAzerothManager.getInstance().getAzerothApiRequester()
                                .doPostRequest(
                                        getUrlConfig().getSnsBindListUrl(), params,
                                        BindListResponse.class,
                                        new AzerothCallback<BindListResponse>(emitter));
                    }
                });

        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .subscribe(new OnNextConsumer<BindListResponse>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Single-token counterpart of batchGetUploadToken: a GET whose query holds only the login sid,
     * with no size field.
     */
    @Override
    public void getUploadToken(final ResponseCallback<UploadToken> callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, PassportAzerothApiServiceImpl.class, "21")) {
            return;
        }

        Observable<UploadToken> observable =
                Observable.create(new ObservableOnSubscribe<UploadToken>() {
                    @Override
                    public void subscribe(ObservableEmitter<UploadToken> emitter)
                            throws Exception {
                        Map<String, String> queryParams = new HashMap<>();
                        queryParams.put("sid", getLoginServiceID());
                        PassportAzerothManager.getInstance().getAzerothApiRequester().doGetRequest(
                                getUrlConfig().getUploadToken(), queryParams, UploadToken.class,
                                new AzerothCallback<UploadToken>(emitter));
                    }
                });

        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .subscribe(new OnNextConsumer<UploadToken>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Loads the profile with a GET carrying the login sid. The reply type matches that of
     * updateUserProfile and updateUserProfileV2, so callers handle all three results the same way.
     */
    @Override
    public void getUserProfile(final ResponseCallback<UserProfileResponse> callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, PassportAzerothApiServiceImpl.class, "23")) {
            return;
        }

        Observable<UserProfileResponse> observable = Observable.create(
                new ObservableOnSubscribe<UserProfileResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<UserProfileResponse> emitter)
                            throws Exception {
                        Map<String, String> queryParams = new HashMap<>();
                        queryParams.put("sid", getLoginServiceID());
                        PassportAzerothManager.getInstance().getAzerothApiRequester().doGetRequest(
                                getUrlConfig().getUserProfile(), queryParams,
                                UserProfileResponse.class,
                                new AzerothCallback<UserProfileResponse>(emitter));
                    }
                });

        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .subscribe(new OnNextConsumer<UserProfileResponse>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Logs in with the country code, encrypted phone and SMS code. extraMap is a single string
     * sent as one field, not spread into separate parameters.
     */
    @Override
    public void loginByPhone(final String countryCode, final String phone, final String smsCode,
            final String extraMap, final ResponseCallback<LoginInfo> callback) {
        if (PatchProxy.isSupport(PassportAzerothApiServiceImpl.class) &&
                PatchProxy.applyVoid(new Object[]{countryCode, phone, smsCode, extraMap, callback},
                        this, PassportAzerothApiServiceImpl.class, "5")) {
            return;
        }

        Observable<LoginInfo> observable =
                Observable.create(new ObservableOnSubscribe<LoginInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<LoginInfo> emitter)
                            throws Exception {
                        Map<String, String> params = new HashMap<>();
                        params.put("sid", getLoginServiceID());
                        params.put("countryCode", countryCode);
                        params.put("phone", EncryptParamHandler.encryptWithFix(phone));
                        params.put("smsCode", smsCode);
                        params.put("extraMap", extraMap);

                        PassportAzerothManager.getInstance().getAzerothApiRequester()
                                .doPostRequest(
                                        getUrlConfig().loginByPhoneUrl(), params, LoginInfo.class,
                                        new AzerothCallback<LoginInfo>(emitter));
                    }
                });

        // doOnNext sits after the error operators, so setLoginToken stores the token in
        // PassportManager before OnNextConsumer reports success. If storing throws, RxJava turns
        // the exception into an error that reaches OnErrorConsumer but not the token-expiry
        // consumer placed above it.
        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .doOnNext(new Consumer<LoginInfo>() {
                    @Override
                    public void accept(LoginInfo loginInfo) throws Exception {
                        setLoginToken(loginInfo);
                    }
                })
                .subscribe(new OnNextConsumer<LoginInfo>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Logs in by appId and code, with the same extraMap pass-through and token storing as
     * loginByPhone. No field is encrypted.
     */
    @Override
    public void loginBySnsCode(final String appId, final String code,
            final String extraMap, final ResponseCallback<LoginInfo> callback) {
        if (PatchProxy.applyVoidFourRefs(appId, code, extraMap, callback,
                this, PassportAzerothApiServiceImpl.class, "16")) {
            return;
        }

        Observable<LoginInfo> observable =
                Observable.create(new ObservableOnSubscribe<LoginInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<LoginInfo> emitter)
                            throws Exception {
                        Map<String, String> params = new HashMap<>();
                        params.put("sid", getLoginServiceID());
                        params.put("appId", appId);
                        params.put("code", code);
                        params.put("extraMap", extraMap);

                        PassportAzerothManager.getInstance().getAzerothApiRequester()
                                .doPostRequest(
                                        getUrlConfig().loginBySnsCodeUrl(), params, LoginInfo.class,
                                        new AzerothCallback<LoginInfo>(emitter));
                    }
                });

        // The token-expiry handlers are keyed to the login sid even before any login succeeds,
        // because getLoginServiceID is evaluated when the chain is assembled.
        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .doOnNext(new Consumer<LoginInfo>() {
                    @Override
                    public void accept(LoginInfo loginInfo) throws Exception {
                        setLoginToken(loginInfo);
                    }
                })
                .subscribe(new OnNextConsumer<LoginInfo>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Token-based twin of loginBySnsCode: the second value goes out under accessToken and the URL
     * comes from loginBySnsTokenUrl. The reply is stored as the login token in the same way.
     */
    @Override
    public void loginBySnsToken(final String appId, final String accessToken,
            final String extraMap, final ResponseCallback<LoginInfo> callback) {
        if (PatchProxy.applyVoidFourRefs(appId, accessToken, extraMap, callback,
                this, PassportAzerothApiServiceImpl.class, "15")) {
            return;
        }

        Observable<LoginInfo> observable =
                Observable.create(new ObservableOnSubscribe<LoginInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<LoginInfo> emitter)
                            throws Exception {
                        Map<String, String> params = new HashMap<>();
                        params.put("sid", getLoginServiceID());
                        params.put("appId", appId);
                        params.put("accessToken", accessToken);
                        params.put("extraMap", extraMap);

                        PassportAzerothManager.getInstance().getAzerothApiRequester()
                                .doPostRequest(
                                        getUrlConfig().loginBySnsTokenUrl(), params,
                                        LoginInfo.class, new AzerothCallback<LoginInfo>(emitter));
                    }
                });

        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .doOnNext(new Consumer<LoginInfo>() {
                    @Override
                    public void accept(LoginInfo loginInfo) throws Exception {
                        setLoginToken(loginInfo);
                    }
                })
                .subscribe(new OnNextConsumer<LoginInfo>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Logs in as one chosen user, sending the country code, encrypted phone, a multi-user token
     * and the target user id. A successful reply is stored as the login token.
     */
    @Override
    public void loginByTargetUser(final String countryCode, final String phone,
            final String multiUserToken, final long targetUserId, final ResponseCallback<LoginInfo> callback) {
        if (PatchProxy.isSupport(PassportAzerothApiServiceImpl.class) &&
                PatchProxy.applyVoid(new Object[]{countryCode, phone, multiUserToken, targetUserId, callback},
                        this, PassportAzerothApiServiceImpl.class, "6")) {
            return;
        }

        Observable<LoginInfo> observable =
                Observable.create(new ObservableOnSubscribe<LoginInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<LoginInfo> emitter)
                            throws Exception {
                        Map<String, String> params = new HashMap<>();
                        params.put("sid", getLoginServiceID());
                        params.put("countryCode", countryCode);
                        params.put("phone", EncryptParamHandler.encryptWithFix(phone));
                        params.put("multiUserToken", multiUserToken);
                        // targetUserId is a long turned into decimal text by string concatenation,
                        // so 1024L is sent as "1024".
                        params.put("targetUserId", targetUserId + "");

                        PassportAzerothManager.getInstance().getAzerothApiRequester()
                                .doPostRequest(
                                        getUrlConfig().loginByTargetUser(), params,
                                        LoginInfo.class, new AzerothCallback<LoginInfo>(emitter));
                    }
                });

        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .doOnNext(new Consumer<LoginInfo>() {
                    @Override
                    public void accept(LoginInfo loginInfo) throws Exception {
                        setLoginToken(loginInfo);
                    }
                })
                .subscribe(new OnNextConsumer<LoginInfo>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Quick login posts the appId, the numeric type as text, and the token and code strings, along
     * with the login sid. A successful LoginInfo is stored as the login token like every other
     * login call here.
     */
    @Override
    public void mobileQuickLogin(final String appId, final int type, final String token, final String code,
            final ResponseCallback<LoginInfo> callback) {
        // All five arguments, including the int type, are placed in an Object array for applyVoid,
        // which is consulted only when isSupport is true.
        if (PatchProxy.isSupport(PassportAzerothApiServiceImpl.class) &&
                PatchProxy.applyVoid(new Object[]{appId, type, token, code, callback}, this, PassportAzerothApiServiceImpl.class, "26")) {
            return;
        }

        Observable<LoginInfo> observable =
                Observable.create(new ObservableOnSubscribe<LoginInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<LoginInfo> emitter)
                            throws Exception {
                        Map<String, String> params = new HashMap<>();
                        params.put("sid", getLoginServiceID());
                        params.put("appId", appId);
                        // type is an int turned into its decimal text, so 2 becomes "2".
                        params.put("type", type + "");
                        params.put("token", token + "");
                        params.put("code", code + "");

                        PassportAzerothManager.getInstance().getAzerothApiRequester()
                                .doPostRequest(
                                        getUrlConfig().mobileQuickLoginUrl(), params,
                                        LoginInfo.class, new AzerothCallback<LoginInfo>(emitter));
                    }
                });

        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .doOnNext(new Consumer<LoginInfo>() {
                    @Override
                    public void accept(LoginInfo loginInfo) throws Exception {
                        setLoginToken(loginInfo);
                    }
                })
                .subscribe(new OnNextConsumer<LoginInfo>(callback),
                        new OnErrorConsumer(callback));

    }

    /**
     * Fetches a fresh login token using only the login sid. The LoginInfo reply is stored through
     * setLoginToken and then handed whole to the callback.
     */
    @Override
    public void requestLoginToken(final ResponseCallback<LoginInfo> callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, PassportAzerothApiServiceImpl.class, "3")) {
            return;
        }

        Observable<LoginInfo> observable =
                Observable.create(new ObservableOnSubscribe<LoginInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<LoginInfo> emitter)
                            throws Exception {
                        Map<String, String> params = new HashMap<>();
                        params.put("sid", getLoginServiceID());

                        PassportAzerothManager.getInstance().getAzerothApiRequester()
                                .doPostRequest(
                                        getUrlConfig().requestLoginTokenUrl(), params, LoginInfo.class,
                                        new AzerothCallback<LoginInfo>(emitter));
                    }
                });

        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .doOnNext(new Consumer<LoginInfo>() {
                    @Override
                    public void accept(LoginInfo loginInfo) throws Exception {
                        setLoginToken(loginInfo);
                    }
                })
                .subscribe(new OnNextConsumer<LoginInfo>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Gets a token for any service id. For the login sid it reuses the login-token request; for
     * any other id it parses a raw string reply into TokenInfo and stores it under that id. Either
     * way the callback receives a TokenInfo.
     */
    @Override
    public void requestToken(final String serviceId, final ResponseCallback<TokenInfo> callback) {
        if (PatchProxy.applyVoidTwoRefs(serviceId, callback, this, PassportAzerothApiServiceImpl.class, "2")) {
            return;
        }

        // TextUtils.equals treats two nulls as equal, so a null serviceId also takes this branch
        // when the login sid is null.
        if (TextUtils.equals(serviceId, getLoginServiceID())) {
            // For the login sid the reply is typed as LoginInfo, stored as the login token, and
            // only its TokenInfo part is passed on.
            Observable<LoginInfo> observable =
                    Observable.create(new ObservableOnSubscribe<LoginInfo>() {
                        @Override
                        public void subscribe(ObservableEmitter<LoginInfo> emitter)
                                throws Exception {
                            Map<String, String> params = new HashMap<>();
                            // serviceId is sent as sid here. Within this branch it equals
                            // getLoginServiceID, so the form matches requestLoginToken.
                            params.put("sid", serviceId);

                            PassportAzerothManager.getInstance().getAzerothApiRequester()
                                    .doPostRequest(
                                            getUrlConfig().requestLoginTokenUrl(), params, LoginInfo.class,
                                            new AzerothCallback<LoginInfo>(emitter));
                        }
                    });

            observable
                    .onErrorResumeNext(getTokenExpiredFunction(serviceId, observable))
                    .doOnError(getTokenExpiredConsumer(serviceId))
                    .doOnNext(new Consumer<LoginInfo>() {
                        @Override
                        public void accept(LoginInfo loginInfo) throws Exception {
                            setLoginToken(loginInfo);
                        }
                    })
                    .subscribe(new Consumer<LoginInfo>() {
                                   // A custom consumer replaces OnNextConsumer because the
                                   // callback expects TokenInfo while the stream carries
                                   // LoginInfo. It still skips delivery when callback is null, as
                                   // OnNextConsumer does.
                                   @Override
                                   public void accept(LoginInfo loginInfo) throws Exception {
                                       if (callback != null) {
                                           callback.onSuccess(loginInfo.getTokenInfo());
                                       }
                                   }
                               },
                            new OnErrorConsumer(callback));

        } else {
            // Any other service id posts to the same requestLoginTokenUrl with sid set to that id.
            // The reply is taken as a raw String instead of LoginInfo.
            Observable<String> observable =
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter)
                                throws Exception {
                            Map<String, String> params = new HashMap<>();
                            params.put("sid", serviceId);

                            PassportAzerothManager.getInstance().getAzerothApiRequester()
                                    .doPostRequest(
                                            getUrlConfig().requestLoginTokenUrl(), params, String.class,
                                            new AzerothCallback<String>(emitter));
                        }
                    });

            // The token-expiry handlers here use serviceId rather than the login sid, so an
            // expired token is handled under the service that was asked for.
            observable
                    .onErrorResumeNext(getTokenExpiredFunction(serviceId, observable))
                    .doOnError(getTokenExpiredConsumer(serviceId))
                    .map(new Function<String, TokenInfo>() {
                        @Override
                        public TokenInfo apply(String s) throws Exception {
                            return TokenInfo.parseTokenFromResponse(serviceId, s);
                        }
                    })
                    .doOnNext(new Consumer<TokenInfo>() {
                        @Override
                        public void accept(TokenInfo tokenInfo) throws Exception {
                            setToken(serviceId, tokenInfo);
                        }
                    })
                    .subscribe(new OnNextConsumer<TokenInfo>(callback),
                            new OnErrorConsumer(callback));
        }
    }

    /**
     * Requests an SMS code for a phone given by country code and number. This is the one request
     * in the class with no sid field.
     */
    @Override
    public void sendSmsCode(final int type, final String countryCode, final String phone, final boolean useVoice,
            final ResponseCallback<EmptyResponse> callback) {
        if (PatchProxy.isSupport(PassportAzerothApiServiceImpl.class) &&
                PatchProxy.applyVoid(new Object[]{type, countryCode, phone, useVoice, callback},
                        this, PassportAzerothApiServiceImpl.class, "12")) {
            return;
        }

        Observable<EmptyResponse> observable =
                Observable.create(new ObservableOnSubscribe<EmptyResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<EmptyResponse> emitter)
                            throws Exception {
                        // type and useVoice go out as text, so type 1 becomes "1" and useVoice
                        // becomes "true" or "false".
                        Map<String, String> params = new HashMap<>();
                        params.put("type", type + "");
                        params.put("countryCode", countryCode);
                        params.put("phone", EncryptParamHandler.encryptWithFix(phone));
                        params.put("useVoice", useVoice + "");

                        PassportAzerothManager.getInstance().getAzerothApiRequester()
                                .doPostRequest(
                                        getUrlConfig().getSmsCodeUrl(), params, EmptyResponse.class,
                                        new AzerothCallback<EmptyResponse>(emitter));
                    }
                });

        // The no-argument handler overloads are used only here. They key the token-expiry handling
        // to PassportManager's user service id instead of the login sid.
        observable
                .onErrorResumeNext(getTokenExpiredFunction(observable))
                .doOnError(getTokenExpiredConsumer())
                .subscribe(new OnNextConsumer<EmptyResponse>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Sends a code to the current user's phone. The request carries only the type, the voice flag
     * and the login sid, with no country code or phone number.
     */
    @Override
    public void sendSmsCodeByUser(final int type, final boolean useVoice,
            final ResponseCallback<EmptyResponse> callback) {
        if (PatchProxy.isSupport(PassportAzerothApiServiceImpl.class) &&
                PatchProxy.applyVoidThreeRefs(type, useVoice,
                        callback, this, PassportAzerothApiServiceImpl.class, "13")) {
            return;
        }

        Observable<EmptyResponse> observable =
                Observable.create(new ObservableOnSubscribe<EmptyResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<EmptyResponse> emitter)
                            throws Exception {
                        Map<String, String> params = new HashMap<>();
                        params.put("type", type + "");
                        params.put("useVoice", useVoice + "");
                        // Unlike sendSmsCode, this request includes the login sid, and its
                        // token-expiry handlers below are keyed to that sid.
                        params.put("sid", getLoginServiceID());

                        PassportAzerothManager.getInstance().getAzerothApiRequester()
                                .doPostRequest(
                                        getUrlConfig().sendSmsCodeByUser(), params,
                                        EmptyResponse.class, new AzerothCallback<EmptyResponse>(emitter));
                    }
                });

        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .subscribe(new OnNextConsumer<EmptyResponse>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Removes a binding named by type, posting it with the login sid. The UnBindResponse reply is
     * passed to the callback as is.
     */
    @Override
    public void unbindSns(final String type, final ResponseCallback<UnBindResponse> callback) {
        if (PatchProxy.applyVoidTwoRefs(type, callback, this, PassportAzerothApiServiceImpl.class, "19")) {
            return;
        }

        Observable<UnBindResponse> observable =
                Observable.create(new ObservableOnSubscribe<UnBindResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<UnBindResponse> emitter)
                            throws Exception {
                        Map<String, String> params = new HashMap<>();
                        params.put("sid", getLoginServiceID());
                        params.put("type", type);

                        PassportAzerothManager.getInstance().getAzerothApiRequester()
                                .doPostRequest(
                                        getUrlConfig().unbindSnsUrl(), params, UnBindResponse.class,
                                        new AzerothCallback<UnBindResponse>(emitter));
                    }
                });

        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .subscribe(new OnNextConsumer<UnBindResponse>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Builds a form from only the non-null fields, always adding the sid. For example, passing
     * just nickName posts sid and nickName and nothing else.
     */
    @Override
    public void updateUserProfile(final String uploadToken, final String nickName, final String gender,
            final String constellation, final String signature, final String birth, final String locale,
            final String introduction, final String userDefineId, final String extraMap,
            final ResponseCallback<UserProfileResponse> callback) {
        if (PatchProxy.isSupport(PassportAzerothApiServiceImpl.class) &&
                PatchProxy.applyVoid(new Object[]{uploadToken, nickName, gender, constellation, signature, birth,
                        locale, introduction, userDefineId, extraMap, callback},
                        this, PassportAzerothApiServiceImpl.class, "24")) {
            return;
        }

        Observable<UserProfileResponse> observable =
                Observable.create(new ObservableOnSubscribe<UserProfileResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<UserProfileResponse> emitter)
                            throws Exception {
                        Map<String, String> params = new HashMap<>();

                        params.put("sid", getLoginServiceID());

                        // uploadToken is null when updateUserProfileV2 falls back to this method,
                        // so in that case the field is simply absent.
                        if (uploadToken != null) {
                            params.put("uploadToken", uploadToken);
                        }
                        if (nickName != null) {
                            params.put("nickName", nickName);
                        }
                        if (gender != null) {
                            params.put("gender", gender);
                        }
                        if (constellation != null) {
                            params.put("constellation", constellation);
                        }
                        if (signature != null) {
                            params.put("signature", signature);
                        }
                        if (birth != null) {
                            params.put("birth", birth);
                        }
                        if (locale != null) {
                            params.put("locale", locale);
                        }
                        if (introduction != null) {
                            params.put("introduction", introduction);
                        }
                        if (userDefineId != null) {
                            params.put("userDefineId", userDefineId);
                        }
                        // extraMap is optional here, unlike the login calls, which put it into the
                        // map even when it is null.
                        if (extraMap != null) {
                            params.put("extraMap", extraMap);
                        }

                        PassportAzerothManager.getInstance().getAzerothApiRequester()
                                .doPostRequest(
                                        getUrlConfig().updateUserProfile(),
                                        params, UserProfileResponse.class,
                                        new AzerothCallback<UserProfileResponse>(emitter));
                    }
                });

        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .subscribe(new OnNextConsumer<UserProfileResponse>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Updates the profile with a multipart upload that includes the icon file. With no usable file
     * it falls back to the form-based updateUserProfile.
     */
    @Override
    public void updateUserProfileV2(final File icon, final String nickName, final String gender,
            final String constellation, final String signature, final String birth, final String locale,
            final String introduction, final String userDefineId, final String extraMap,
            final ResponseCallback<UserProfileResponse> callback) {
        if (PatchProxy.isSupport(PassportAzerothApiServiceImpl.class) &&
                PatchProxy.applyVoid(new Object[]{icon, nickName, gender, constellation, signature, birth,
                        locale, introduction, userDefineId, extraMap, callback},
                        this, PassportAzerothApiServiceImpl.class, "25")) {
            return;
        }

        // A null, missing or unreadable icon falls back to updateUserProfile with a null
        // uploadToken, so every other field still goes out through the plain form post, and the
        // same callback gets the result.
        if (icon == null || !icon.exists() || !icon.canRead()) {
            // 没有头像文件,走V1接口
            updateUserProfile(null, nickName, gender, constellation, signature,
                    birth, locale, introduction, userDefineId, extraMap, callback);
            return;
        }

        // When BitmapUtil rejects the file, the callback alone receives a Throwable and no
        // Observable is built. With a null callback the call ends silently.
        if (!BitmapUtil.isFileValidImmediately(icon)) {
            if (callback != null) {
                callback.onFailed(new Throwable("icon file too large for uploading"));
            }
            return;
        }

        Observable<UserProfileResponse> observable =
                Observable.create(new ObservableOnSubscribe<UserProfileResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<UserProfileResponse> emitter)
                            throws Exception {
                        // The file becomes the body of the iconFile part. OkHttp reads the file
                        // while the request body is written, not at this point, so the file must
                        // still be readable when the request is sent.
                        RequestBody requestBody =
                                RequestBody.create(MediaType.parse("multipart/form-data"), icon);

                        // MultipartBody.FORM makes the whole body multipart/form-data. The sid and
                        // icon parts are always present; the other parts are added only when their
                        // value is non-null, mirroring the null checks in updateUserProfile.
                        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        builder.addFormDataPart("sid", getLoginServiceID());
                        // icon.getName() supplies the file name of the part, so the name on disk
                        // is what the server sees.
                        builder.addFormDataPart("iconFile", icon.getName(), requestBody);

                        if (nickName != null) {
                            builder.addFormDataPart("nickName", nickName);
                        }
                        if (gender != null) {
                            builder.addFormDataPart("gender", gender);
                        }
                        if (constellation != null) {
                            builder.addFormDataPart("constellation", constellation);
                        }
                        if (signature != null) {
                            builder.addFormDataPart("signature", signature);
                        }
                        if (birth != null) {
                            builder.addFormDataPart("birth", birth);
                        }
                        if (locale != null) {
                            builder.addFormDataPart("locale", locale);
                        }
                        if (introduction != null) {
                            builder.addFormDataPart("introduction", introduction);
                        }
                        if (userDefineId != null) {
                            builder.addFormDataPart("userDefineId", userDefineId);
                        }
                        if (extraMap != null) {
                            builder.addFormDataPart("extraMap", extraMap);
                        }

                        // This six-argument doPostRequest carries the built multipart body and
                        // passes null for its second and third arguments, where the other calls
                        // pass a plain parameter map.
                        PassportAzerothManager.getInstance().getAzerothApiRequester()
                                .doPostRequest(
                                        getUrlConfig().getUserProfileUpdateV2(),
                                        null, null, builder.build(), UserProfileResponse.class,
                                        new AzerothCallback<UserProfileResponse>(emitter));
                    }
                });

        // A resubscription after an error rebuilds the multipart body inside the subscribe body,
        // so the icon file is read again.
        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .subscribe(new OnNextConsumer<UserProfileResponse>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Posts only the SMS code and the login sid; no phone number is included in this request.
     */
    @Override
    public void verifyOriginPhone(final String smsCode,
            final ResponseCallback<BindResponse> callback) {
        if (PatchProxy.applyVoidTwoRefs(smsCode, callback, this, PassportAzerothApiServiceImpl.class, "8")) {
            return;
        }

        Observable<BindResponse> observable =
                Observable.create(new ObservableOnSubscribe<BindResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<BindResponse> emitter)
                            throws Exception {
                        Map<String, String> params = new HashMap<>();
                        params.put("sid", getLoginServiceID());
                        params.put("smsCode", smsCode);

                        PassportAzerothManager.getInstance().getAzerothApiRequester()
                                .doPostRequest(
                                        getUrlConfig().verifyOriginPhoneUrl(), params,
                                        BindResponse.class, new AzerothCallback<BindResponse>(emitter));
                    }
                });

        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .subscribe(new OnNextConsumer<BindResponse>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Checks an SMS code for the current user, posting the type as text, the login sid and the
     * code.
     */
    @Override
    public void verifySmsCodeByUser(final int type, final String smsCode,
            final ResponseCallback<EmptyResponse> callback) {
        // applyVoidIntObjectObject takes the class and key first, then the receiver, the int type
        // and the two reference arguments, an order that differs from the FourRefs helpers used
        // elsewhere.
        if (PatchProxy.applyVoidIntObjectObject(PassportAzerothApiServiceImpl.class, "14",
                this, type, smsCode, callback)) {
            return;
        }

        Observable<EmptyResponse> observable =
                Observable.create(new ObservableOnSubscribe<EmptyResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<EmptyResponse> emitter)
                            throws Exception {
                        Map<String, String> params = new HashMap<>();
                        params.put("type", type + "");
                        params.put("sid", getLoginServiceID());
                        params.put("smsCode", smsCode);

                        PassportAzerothManager.getInstance().getAzerothApiRequester()
                                .doPostRequest(
                                        getUrlConfig().verifySmsCodeByUser(), params, EmptyResponse.class,
                                        new AzerothCallback<EmptyResponse>(emitter));
                    }
                });

        observable
                .onErrorResumeNext(getTokenExpiredFunction(getLoginServiceID(), observable))
                .doOnError(getTokenExpiredConsumer(getLoginServiceID()))
                .subscribe(new OnNextConsumer<EmptyResponse>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Obtains a visitor token under the visitor service id from the init config. The raw string
     * reply is parsed into TokenInfo and stored before the callback is told.
     */
    @Override
    public void visitorLogin(final ResponseCallback<TokenInfo> callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, PassportAzerothApiServiceImpl.class, "4")) {
            return;
        }

        // The visitor service id is read once at call time and captured by the closures, so the
        // request, both token-expiry handlers and setToken all use the same value.
        final String serviceId = PassportManager.getInstance().getInitConfig().getVisitorServiceID();
        Observable<String> observable =
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter)
                            throws Exception {
                        Map<String, String> params = new HashMap<>();
                        params.put("sid", serviceId);

                        PassportAzerothManager.getInstance().getAzerothApiRequester()
                                .doPostRequest(
                                        getUrlConfig().visitorLogin(), params, String.class,
                                        new AzerothCallback<String>(emitter));
                    }
                });

        observable
                .onErrorResumeNext(getTokenExpiredFunction(serviceId, observable))
                .doOnError(getTokenExpiredConsumer(serviceId))
                .map(new Function<String, TokenInfo>() {
                    @Override
                    public TokenInfo apply(String s) throws Exception {
                        return TokenInfo.parseTokenFromResponse(serviceId, s);
                    }
                })
                .doOnNext(new Consumer<TokenInfo>() {
                    @Override
                    public void accept(TokenInfo tokenInfo) throws Exception {
                        setToken(serviceId, tokenInfo);
                    }
                })
                .subscribe(new OnNextConsumer<TokenInfo>(callback),
                        new OnErrorConsumer(callback));
    }

    /**
     * Returns PatchProxy's result whenever it is anything other than the PatchProxyResult class
     * object. Otherwise it reads the URL config from PassportManager's init config on each call,
     * with no caching.
     */
    private PassportUrlConfig getUrlConfig() {
        Object result = PatchProxy.apply(this, PassportAzerothApiServiceImpl.class, "27");
        if (result != PatchProxyResult.class) {
            return (PassportUrlConfig) result;
        }
        return PassportManager.getInstance().getInitConfig().getUrlConfig();
    }

    /**
     * Uses the same PatchProxy override rule as getUrlConfig. Most requests call it twice, once
     * when the error handlers are built and once inside the subscribe body.
     */
    private String getLoginServiceID() {
        Object result = PatchProxy.apply(this, PassportAzerothApiServiceImpl.class, "28");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return PassportManager.getInstance().getInitConfig().getLoginServiceID();
    }

    /**
     * Used only by sendSmsCode. It keys the consumer to PassportManager.getUserServiceID(), since
     * that request carries no sid.
     */
    private TokenExpiredConsumer getTokenExpiredConsumer() {
        Object result = PatchProxy.apply(this, PassportAzerothApiServiceImpl.class, "32");
        if (result != PatchProxyResult.class) {
            return (TokenExpiredConsumer) result;
        }
        return getTokenExpiredConsumer(PassportManager.getInstance().getUserServiceID());
    }

    /**
     * Creates a new TokenExpiredConsumer for the given id on each call, so no consumer instance is
     * shared between chains.
     */
    private TokenExpiredConsumer getTokenExpiredConsumer(String serviceId) {
        Object result = PatchProxy.applyOneRefs(serviceId, this, PassportAzerothApiServiceImpl.class, "31");
        if (result != PatchProxyResult.class) {
            return (TokenExpiredConsumer) result;
        }
        return new TokenExpiredConsumer(serviceId);
    }

    /**
     * Used only by sendSmsCode. Like the consumer above, it takes PassportManager's user service
     * id and delegates to the two-argument overload.
     */
    private <T> TokenExpiredErrorResumeNextFunction<T> getTokenExpiredFunction(Observable<T> observable) {
        Object result = PatchProxy.applyOneRefs(observable, this, PassportAzerothApiServiceImpl.class, "33");
        if (result != PatchProxyResult.class) {
            // The cast is unchecked. A PatchProxy result of any other type fails only when the
            // chain later uses it.
            return (TokenExpiredErrorResumeNextFunction<T>) result;
        }
        return getTokenExpiredFunction(PassportManager.getInstance().getUserServiceID(), observable);
    }

    /**
     * Builds the resume function from the service id and the source observable itself. Because
     * every source here comes from Observable.create, subscribing to it again sends the request
     * anew.
     */
    private <T> TokenExpiredErrorResumeNextFunction<T> getTokenExpiredFunction(String serviceId, Observable<T> observable) {
        Object result = PatchProxy.applyTwoRefs(serviceId, observable, this, PassportAzerothApiServiceImpl.class, "34");
        if (result != PatchProxyResult.class) {
            return (TokenExpiredErrorResumeNextFunction<T>) result;
        }
        return new TokenExpiredErrorResumeNextFunction<T>(serviceId, observable);
    }

    /**
     * Stores loginInfo's TokenInfo under the login sid read directly from the init config rather
     * than through getLoginServiceID, so a PatchProxy override of that getter does not change
     * where the token is stored.
     */
    private void setLoginToken(LoginInfo loginInfo) {
        if (PatchProxy.applyVoidOneRefs(loginInfo, this, PassportAzerothApiServiceImpl.class, "30")) {
            return;
        }
        setToken(PassportManager.getInstance().getInitConfig().getLoginServiceID(), loginInfo.getTokenInfo());
    }

    /**
     * The single point where tokens reach PassportManager. setLoginToken, the non-login branch of
     * requestToken and visitorLogin all pass through here.
     */
    private void setToken(String serviceId, TokenInfo tokenInfo) {
        if (PatchProxy.applyVoidTwoRefs(serviceId, tokenInfo, this, PassportAzerothApiServiceImpl.class, "29")) {
            return;
        }
        PassportManager.getInstance().setToken(serviceId, tokenInfo);
    }

    /**
     * Terminal error handler for every chain in this class. Its raw ResponseCallback type lets one
     * class serve callbacks of any response type.
     */
    public static class OnErrorConsumer implements Consumer<Throwable> {

        /**
         * Set once in the constructor and never reassigned, so each chain reports to the callback
         * it was built with.
         */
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
            // With a null callback the error is dropped without notice, and RxJava does not treat
            // it as undelivered because this consumer handled it.
            if (mCallback != null) {
                mCallback.onFailed(throwable);
            }
        }
    }

    /**
     * Terminal success handler that passes each emitted item to callback.onSuccess. Since
     * AzerothCallback completes right after its item, this runs at most once per successful
     * request.
     */
    public static class OnNextConsumer<T> implements Consumer<T> {

        private ResponseCallback<T> mCallback;

        public OnNextConsumer(ResponseCallback<T> callback) {
            if (PatchProxy.applyVoidOneRefs(callback, this, OnNextConsumer.class, "1")) {
                return;
            }
            this.mCallback = callback;
        }

        @Override
        public void accept(T response) throws Exception {
            if (PatchProxy.applyVoidOneRefs(response, this, OnNextConsumer.class, "2")) {
                return;
            }
            // A null callback is allowed: the result is simply discarded, which lets callers start
            // a request without listening for its result.
            if (mCallback != null) {
                mCallback.onSuccess(response);
            }
        }
    }

    /**
     * Adapts the Azeroth requester's callback interface to an RxJava emitter. Each request creates
     * its own instance, bound to the emitter of the subscription that issued it.
     */
    public static class AzerothCallback<T> implements Callback<T> {
        /**
         * Public and assigned only in the constructor. It is the emitter of the one subscription
         * this callback serves.
         */
        public ObservableEmitter<T> mEmitter;

        public AzerothCallback(ObservableEmitter<T> emitter) {
            if (PatchProxy.applyVoidOneRefs(emitter, this, AzerothCallback.class, "1")) {
                return;
            }
            mEmitter = emitter;
        }

        @Override
        public void onSuccess(T response) {
            if (PatchProxy.applyVoidOneRefs(response, this, AzerothCallback.class, "2")) {
                return;
            }
            // onComplete follows right after onNext, so each request yields at most one item and
            // then the stream ends, which keeps the doOnNext steps and callbacks to a single run.
            mEmitter.onNext(response);
            mEmitter.onComplete();
        }

        @Override
        public void onFailure(Throwable t) {
            if (PatchProxy.applyVoidOneRefs(t, this, AzerothCallback.class, "3")) {
                return;
            }
            // Passes the failure to onError, which starts the onErrorResumeNext handling in the
            // chain that subscribed to this emitter.
            mEmitter.onError(t);
        }
    }
}
