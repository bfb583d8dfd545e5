/*
 * Static helpers around a YodaBaseWebView: loading a launch model through YodaXCache, building a
 * Uri with the same scheme, authority, path and fragment, finding the hosting Activity, judging
 * whether a page title is only its URL under switch control, and setting hy ids from
 * offline-package config, biz info or query parameters. The class holds no state of its own;
 * results depend on the arguments, switches and the Yoda singletons it reaches.
 */
package com.kwai.yoda.bridge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.middleware.azeroth.Azeroth2;
import com.kwai.middleware.azeroth.kwitch.IKwaiSwitch;
import com.kwai.middleware.skywalker.utils.TextUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.yoda.Yoda;
import com.kwai.yoda.cache.YodaXCache;
import com.kwai.yoda.hybrid.db.BizInfoDB;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.offline.CommonHyConfig;
import com.kwai.yoda.offline.CommonOfflinePackageManager;
import com.kwai.yoda.kernel.debug.YodaLogcat;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewHelper {

    /**
     * Key for the hy id, both as a query parameter and inside the launch options JSON.
     */
    private static final String KEY_HY_ID = "hyId";
    private static final String KEY_BIZ_ID = "bizId";
    /**
     * Query parameter whose value is a JSON object that may hold a hyId.
     */
    private static final String KEY_LAUNCH_OPTIONS = "__launch_options__";

    /**
     * Same as the three-argument form with the offline package cache left on.
     */
    public static void launch(YodaBaseWebView webView, @Nullable LaunchModel launchModel) {
        if (PatchProxy.applyVoidTwoRefs(webView, launchModel, null, WebViewHelper.class, "1")) {
            return;
        }
        launch(webView, launchModel, false);

    }

    /**
     * Does nothing when either argument is null. When the web view already holds a launch model,
     * hy ids are refreshed from the one passed in before loading through the cache.
     */
    public static void launch(YodaBaseWebView yodaWebView, @Nullable LaunchModel launchModel, boolean noOfflinePkgCache) {
        if (PatchProxy.applyVoidObjectObjectBoolean(WebViewHelper.class, "2", null, yodaWebView, launchModel, noOfflinePkgCache)) {
            return;
        }
        if (yodaWebView == null || launchModel == null) {
            return;
        }
        launchModel.getUrl();
        // Biz id goes into runtime state before YodaXCache starts the load.
        yodaWebView.getRunTimeState().setBizId(launchModel.getBizId());
        if (yodaWebView.getLaunchModel() != null) {
            yodaWebView.updateHyIds(launchModel.getHyIds());
        }
        YodaXCache yodaXCache = YodaXCache.INSTANCE;
        yodaXCache.loadUrl(yodaWebView, launchModel, noOfflinePkgCache);
    }

    /**
     * 创建与给定uri相同前缀的uri构造器
     */
    public static Uri.Builder createBuilderBaseOn(@NonNull Uri originalUri, boolean copyQuery) {
        Object result = PatchProxy.applyObjectBoolean(WebViewHelper.class, "3", null, originalUri, copyQuery);
        if (result != PatchProxyResult.class) {
            return (Uri.Builder) result;
        }
        // The leading slash is dropped because appendEncodedPath adds its own separator: /a/b
        // becomes a/b and the built path is /a/b, not //a/b. An empty path comes out as /.
        String encodedPath = TextUtils.emptyIfNull(originalUri.getEncodedPath());
        Uri.Builder builder = new Uri.Builder()
                .scheme(originalUri.getScheme())
                .encodedAuthority(originalUri.getEncodedAuthority())
                .appendEncodedPath(encodedPath.startsWith("/") ? encodedPath.substring(1) : encodedPath)
                .encodedFragment(originalUri.getEncodedFragment());
        // Values are decoded by getQueryParameter and encoded again by appendQueryParameter; for a
        // repeated name only its first value is copied, once.
        if (copyQuery) {
            for (String paramName : originalUri.getQueryParameterNames()) {
                builder.appendQueryParameter(paramName, originalUri.getQueryParameter(TextUtils.emptyIfNull(paramName)));
            }
        }
        return builder;
    }

    @Nullable
    public static Activity getActivityContext(YodaBaseWebView webView) {
        Object result = PatchProxy.applyOneRefs(webView, null, WebViewHelper.class, "5");
        if (result != PatchProxyResult.class) {
            return (Activity) result;
        }
        Context context = webView.getOriginContext();
        if (context != null && context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    @Nullable
    public static String getActivityName(YodaBaseWebView webView) {
        Object result = PatchProxy.applyOneRefs(webView, null, WebViewHelper.class, "6");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        try {
            Activity activity =  getActivityContext(webView);
            if (activity != null) {
                return activity.getClass().getSimpleName();
            }
        } catch (Exception e) {
            YodaLogcat.i("getActivityName fail: " + e.getMessage());
        }
        return null;
    }

    /**
     * Switch that turns the title check on; it defaults to on but needs a switch object to exist.
     */
    private static final String YODA_RECEIVED_TITLE_HIERARCHICAL_CLOSE = "yoda_received_title_hierarchical_close";
    /**
     * Switch for the host-and-path comparison; it defaults to off.
     */
    private static final String YODA_RECEIVED_TITLE_CAN_NOT_URL = "yoda_received_title_can_not_url";
    public static boolean isTitleContainUrlInfo(String url, String title) {
        Object result = PatchProxy.applyTwoRefs(url, title, null, WebViewHelper.class, "7");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        boolean isTitleContainsUrl = false;
        IKwaiSwitch kwaiSwitch = Azeroth2.INSTANCE.getSwitch();
        boolean hierarchicalClose = null != kwaiSwitch
                && kwaiSwitch.getBooleanValue(null, YODA_RECEIVED_TITLE_HIERARCHICAL_CLOSE, true);

        if (hierarchicalClose && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
            if (URLUtil.isNetworkUrl(title)) {
                isTitleContainsUrl = true;
                YodaLogcat.i("isTitleContainUrlInfo", "isNetworkUrl, title:" + title);
            } else {
                try {
                    Uri uri = Uri.parse(title);
                    if (url.endsWith(title) && uri.isHierarchical()){
                        YodaLogcat.i("isTitleContainUrlInfo", "isHierarchical: " + title);
                        return true;
                    }
                    boolean titleIsUrlV2 = false;
                    if (null != kwaiSwitch && kwaiSwitch.getBooleanValue(null, YODA_RECEIVED_TITLE_CAN_NOT_URL, false)) {
                        Uri originUri = Uri.parse(url);
                        // prefix a scheme so that the title is parsed with host and path
                        Uri dealUri = Uri.parse("https://" + title);
                        if (originUri != null && dealUri != null && TextUtils.equals(originUri.getHost(), dealUri.getHost()) && TextUtils.equals(originUri.getPath(), dealUri.getPath())) {
                            titleIsUrlV2 = true;
                        }
                    }
                    if (titleIsUrlV2) {
                        isTitleContainsUrl = true;
                        YodaLogcat.i("isTitleContainUrlInfo", "title is url:" + title);
                    }
                } catch (Exception e) {
                    YodaLogcat.i("isTitleContainUrlInfo", "e:" + e.getMessage());
                }
            }
        }
        return isTitleContainsUrl;
    }

    /**
     * Sets hy ids from originalUrl. Offline-package ids are applied first without stopping. Then
     * the first source found wins and returns: a matching biz info's launch options, the hyId
     * query parameter, or hyId inside the __launch_options__ JSON. A non-hierarchical Uri, such as
     * one parsed from an empty string, changes nothing. The later steps write through
     * getLaunchModel(), so the view needs a launch model.
     */
    public static void updateRuntimeHyId (YodaBaseWebView webView, String originalUrl) {
        if (PatchProxy.applyVoidTwoRefs(webView, originalUrl, null, WebViewHelper.class, "4")) {
            return;
        }
        Uri originalUri = Uri.parse(TextUtils.emptyIfNull(originalUrl));
        if (originalUri.isHierarchical()) {
            CommonHyConfig commonHyConfig = CommonOfflinePackageManager.INSTANCE.getLoggerSample(originalUri);
            if (commonHyConfig != null) {
                webView.updateHyIds(commonHyConfig.commonHyIds);
            }
            String bizId = originalUri.getQueryParameter(KEY_BIZ_ID);
            // Biz info is read only after Yoda has initialized; entries whose bizId differs are
            // skipped.
            if (!TextUtils.isEmpty(bizId) && Yoda.get().hasInit()) {
                for (BizInfoDB bizInfo : Yoda.get().getAppConfigHandler().getBizInfoList()) {
                    if (bizInfo != null && !TextUtils.equals(bizId, bizInfo.bizId)) {
                        continue;
                    }
                    if (bizInfo != null && bizInfo.launchOptions != null
                            && !TextUtils.isEmpty(bizInfo.launchOptions.getHyId())) {
                        String hyId = bizInfo.launchOptions.getHyId();
                        // The hy id string is stored on the launch model, then its parsed list
                        // from getHyIds is pushed to the view.
                        webView.getLaunchModel().setHyIdStr(hyId);
                        webView.updateHyIds(webView.getLaunchModel().getHyIds());
                        return;
                    }
                }
            }
            String hyId = originalUri.getQueryParameter(KEY_HY_ID);
            if (!TextUtils.isEmpty(hyId)) {
                webView.getLaunchModel().setHyIdStr(hyId);
                webView.updateHyIds(webView.getLaunchModel().getHyIds());
                return;
            }
            // __launch_options__ set to {"hyId":"h1"} gives h1. Bad JSON is logged, and a missing
            // key gives "" from optString; either way hyId stays empty and nothing is set.
            String queryJson = originalUri.getQueryParameter(KEY_LAUNCH_OPTIONS);
            if (!TextUtils.isEmpty(queryJson)){
                try {
                    JSONObject jsonObject = new JSONObject(queryJson);
                    hyId = jsonObject.optString(KEY_HY_ID);
                } catch (JSONException e) {
                    YodaLogcat.e(WebViewHelper.class.getSimpleName(), e);
                }
                if (!TextUtils.isEmpty(hyId)){
                    webView.getLaunchModel().setHyIdStr(hyId);
                    webView.updateHyIds(webView.getLaunchModel().getHyIds());
                }
            }
        }
    }

}
