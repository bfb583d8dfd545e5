/*
 * Keeps per-service tokens for the passport layer. A singleton reads and writes TokenInfo through
 * PassportStorage, keyed by serviceID, and hands network calls to a PassportApiService supplied by
 * the host. init must run first, since almost every method reads mInitConfig. It registers
 * LoginBaseManager's config, caches a GsonBuilder and queues a visitor login on a single
 * background thread. Request code then uses processCookieMap and createSignature to attach tokens,
 * and passes response status codes to processTokenExpired, which refreshes a token through the API
 * service and counts refreshes per service. onLogout and clearVisitorToken prune the stored token
 * map.
 */
package com.velbeno.passport;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.kwai.middleware.login.base.ISnsLoginDelegator;
import com.kwai.middleware.login.base.LoginBaseInitConfig;
import com.kwai.middleware.login.base.LoginBaseManager;
import com.kwai.middleware.login.base.ResponseCallback;
import com.kwai.middleware.login.model.TokenInfo;
import com.kwai.middleware.login.model.UserProfile;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PassportManager {
    /**
     * Null until init runs. Most methods dereference it without a check; only setToken returns
     * early when it is missing.
     */
    private PassportInitConfig mInitConfig;
    private GsonBuilder mGsonBuilder;
    private PassportApiService mApiService;
    /**
     * Successful token refreshes per serviceID since that service last got an OK status. As a
     * ConcurrentHashMap it rejects null keys, so a null serviceID passed to processTokenExpired
     * throws.
     */
    private Map<String, Integer> mTokenRefreshCountMap;
    /**
     * Single background thread used only for the visitor login started by
     * requestVisitorServiceToken.
     */
    private ThreadPoolExecutor mExecutor;

    /**
     * The instance is built when this holder class is first loaded, which happens on the first
     * getInstance call; JVM class initialisation makes that creation happen once.
     */
    public static final class HolderClass {
        private static PassportManager sInstance = new PassportManager();

        private HolderClass() {}
    }

    public static PassportManager getInstance() {
        // Each method first asks PatchProxy. Any result other than PatchProxyResult.class is
        // returned in place of the body below, and the same guard opens the other methods.
        Object result = PatchProxy.apply(null, PassportManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (PassportManager) result;
        }
        return HolderClass.sInstance;
    }

    private PassportManager() {
        if (PatchProxy.applyVoid(this, PassportManager.class, "2")) {
            return;
        }
        mTokenRefreshCountMap = new ConcurrentHashMap<>();
        // One core thread, at most one thread and an unbounded queue, so queued tasks run one at a
        // time in submission order. Threads are created in a group named "passport".
        mExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES,
                new LinkedBlockingQueue<>(), runnable -> new Thread(new ThreadGroup("passport"), runnable));
        // Lets even the single core thread stop after one idle minute, so no thread stays alive
        // between visitor requests.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * 初始化
     *
     * @param initConfig 初始化操作config
     * @return manager
     */
    public PassportManager init(@NonNull PassportInitConfig initConfig) {
        Object result = PatchProxy.applyOneRefs(initConfig, this, PassportManager.class, "3");
        if (result != PatchProxyResult.class) {
            return (PassportManager) result;
        }
        // The config must be stored before the next two calls, because initLoginBase's anonymous
        // config and requestVisitorServiceToken both read mInitConfig.
        mInitConfig = initConfig;
        initLoginBase();
        mGsonBuilder = mInitConfig.createGsonBuilder();
        // Only queues the work, so init returns before any visitor token exists.
        requestVisitorServiceToken();
        return this;
    }

    /**
     * 设置Api service实现，通用passport api由业务方提供
     *
     * @param apiService 业务方实现passport提供api
     * @return this
     */
    public PassportManager setApiService(@NonNull PassportApiService apiService) {
        mApiService = apiService;
        return this;
    }

    private PassportStorage getStorage() {
        Object result = PatchProxy.apply(this, PassportManager.class, "6");
        if (result != PatchProxyResult.class) {
            return (PassportStorage) result;
        }
        // Storage is looked up on each call through the config's Context rather than cached here.
        return PassportStorage.getInstance(mInitConfig.getContext());
    }

    private TokenInfo getVisitorToken() {
        Object result = PatchProxy.apply(this, PassportManager.class, "9");
        if (result != PatchProxyResult.class) {
            return (TokenInfo) result;
        }
        // The visitor token is stored under the visitor serviceID itself (requestVisitorServiceToken,
        // the API service's visitorLogin); clearVisitorToken and onLogout use the same key.
        String visitorServiceID = mInitConfig.getVisitorServiceID();
        Map<String, TokenInfo> tokenInfoMap = getStorage().getTokenMap();
        // Returns null when the stored map is null or empty, as well as when the visitor key is
        // absent.
        if (tokenInfoMap != null && !tokenInfoMap.isEmpty()) {
            return tokenInfoMap.get(visitorServiceID);
        }
        return null;
    }

    private void initLoginBase() {
        if (PatchProxy.applyVoid(this, PassportManager.class, "4")) {
            return;
        }
        // Each override reads mInitConfig when it is called, so LoginBaseManager always sees the
        // current config, not a copy taken here.
        LoginBaseManager.get().init(new LoginBaseInitConfig() {
            @NonNull
            @Override
            public String getLoginServiceID() {
                Object result = PatchProxy.apply(this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (String) result;
                }
                return mInitConfig.getLoginServiceID();
            }

            @Override
            @NonNull
            public ISnsLoginDelegator createSnsLoginDelegator() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (ISnsLoginDelegator) result;
                }
                // Builds a new SnsLoginDelegator on every call.
                return new SnsLoginDelegator();
            }

            @Override
            public GsonBuilder createGsonBuilder() {
                Object result = PatchProxy.apply(this, getClass(), "3");
                if (result != PatchProxyResult.class) {
                    return (GsonBuilder) result;
                }
                return mInitConfig.createGsonBuilder();
            }

            @Override
            public Class<? extends UserProfile> getUserProfileClass() {
                Object result = PatchProxy.apply(this, getClass(), "4");
                if (result != PatchProxyResult.class) {
                    return (Class) result;
                }
                return mInitConfig.getUserProfileClass();
            }
        });
    }

    private void requestVisitorServiceToken() {
        if (PatchProxy.applyVoid(this, PassportManager.class, "5")) {
            return;
        }
        final String visitorServiceID = mInitConfig.getVisitorServiceID();
        // With no visitor serviceID configured, the visitor flow is skipped entirely, both here
        // and when onLogout calls this method.
        if (TextUtils.isEmpty(visitorServiceID)) {
            return;
        }
        mExecutor.execute(() -> {
            TokenInfo tokenInfo = getToken(visitorServiceID);
            // Storage is re-checked on the background thread. A stored visitor token with a
            // non-empty service token means no network call is made.
            if (tokenInfo == null || TextUtils.isEmpty(tokenInfo.getServiceToken())) {
                // mApiService is dereferenced when the task runs, so setApiService must have been
                // called by then.
                mApiService.visitorLogin(new ResponseCallback<TokenInfo>() {

                    @Override
                    public void onSuccess(TokenInfo tokenInfo) {
                        if (PatchProxy.applyVoidOneRefs(tokenInfo, this, getClass(), "1")) {
                            return;
                        }
                        // On success the token is stored under the visitor serviceID. Failures are
                        // ignored, and nothing retries until another init or a soft logout finds
                        // no visitor token.
                        getStorage().setToken(visitorServiceID, tokenInfo);
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                    }
                });
            }
        });
    }

    /**
     * 获取token
     *
     * @param serviceID 业务标识
     * @return TokenInfo
     */
    @Nullable
    public TokenInfo getToken(@NonNull String serviceID) {
        Object result = PatchProxy.applyOneRefs(serviceID, this, PassportManager.class, "8");
        if (result != PatchProxyResult.class) {
            return (TokenInfo) result;
        }
        return getStorage().getToken(serviceID);
    }

    /**
     * 异步获取token
     *
     * @param serviceID 业务标识
     * @param callback  回调
     */
    public void getTokenAync(@NonNull String serviceID, @Nullable ResponseCallback<TokenInfo> callback) {
        if (PatchProxy.applyVoidTwoRefs(serviceID, callback, this, PassportManager.class, "7")) {
            return;
        }
        // A cached token is delivered synchronously on the caller's thread. Otherwise the possibly
        // null callback goes straight to the API service, and this method does not store the
        // fetched token itself.
        TokenInfo tokenInfo = getToken(serviceID);
        if (tokenInfo != null) {
            if (callback != null) {
                callback.onSuccess(tokenInfo);
            }
        } else {
            mApiService.requestToken(serviceID, callback);
        }
    }

    /**
     * 获取用户ID
     *
     * @return userID
     */
    public String getUserID() {
        Object result = PatchProxy.apply(this, PassportManager.class, "12");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        TokenInfo tokenInfo = getUserToken();
        // Returns an empty string, never null, when no token is stored for the current user
        // service.
        return tokenInfo == null ? "" : tokenInfo.getUserID();
    }

    /**
     * 获取Service ID
     *
     * @return serviceID
     */
    public String getUserServiceID() {
        Object result = PatchProxy.apply(this, PassportManager.class, "13");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Example: when not logged in and the visitor ID is "v", the result is "v". When logged
        // in, or when no visitor ID is configured, the login serviceID is returned.
        if (mInitConfig.isLogined() || TextUtils.isEmpty(mInitConfig.getVisitorServiceID())) {
            return mInitConfig.getLoginServiceID();
        } else {
            return mInitConfig.getVisitorServiceID();
        }
    }

    /**
     * 获取用户Token信息
     *
     * @return token info
     */
    @Nullable
    public TokenInfo getUserToken() {
        Object result = PatchProxy.apply(this, PassportManager.class, "11");
        if (result != PatchProxyResult.class) {
            return (TokenInfo) result;
        }
        // Reads only storage; unlike getUserTokenAync, it never triggers a request.
        return getStorage().getToken(getUserServiceID());
    }

    /**
     * 得到当前用户登录的token
     *
     * @param callback callback
     */
    public void getUserTokenAync(@Nullable ResponseCallback<TokenInfo> callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, PassportManager.class, "10")) {
            return;
        }
        // The service is chosen once from the current login state. A login change during the
        // request does not redirect it.
        String serviceID = getUserServiceID();
        TokenInfo tokenInfo = getToken(serviceID);
        if (tokenInfo != null) {
            if (callback != null) {
                callback.onSuccess(tokenInfo);
            }
        } else {
            mApiService.requestToken(serviceID, callback);
        }
    }

    /**
     * 清空visitor Token
     */
    public void clearVisitorToken() {
        if (PatchProxy.applyVoid(this, PassportManager.class, "18")) {
            return;
        }
        Map<String, TokenInfo> tokenInfoMap = getStorage().getTokenMap();
        // A null or empty map leaves storage untouched. Otherwise the map is saved back even when
        // the visitor key was not present.
        if (tokenInfoMap != null && !tokenInfoMap.isEmpty()) {
            String visitorServiceID = mInitConfig.getVisitorServiceID();
            if (tokenInfoMap.containsKey(visitorServiceID)) {
                tokenInfoMap.remove(visitorServiceID);
            }
            getStorage().saveTokenMap(tokenInfoMap);
        }
    }

    /**
     * 计算签名
     *
     * @param serviceID 业务标识
     * @param method    请求方式GET|POST
     * @param url       资源路径
     * @param params    请求参数
     * @param headers   请求头
     * @return 签名
     */
    @NonNull
    public String createSignature(@NonNull String serviceID, @NonNull String method, @NonNull String url,
                                  @Nullable Map<String, String> params, @Nullable Map<String, String> headers) {
        if (PatchProxy.isSupport(PassportManager.class)) {
            Object result = PatchProxy.apply(new Object[]{serviceID, method, url, params, headers}, this,
                    PassportManager.class, "15");
            if (result != PatchProxyResult.class) {
                return (String) result;
            }
        }
        TokenInfo tokenInfo = getToken(serviceID);
        // Returns an empty string when there is no token or its security value is empty, so
        // callers get "" rather than null.
        if (tokenInfo == null || TextUtils.isEmpty(tokenInfo.getSecurity())) {
            return "";
        }
        // The token's security value is passed to SignatureUtils as the last argument, alongside
        // the request's method, url, params and headers.
        return SignatureUtils.createSignature(method, url, params, headers, tokenInfo.getSecurity());
    }

    public GsonBuilder getGsonBuilder() {
        return mGsonBuilder;
    }

    /**
     * 获取初始化config
     *
     * @return initConfig
     */
    @NonNull
    public PassportInitConfig getInitConfig() {
        return mInitConfig;
    }

    /**
     * 获取api service
     *
     * @return api
     */
    @NonNull
    public PassportApiService getPassportApiService() {
        return mApiService;
    }

    /**
     * 用户登出，保留visitor身份
     */
    public void onLogout() {
        if (PatchProxy.applyVoid(this, PassportManager.class, "19")) {
            return;
        }
        onLogout(false);
    }

    /**
     * 用户登出操作，支持是否清空visitor身份
     *
     * @param isHard 是否同时清空visitor身份
     */
    public void onLogout(boolean isHard) {
        if (PatchProxy.applyVoidBoolean(PassportManager.class, "20", this, isHard)) {
            return;
        }
        Map<String, TokenInfo> tokenInfoMap = getStorage().getTokenMap();
        // An empty store returns here, so the visitor token is not requested again even on a soft
        // logout.
        if (tokenInfoMap == null || tokenInfoMap.isEmpty()) {
            return;
        }
        Map<String, TokenInfo> resultMap = new HashMap<>();
        if (isHard) {
            // A hard logout saves an empty map and does not queue a new visitor login.
            getStorage().saveTokenMap(resultMap);
            return;
        }
        String visitorServiceID = mInitConfig.getVisitorServiceID();
        // A soft logout keeps only the visitor entry. When that entry is missing, a visitor login
        // is queued and an empty map is saved.
        if (tokenInfoMap.containsKey(visitorServiceID)) {
            resultMap.put(visitorServiceID, tokenInfoMap.get(visitorServiceID));
        } else {
            requestVisitorServiceToken();
        }

        getStorage().saveTokenMap(resultMap);
    }


    /**
     * @param serviceID 业务标识
     * @param cookieMap 请求需要设置的cookie map, 内部设置did，userId，passToken，serviceToken
     */
    public void processCookieMap(@NonNull String serviceID, @NonNull Map<String, String> cookieMap) {
        if (PatchProxy.applyVoidTwoRefs(serviceID, cookieMap, this, PassportManager.class, "16")) {
            return;
        }
        // The device id cookie is set on every call, even when no token exists.
        cookieMap.put("did", this.mInitConfig.getDeviceID());
        String userID = this.getUserID();
        if (!TextUtils.isEmpty(userID)) {
            cookieMap.put("userId", userID);
        }
        TokenInfo tokenInfo = getToken(serviceID);
        // With no token for serviceID, the method returns here, so passToken and the visitor
        // cookie are also left out.
        if (tokenInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(tokenInfo.getServiceToken())) {
            // The cookie name is serviceID plus "_st". For example, serviceID "api" gives
            // "api_st".
            cookieMap.put(serviceID + "_st", tokenInfo.getServiceToken());
        }
        TokenInfo loginTokenInfo = getToken(mInitConfig.getLoginServiceID());
        if (loginTokenInfo != null && !TextUtils.isEmpty(loginTokenInfo.getPassToken())) {
            cookieMap.put("passToken", loginTokenInfo.getPassToken());
        }
        TokenInfo visitorTokenInfo = getVisitorToken();
        if (visitorTokenInfo != null && !TextUtils.isEmpty(visitorTokenInfo.getServiceToken())
                && !TextUtils.isEmpty(mInitConfig.getVisitorServiceID())) {
            // When serviceID is itself the visitor ID, this writes the same key as the
            // service-token step above.
            cookieMap.put(mInitConfig.getVisitorServiceID() + "_st", visitorTokenInfo.getServiceToken());
        }
    }

    /**
     * 处理如果服务端返回token过期状态刷新
     *
     * @param serviceID     业务标识
     * @param apiSc         状态码
     * @param refreshResult 刷新token回调
     */
    public void processTokenExpired(@NonNull String serviceID, int apiSc,
                                    @Nullable TokenRefreshListener refreshResult) {
        if (PatchProxy.applyVoidObjectIntObject(PassportManager.class, "17", this, serviceID, apiSc, refreshResult)) {
            return;
        }
        // Any status other than the expired code means no refresh. An OK status also resets the
        // counter to 0, and the listener gets onSuccess(false, "").
        if (apiSc != mInitConfig.getApiScTokenExpired()) {
            if (apiSc == mInitConfig.getApiScOk()) {
                mTokenRefreshCountMap.put(serviceID, 0);
            }
            if (refreshResult != null) {
                refreshResult.onSuccess(false, "");
            }
            return;
        }
        Integer count = mTokenRefreshCountMap.get(serviceID);
        // Example: with a max of 3, three successful refreshes with no OK status in between leave
        // count at 3. A fourth expired status fails with "<id> refreshCount 3 over max 3". A
        // service with no entry yet always gets one refresh.
        if (count != null && count >= mInitConfig.getMaxTokenRefreshCount(serviceID)) {
            if (refreshResult != null) {
                refreshResult.onFailed(new Exception(serviceID + " refreshCount " + count + " over max " + mInitConfig.getMaxTokenRefreshCount(serviceID)));
            }
            return;
        }
        mApiService.requestToken(serviceID, new ResponseCallback<TokenInfo>() {
            @Override
            public void onSuccess(TokenInfo info) {
                if (PatchProxy.applyVoidOneRefs(info, this, getClass(), "1")) {
                    return;
                }
                // Writes storage directly rather than through setToken, so the config's
                // onRefreshTokenInfo is not called for tokens refreshed here.
                getStorage().setToken(serviceID, info);
                Integer curCount = mTokenRefreshCountMap.get(serviceID);
                // The counter grows only on a successful refresh. A failed request leaves it
                // unchanged.
                curCount = curCount == null ? 1 : curCount + 1;
                mTokenRefreshCountMap.put(serviceID, curCount);
                if (refreshResult != null) {
                    refreshResult.onSuccess(true, info.getServiceToken());
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "2")) {
                    return;
                }
                if (refreshResult != null) {
                    refreshResult.onFailed(throwable);
                }
            }
        });
    }

    /**
     * 更新指定token
     *
     * @param serviceID 需要更新的serviceID
     * @param token     更新的token
     */
    public void setToken(@NonNull String serviceID, @NonNull TokenInfo token) {
        if (PatchProxy.applyVoidTwoRefs(serviceID, token, this, PassportManager.class, "14")) {
            return;
        }
        // Guards against setToken being called before init.
        if (mInitConfig == null) {
            return;
        }
        // Storage is written first, then the config is notified.
        getStorage().setToken(serviceID, token);
        mInitConfig.onRefreshTokenInfo(serviceID, token);
    }
}
