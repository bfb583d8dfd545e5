/*
 * Builds and sends three POST requests through the Azeroth requester: a report after a token has
 * launched a target, a lookup of what to show for a token, and a startup report. Each method first
 * lets PatchProxy take over the call, and returns at once if it does. Otherwise it fills a string
 * map of form parameters, leaving out optional values that are empty. It then sets up a requester
 * builder (sub-business id, HTTPS choice, routing, callback thread) and posts to a fixed path with
 * a response class and the caller's callback. The static host and HTTPS flag are shared by all
 * three methods and read on every call, so changing them only affects requests sent afterwards.
 */
package com.velbeno.plugin.kwaitoken.network;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.network.AzerothApiRequester;
import com.kwai.middleware.azeroth.network.IApiRouter;
import com.kwai.middleware.azeroth.utils.Callback;
import com.kwai.robust.PatchProxy;
import com.velbeno.plugin.kwaitoken.KwaiToken;
import com.velbeno.plugin.kwaitoken.model.ActionResponse;
import com.velbeno.plugin.kwaitoken.model.ShowAnyResponse;
import com.velbeno.plugin.kwaitoken.model.StartUpResponse;
import com.velbeno.plugin.kwaitoken.utils.KwaiTokenUtils;
import com.velbeno.plugin.kwaitoken.utils.ShareLogcat;
import com.velbeno.utility.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * api service
 */
public class AerothApiService {
    private static final String TAG = "AerothApiService";
    private static final String API_PATH_SHOW_ANY = "/rest/zt/share/show/any";
    private static final String API_PATH_START_UP = "/rest/zt/share/system/startup";
    private static final String API_PATH_PULL_REPORT = "/rest/zt/share/analyze/pull/report";

    /**
     * Mutable and public. It is the key used to ask KwaiToken for a router, and also the host used
     * directly when no router is returned.
     */
    public static String ZT_API_HOST = "api.token-share.example";

    /**
     * HTTPS is used only when this is true and the common params are not in debug mode. Either
     * condition failing gives plain HTTP.
     */
    public static boolean REQUEST_USE_HTTPS = true;

    /**
     * 提交口令拉起后行为的上报
     *
     * @param callback     回调
     * @param bizId        业务方id
     * @param kpn          口令应用短名
     * @param kpf          主端应用短名
     * @param pullUrl      被拉起的target_url
     * @param sessionId    本次SDK功能调用的sessionId
     * @param launchState  app拉起状态
     */
    public static void sendPullReport(final Callback<ActionResponse> callback, String bizId, String kpn, String kpf,
                                      String pullUrl, String sessionId, String launchState) {
        // If a patch is registered and applyVoid reports it handled the call, nothing is sent. The
        // literal "3" is the key this method passes; the other two methods pass "1" and "2".
        if (PatchProxy.isSupport(AerothApiService.class) && PatchProxy.applyVoid(
                new Object[]{callback, bizId, kpn, kpf, pullUrl, sessionId, launchState}, null,
                AerothApiService.class, "3")) {
            return;
        }
        // kpn, kpf, pullUrl and launchState are always put, whatever their value. Only sessionId
        // is dropped when null or empty.
        Map<String, String> params = new HashMap<>();
        params.put("kpn", kpn);
        params.put("kpf", kpf);
        params.put("pullUrl", pullUrl);
        params.put("launchState", launchState);
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }

        // The expression is true only when debug is off and the flag is on. For example,
        // debug=false and flag=true gives HTTPS; debug=true gives HTTP regardless of the flag.
        AzerothApiRequester.Builder requesterBuilder =
                Azeroth.get().newApiRequesterBuilder("AndroidKwaiToken")
                        .setSubBiz(bizId)
                        .setUseHttps(Azeroth.get().getCommonParams().isDebugMode() || !REQUEST_USE_HTTPS ? false : true);
        // A non-null router takes over host selection. With null, the request goes straight to
        // ZT_API_HOST. The log line records which path was taken.
        IApiRouter apiRouter = KwaiToken.getInstance().getIApiRouter(ZT_API_HOST);
        if (apiRouter != null) {
            requesterBuilder.setApiRouter(apiRouter);
            ShareLogcat.i("API_PATH_PULL_REPORT apiRouter");
        } else {
            requesterBuilder.specialHost(ZT_API_HOST);
            ShareLogcat.i("API_PATH_PULL_REPORT specialHost");
        }

        // Main-thread observation is switched off only when KwaiToken says callbacks need not be
        // on main. Otherwise the builder's default is left unchanged.
        if (!KwaiToken.getInstance().isCallbackOnMain()) {
            requesterBuilder.setObserveOnMainThread(false);
        }

        // The server reply is parsed as ActionResponse and handed to the caller's callback, on
        // whichever thread was chosen above.
        requesterBuilder.build().doPostRequest(API_PATH_PULL_REPORT,
                params,
                ActionResponse.class,
                callback);
    }

    /**
     * 请求口令展示信息
     * @param callback        回调
     * @param bizId           业务方id
     * @param kpn             口令应用短名
     * @param shareMessage    分享口令
     * @param shareMessageTimeStamp 分享口令时间戳
     * @param sdkVersion      SDK版本
     * @param kpf             主端应用短名
     * @param sessionId       本次SDK功能调用的sessionId
     * @param reportVersion   分享口令的上报版本
     * @param reportKeyIndex  分享口令的上报索引
     * @param launchState     app拉起状态
     * @param isDarkTheme     是否夜间模式
     * @param extTransientParams 扩展参数
     */
    public static void sendShowAnyRequest(final Callback<ShowAnyResponse> callback, String bizId, String kpn,
                                          String shareMessage, long shareMessageTimeStamp, String sdkVersion,
                                          String kpf, String sessionId, String reportVersion, String reportKeyIndex,
                                          String launchState, boolean isDarkTheme, String extTransientParams) {
        // The primitive arguments are boxed so the patch can receive all thirteen parameters in
        // one Object array.
        if (PatchProxy.isSupport(AerothApiService.class)
                && PatchProxy.applyVoid(new Object[]{callback, bizId, kpn, shareMessage,
                Long.valueOf(shareMessageTimeStamp), sdkVersion, kpf, sessionId, reportVersion, reportKeyIndex,
                launchState, Boolean.valueOf(isDarkTheme), extTransientParams}, null, AerothApiService.class, "1")) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("kpn", kpn);
        params.put("shareMessage", shareMessage);
        // The long is sent as its decimal string, for example 1700000000000L becomes
        // "1700000000000".
        params.put("shareMessageTimeStamp", shareMessageTimeStamp + "");
        params.put("sdkVersion", sdkVersion);
        params.put("kpf", kpf);

        if (!TextUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }

        // reportVersion and reportKeyIndex are each optional and sent independently, so either one
        // can appear without the other.
        if (!TextUtils.isEmpty(reportVersion)) {
            params.put("reportVersion", reportVersion);
        }

        if (!TextUtils.isEmpty(reportKeyIndex)) {
            params.put("reportKeyIndex", reportKeyIndex);
        }

        // Unlike the optional values above, launchState is put even when empty or null.
        params.put("launchState", launchState);

        // theme is always present and is exactly "dark" or "light".
        if (isDarkTheme) {
            params.put("theme", "dark");
        } else {
            params.put("theme", "light");
        }

        if (!TextUtils.isEmpty(extTransientParams)) {
            params.put("extTransientParams", extTransientParams);
        }

        // Same HTTPS rule as in sendPullReport, written with the condition inverted.
        AzerothApiRequester.Builder requesterBuilder =
                Azeroth.get().newApiRequesterBuilder("AndroidKwaiToken")
                        .setSubBiz(bizId)
                        .setUseHttps(!Azeroth.get().getCommonParams().isDebugMode() && REQUEST_USE_HTTPS ? true : false);

        IApiRouter apiRouter = KwaiToken.getInstance().getIApiRouter(ZT_API_HOST);
        if (apiRouter != null) {
            requesterBuilder.setApiRouter(apiRouter);
            ShareLogcat.i("API_PATH_SHOW_ANY apiRouter");
        } else {
            requesterBuilder.specialHost(ZT_API_HOST);
            ShareLogcat.i("API_PATH_SHOW_ANY specialHost");
        }

        if (!KwaiToken.getInstance().isCallbackOnMain()) {
            requesterBuilder.setObserveOnMainThread(false);
        }

        requesterBuilder.build().doPostRequest(API_PATH_SHOW_ANY,
                params,
                ShowAnyResponse.class,
                callback);
    }

    /**
     * 系统启动上报接口
     *
     * @param callback        回调
     * @param bizId           业务方id
     * @param sdkVersion      SDK版本
     */
    public static void sendStartUpRequest(final Callback<StartUpResponse> callback, String bizId, String sdkVersion) {
        // Uses the three-argument variant and skips the isSupport check. It still returns early
        // when a patch handles the call.
        if (PatchProxy.applyVoidThreeRefs(callback, bizId, sdkVersion, null, AerothApiService.class, "2")) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The package name and signature come from the Azeroth context. Each is sent only if
        // non-empty, so a request may carry sdkVersion alone.
        String packName = KwaiTokenUtils.getPackageName(Azeroth.get().getContext());
        String sign = KwaiTokenUtils.getSignature(packName, Azeroth.get().getContext());
        if (!TextUtils.isEmpty(packName)) {
            params.put("package", packName);
        }
        if (!TextUtils.isEmpty(sign)) {
            params.put("sign", sign);
        }

        // sdkVersion is put unconditionally, even if null.
        params.put("sdkVersion", sdkVersion);

        AzerothApiRequester.Builder requesterBuilder =
                Azeroth.get().newApiRequesterBuilder("AndroidKwaiToken")
                        .setSubBiz(bizId)
                        .setUseHttps(!Azeroth.get().getCommonParams().isDebugMode() && REQUEST_USE_HTTPS ? true : false);

        IApiRouter apiRouter = KwaiToken.getInstance().getIApiRouter(ZT_API_HOST);
        if (apiRouter != null) {
            requesterBuilder.setApiRouter(apiRouter);
            ShareLogcat.i("API_PATH_START_UP apiRouter");
        } else {
            requesterBuilder.specialHost(ZT_API_HOST);
            ShareLogcat.i("API_PATH_START_UP specialHost");
        }

        if (!KwaiToken.getInstance().isCallbackOnMain()) {
            requesterBuilder.setObserveOnMainThread(false);
        }

        requesterBuilder.build().doPostRequest(API_PATH_START_UP,
                params,
                StartUpResponse.class,
                callback);
    }
}
