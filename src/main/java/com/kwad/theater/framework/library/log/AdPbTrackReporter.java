/*
 * Expands the third-party tracking URLs attached to an ad and sends each one as a GET request.
 * reportTrackUrls selects the track entries whose action type matches the log being reported,
 * passes each through replaceMacros, and sends only results that are http or https URLs.
 * replaceMacros fills placeholders with hashed device identifiers, the request id, the IP, touch
 * coordinates, a timestamp, the OS and the user agent. The entry's urlOperationType decides
 * whether a placeholder with no value is blanked or left in place. The system user agent is
 * URL-encoded once and cached in key-value storage by cacheSysUa, and replaceUaMacro reads it back
 * from there.
 */
package com.kwad.theater.framework.library.log;

import android.content.Context;
import android.os.Build;
import android.webkit.URLUtil;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.protobuf.ad.nano.ClientAdLog;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SDKPrivateSafetyDataUtil;
import com.kwai.theater.framework.network.KSHttp;
import com.kwai.theater.utility.MacroReplaceUtils;
import com.kwai.theater.utility.Md5Util;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;
import com.velbeno.utility.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;
import java.util.List;

public class AdPbTrackReporter {
    private static final String LOG_TAG = "AdPbTrackReporter";
    private static final String MAC2_MACRO = "__MAC2__";
    private static final String MAC3_MACRO = "__MAC3__";
    private static final String ANDROIDID2_MACRO = "__ANDROIDID2__";
    private static final String ANDROIDID3_MACRO = "__ANDROIDID3__";
    private static final String IMEI2_MACRO = "__IMEI2__";
    private static final String IMEI3_MACRO = "__IMEI3__";
    private static final String OAID_MACRO = "__OAID__";
    private static final String OAID2_MACRO = "__OAID2__";
    private static final String ADVERTISING_ID_MACRO = "__ADVERTISIINGID__";
    private static final String ADVERTISING_ID2_MACRO = "__ADVERTISIINGID2__";
    private static final String ADVERTISING_ID3_MACRO = "__ADVERTISIINGID3__";
    private static final String TIMESTAMP_MACRO = "__TS__";
    private static final String OS_MACRO = "__OS__";
    private static final String UA_MACRO = "__UA__";
    private static final String ZERO_VALUE = "0";
    private static final String PHOTO_ID_MACRO = "__PHOTOID__";
    private static final String REQUEST_ID_MACRO = "__REQUESTID__";
    private static final String IP_MACRO = "__IP__";
    /**
     * Non-greedy match for any remaining double-underscore placeholder made of word characters,
     * for example "__CALLBACK__". It is used to blank macros that nothing else filled.
     */
    private static final String LEFTOVER_MACRO_REGEX = "__[\\w]*?__";
    private static final String EMPTY_VALUE = "";

    /**
     * The user agent is computed only when the stored value is empty, so later calls cost a single
     * storage read. If any step throws, the error is logged and nothing is stored, so the next
     * call tries again.
     */
    public static void cacheSysUa() {
        if (PatchProxy.applyVoid(null, AdPbTrackReporter.class, "5")) {
            return;
        }
        String sysUa = KvUtils.getString("th_sp_common", "sp_key_ad_log_sys_ua", "");
        if (android.text.TextUtils.isEmpty(sysUa)) {
            try {
                // WebSettings.getDefaultUserAgent exists from API 17. Older devices fall back to
                // the JVM http.agent property.
                if (Build.VERSION.SDK_INT >= 17) {
                    sysUa = WebSettings.getDefaultUserAgent(ServiceProvider.getContext());
                } else {
                    sysUa = System.getProperty("http.agent");
                }
                // Encoded here so the cached value can be dropped straight into a URL query.
                sysUa = URLEncoder.encode(sysUa, "UTF-8");
                KvUtils.putString("th_sp_common", "sp_key_ad_log_sys_ua", sysUa);
            } catch (Exception e) {
                Logger.e(LOG_TAG, "getEncodedUa error + sysUa: " + sysUa, e);
            }
        }
    }

    /**
     * Any 2xx status counts as success. For example, 204 passes and 302 does not.
     */
    public static boolean isSuccessCode(int code) {
        return code >= 200 && code < 300;
    }

    /**
     * Values of AdTrackInfo2.urlOperationType. replaceMacros compares against OPERATION_ORIGIN.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TrackUrlOperationType {
        int OPERATION_EMPTY = 1;
        int OPERATION_ORIGIN = 2;
        int UNKNOWN_OPERATION_TYPE = 0;
    }

    /**
     * Returns without doing anything when the ad is null or has no track entries. clientAdLog is
     * read without a check, so it must be non-null. Requests go out in list order. The response
     * code only decides whether a success line is logged, and failures are dropped silently.
     */
    public static void reportTrackUrls(final KwaiAdInfo kwaiAdInfo, final ClientAdLog clientAdLog, @Nullable MacroReplaceUtils.TouchCoords touchCoords) {
        if (PatchProxy.applyVoidThreeRefs(kwaiAdInfo, clientAdLog, touchCoords, null, AdPbTrackReporter.class, "1")) {
            return;
        }
        if (kwaiAdInfo == null) {
            return;
        }
        List<KwaiAdInfo.AdTrackInfo2> list = kwaiAdInfo.adTrackInfoList;
        if (ObjectUtil.isEmpty(list)) {
            return;
        }
        int actionType = clientAdLog.actionType;
        for (KwaiAdInfo.AdTrackInfo2 adTrackInfo2 : list) {
            // Every matching entry with a non-empty URL fires, so two entries for the same action
            // send two requests.
            if (adTrackInfo2.adActionType == actionType && !android.text.TextUtils.isEmpty(adTrackInfo2.trackUrl)) {
                String url = replaceMacros(adTrackInfo2.trackUrl, adTrackInfo2.urlOperationType, kwaiAdInfo, touchCoords);
                if (URLUtil.isNetworkUrl(url) && isSuccessCode(KSHttp.getHttpProxy().doGetWithoutResponse(url, null).code)) {
                    Logger.d(LOG_TAG, "trackUrl request success actionType: " + actionType);
                }
            }
        }
    }

    /**
     * For each identifier, a non-empty value replaces its macros. An empty value blanks them,
     * unless the type is OPERATION_ORIGIN, which leaves them literally. Example: with an empty
     * IMEI, "a=__IMEI2__" becomes "a=" for OPERATION_EMPTY but stays "a=__IMEI2__" for
     * OPERATION_ORIGIN.
     */
    public static String replaceMacros(String url, int urlOperationType, @NonNull KwaiAdInfo kwaiAdInfo, MacroReplaceUtils.TouchCoords touchCoords) {
        // When PatchProxy supplies a patched result, it replaces the whole method body.
        // PatchProxyResult.class is the sentinel meaning no patch.
        if (PatchProxy.isSupport(AdPbTrackReporter.class)) {
            Object result = PatchProxy.applyFourRefs(url, Integer.valueOf(urlOperationType), kwaiAdInfo, touchCoords, null, AdPbTrackReporter.class, "2");
            if (result != PatchProxyResult.class) {
                return (String) result;
            }
        }
        Context context = ServiceProvider.getContext();
        String mac = Utils.emptyIfNull(SDKPrivateSafetyDataUtil.getMac(context));
        // MAC2 is the MD5 of the MAC exactly as returned. MAC3 is the MD5 with the colons removed,
        // so "aa:bb" and "aabb" give the same MAC3 but different MAC2 values.
        String md5 = Md5Util.md5(mac);
        if (!android.text.TextUtils.isEmpty(md5)) {
            url = url.replace(MAC2_MACRO, md5);
        } else if (urlOperationType != TrackUrlOperationType.OPERATION_ORIGIN) {
            url = url.replace(MAC2_MACRO, "");
        }
        String macMd5NoColons = Md5Util.md5(mac.replace(":", ""));
        if (!android.text.TextUtils.isEmpty(macMd5NoColons)) {
            url = url.replace(MAC3_MACRO, macMd5NoColons);
        } else if (urlOperationType != TrackUrlOperationType.OPERATION_ORIGIN) {
            url = url.replace(MAC3_MACRO, "");
        }
        String imei = SDKPrivateSafetyDataUtil.getIMEI(context);
        if (!android.text.TextUtils.isEmpty(imei)) {
            // IMEI and Android ID take MD5 in their "2" macro and SHA-1 in their "3" macro. OAID
            // is inserted raw in OAID_MACRO and as MD5 in OAID2_MACRO.
            url = url.replace(IMEI2_MACRO, Md5Util.md5(imei)).replace(IMEI3_MACRO, Md5Util.sha1(imei));
        } else if (urlOperationType != TrackUrlOperationType.OPERATION_ORIGIN) {
            url = url.replace(IMEI2_MACRO, "").replace(IMEI3_MACRO, "");
        }
        String oaid = SDKPrivateSafetyDataUtil.getOaid();
        if (!android.text.TextUtils.isEmpty(oaid)) {
            url = url.replace(OAID_MACRO, oaid).replace(OAID2_MACRO, Md5Util.md5(oaid));
        } else if (urlOperationType != TrackUrlOperationType.OPERATION_ORIGIN) {
            url = url.replace(OAID_MACRO, "").replace(OAID2_MACRO, "");
        }
        String androidId = SDKPrivateSafetyDataUtil.getAndroidId(context);
        if (!android.text.TextUtils.isEmpty(androidId)) {
            url = url.replace(ANDROIDID2_MACRO, Md5Util.md5(androidId)).replace(ANDROIDID3_MACRO, Md5Util.sha1(androidId));
        } else if (urlOperationType != TrackUrlOperationType.OPERATION_ORIGIN) {
            url = url.replace(ANDROIDID2_MACRO, "").replace(ANDROIDID3_MACRO, "");
        }
        // The advertising-id macros never receive a value here. They are only blanked for types
        // other than OPERATION_ORIGIN.
        if (urlOperationType != TrackUrlOperationType.OPERATION_ORIGIN) {
            url = url.replace(ADVERTISING_ID2_MACRO, "").replace(ADVERTISING_ID3_MACRO, "").replace(ADVERTISING_ID_MACRO, "");
        }
        if (url.contains(REQUEST_ID_MACRO)) {
            // adBaseInfo is read without a check, so it must be non-null whenever the URL contains
            // the request-id macro.
            String llsid = String.valueOf(kwaiAdInfo.adBaseInfo.llsid);
            if (!android.text.TextUtils.isEmpty(llsid)) {
                url = url.replace(REQUEST_ID_MACRO, llsid);
            } else if (urlOperationType != TrackUrlOperationType.OPERATION_ORIGIN) {
                url = url.replace(REQUEST_ID_MACRO, "");
            }
        }
        if (url.contains(IP_MACRO)) {
            KwaiAdInfo.AdConfigInfo2 adConfigInfo2 = kwaiAdInfo.adConfigInfo;
            // A missing config is treated the same as an empty IP.
            String ip = adConfigInfo2 != null ? adConfigInfo2.ip : "";
            if (!android.text.TextUtils.isEmpty(ip)) {
                url = url.replace(IP_MACRO, ip);
            } else if (urlOperationType != TrackUrlOperationType.OPERATION_ORIGIN) {
                url = url.replace(IP_MACRO, "");
            }
        }
        // Applied in this order for every type: touch coordinates, then the current time in
        // milliseconds for __TS__, then __OS__, then __UA__.
        String expandedUrl = replaceUaMacro(replaceOsMacro(MacroReplaceUtils.replaceUrlCoordsMacro(ServiceProvider.getContext(), url, touchCoords).replace(TIMESTAMP_MACRO, String.valueOf(System.currentTimeMillis()))));
        // OPERATION_ORIGIN keeps unresolved macros, other types strip them
        if (urlOperationType != TrackUrlOperationType.OPERATION_ORIGIN) {
            // Runs last, so it only strips macros that nothing above filled. For example,
            // "x=__FOO__&y=1" becomes "x=&y=1".
            expandedUrl = expandedUrl.replaceAll(LEFTOVER_MACRO_REGEX, "");
        }
        return expandedUrl;
    }

    /**
     * Fills __OS__ with "0". Null or empty input is returned unchanged.
     */
    public static String replaceOsMacro(String url) {
        Object result = PatchProxy.applyOneRefs(url, null, AdPbTrackReporter.class, "3");
        return result != PatchProxyResult.class ? (String) result : !TextUtils.isEmpty(url) ? url.replace(OS_MACRO, "0") : url;
    }

    /**
     * Populates the cache if needed, then inserts the encoded agent. If no agent could be
     * obtained, __UA__ is left for the caller's leftover pass.
     */
    public static String replaceUaMacro(String url) {
        Object result = PatchProxy.applyOneRefs(url, null, AdPbTrackReporter.class, "4");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        cacheSysUa();
        String sysUa = KvUtils.getString("th_sp_common", "sp_key_ad_log_sys_ua", "");
        return (android.text.TextUtils.isEmpty(sysUa) || android.text.TextUtils.isEmpty(url)) ? url : url.replace(UA_MACRO, sysUa);
    }
}
