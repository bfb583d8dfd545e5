/*
 * Builds cookie name/value pairs describing the user, device, app and network, and writes them
 * onto a host through YodaCookie. createCookie reads most values from HostServerProvider's plugin
 * data service and from screen, memory and system helpers. getISP, getMcc and getVersion derive
 * three of the fields. setCookie copies the built map, passes it to YodaCookie.INSTANCE.setCookies
 * for one host and returns the copy. Every call rebuilds the map from current state, so values
 * such as the foreground flag reflect the moment of the call.
 */
package com.kwai.theater.api.component.merchant.cookie;

import android.os.Build;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.web.BuildConfig;
import com.kwai.theater.api.component.web.api.XFKwaiWebApi;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.core.util.AbiUtil;
import com.kwai.theater.api.core.util.HostPhoneUtils;
import com.kwai.theater.api.core.util.NavigationBarUtils;
import com.kwai.theater.api.core.util.NetworkUtils;
import com.kwai.theater.api.core.util.OsUtil;
import com.kwai.theater.api.core.util.SystemUtil;
import android.text.TextUtils;
import com.kwai.theater.api.core.util.ViewUtil;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.yoda.kernel.cookie.YodaCookie;

import java.util.HashMap;
import java.util.Map;

public class MerchantCookieSetting {

    /**
     * Returns a new HashMap on each call. Some entries are fixed literals or blank strings; the
     * rest are read at call time.
     */
    public static Map<String, String> createCookie() {
        Object result = PatchProxy.apply(null, MerchantCookieSetting.class, "1");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        HashMap hashMap = new HashMap();
        // The user id is read once and stored under both "ud" and "userId"; the service id and
        // token together form the "<serviceId>_st" entry further down.
        String kwaiUserId = HostServerProvider.getPluginDataService().getKwaiUserId();
        String kwaiServiceToken = HostServerProvider.getPluginDataService().getKwaiServiceToken();
        String kwaiServiceId = HostServerProvider.getPluginDataService().getKwaiServiceId();
        String merchantVersion = MerchantEnv.getMerchantVersion();
        hashMap.put("app", "0");
        hashMap.put("_did", "");
        hashMap.put("iuid", "");
        hashMap.put("kcv", "");
        hashMap.put("X-KTrace-ld-Enabled", "0");
        hashMap.put("ftt", "");
        // "abi" and "device_abi" both come from AbiUtil.is64Bit and always agree: "arm64" when it
        // returns true, otherwise "arm32".
        hashMap.put("abi", AbiUtil.is64Bit() ? "arm64" : "arm32");
        hashMap.put("android_os", String.valueOf(OsUtil.INSTANCE.getAndroidOs()));
        hashMap.put("boardPlatform", HostServerProvider.getPluginDataService().getBoardPlatform());
        hashMap.put("bottom_navigation", String.valueOf(false));
        hashMap.put("browseType", "0");
        hashMap.put("cdid_tag", String.valueOf(HostServerProvider.getPluginDataService().getCloudIdTag()));
        hashMap.put("cl", HostServerProvider.getPluginDataService().isOpenTeenageMode() ? "1" : "0");
        hashMap.put("cold_launch_time_ms", String.valueOf(ApiEnv.getAppCreateTime()));
        hashMap.put("country_code", "cn");
        hashMap.put("darkMode", String.valueOf(false));
        hashMap.put("ddpi", String.valueOf(HostServerProvider.getApplication().getResources().getDisplayMetrics().densityDpi));
        hashMap.put("deviceBit", "");
        hashMap.put("deviceName", HostServerProvider.getPluginDataService().getDeviceName());
        hashMap.put("device_abi", !AbiUtil.is64Bit() ? "arm32" : "arm64");
        hashMap.put("did_gt", String.valueOf(SystemUtil.getNewDeviceInstallAppTime(HostServerProvider.getApplication())));
        hashMap.put("did_tag", String.valueOf(HostServerProvider.getPluginDataService().getDeviceIdTag()));
        hashMap.put("earphoneMode", "1");
        hashMap.put("egid", HostServerProvider.getPluginDataService().getEGid());
        hashMap.put("grant_browse_type", "");
        hashMap.put("hotfix_ver", "");
        hashMap.put("icaver", "1");
        hashMap.put("is_background", String.valueOf(!HostServerProvider.getPluginDataService().isAppOnForeground()));
        hashMap.put("isp", getISP());
        hashMap.put("keyconfig_state", "1");
        hashMap.put("max_memory", SystemUtil.getAppMaxMemory(HostServerProvider.getApplication()));
        hashMap.put("nbh", String.valueOf(NavigationBarUtils.getNavigationBarHeight(HostServerProvider.getApplication())));
        hashMap.put("newOc", HostServerProvider.getPluginDataService().getAppOriginChannel());
        hashMap.put("oDid", HostServerProvider.getPluginDataService().getODeviceId());
        hashMap.put("oc", HostServerProvider.getPluginDataService().getAppOriginChannel());
        hashMap.put("rdid", HostServerProvider.getPluginDataService().getRDeviceId());
        hashMap.put("sbh", String.valueOf(ViewUtil.getStatusBarHeight(XFKwaiWebApi.getApp())));
        hashMap.put("sw", String.valueOf(ViewUtil.getScreenWidth(XFKwaiWebApi.getApp())));
        hashMap.put("sh", String.valueOf(ViewUtil.getScreenHeight(XFKwaiWebApi.getApp())));
        hashMap.put("slh", "0");
        hashMap.put("socName", HostServerProvider.getPluginDataService().getSocNameV2());
        hashMap.put("isp", getISP());
        // Added only when the develop flag is on and a lane id is present; the value is a small
        // JSON object, for example {"laneId":"a1"}.
        if (BuildConfig.isDevelopEnable && !TextUtils.isEmpty(HostServerProvider.getPluginDataService().getLaneId())) {
            hashMap.put("trace-context", "{\"laneId\":\"" + HostServerProvider.getPluginDataService().getLaneId() + "\"}");
        }
        hashMap.put("thermal", HostServerProvider.getPluginDataService().getThermalStatus());
        // Integer-divides by 1048576 (1024 × 1024), so 4294967296 becomes 4096 and any remainder
        // is dropped.
        hashMap.put("totalMemory", String.valueOf(SystemUtil.getTotalMemory(HostServerProvider.getApplication()) / 1048576L));
        hashMap.put("ud", kwaiUserId);
        hashMap.put("userId", kwaiUserId);
        hashMap.put("userRecoBit", "0");
        hashMap.put("region_ticket", "");
        hashMap.put("third_app_uid", HostServerProvider.getPluginDataService().getUserId());
        hashMap.put("third_app_version", XFKwaiWebApi.getAppVersion());
        // The cookie name depends on the service id; string concatenation turns a null id into
        // "null_st".
        hashMap.put(kwaiServiceId + "_st", kwaiServiceToken);
        hashMap.put("kpf", "ANDROID_PHONE");
        hashMap.put("kpn", "XIFAN");
        // "appVer" and "appver" carry the full version, while "ver" carries the first two parts,
        // so "1.1.0" gives "ver" = "1.1".
        hashMap.put("appVer", merchantVersion);
        hashMap.put("appver", merchantVersion);
        hashMap.put("ver", getVersion(merchantVersion));
        hashMap.put("gid", HostServerProvider.getPluginDataService().getEGid());
        hashMap.put("did", HostServerProvider.getPluginDataService().getDeviceId());
        hashMap.put("os", "android");
        hashMap.put("mod", HostServerProvider.getPluginDataService().getDeviceName());
        hashMap.put("net", NetworkUtils.getNetworkType(HostServerProvider.getApplication()));
        hashMap.put("sys", "ANDROID_" + Build.VERSION.RELEASE);
        hashMap.put("c", HostServerProvider.getPluginDataService().getAppChannel());
        hashMap.put("language", "zh-cn");
        hashMap.put("countryCode", "CN");
        // Empty until the user has agreed to the privacy terms; see getMcc.
        hashMap.put("mcc", getMcc());
        hashMap.put("androidApiLevel", String.valueOf(Build.VERSION.SDK_INT));
        hashMap.put("clientId", "2");
        hashMap.put("client_key", "YOUR_CLIENT_KEY");
        hashMap.put("sid", kwaiServiceId);
        return hashMap;
    }

    /**
     * Maps the operator type code: 1 gives "CMCC", 2 gives "UNICOM", 3 gives "CTCC", and any other
     * value gives "OTHER".
     */
    private static String getISP() {
        Object result = PatchProxy.apply(null, MerchantCookieSetting.class, "4");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        int operatorType = HostServerProvider.getPluginDataService().getOperatorType();
        if (operatorType == 1) {
            return "CMCC";
        }
        if (operatorType == 2) {
            return "UNICOM";
        }
        if (operatorType != 3) {
            return "OTHER";
        }
        return "CTCC";
    }

    /**
     * The telephone operator is looked up only after privacy agreement; before that the method
     * returns "" without calling HostPhoneUtils.
     */
    private static String getMcc() {
        Object result = PatchProxy.apply(null, MerchantCookieSetting.class, "5");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return HostServerProvider.getPluginDataService().isAgreePrivacy() ? HostPhoneUtils.getTelephoneOperator(HostServerProvider.getApplication()) : "";
    }

    /**
     * Keeps the text before the second dot. For "1.1.0", the first dot is at index 1, the search
     * from 2 finds index 3, and substring(0, 3) gives "1.1". With fewer than two dots, indexOf
     * returns -1 and substring throws; that exception, or a null argument, is caught and
     * fullVersion is returned unchanged.
     */
    private static String getVersion(String fullVersion) {
        String version;
        Object result = PatchProxy.applyOneRefs(fullVersion, null, MerchantCookieSetting.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        try {
            version = fullVersion.substring(0, fullVersion.indexOf(".", fullVersion.indexOf(".") + 1));
        } catch (Throwable e) {
            version = fullVersion;
        }
        return version;
    }

    /**
     * Copies the map from createCookie, so the map written to the host and the one returned are
     * the same object, apart from any list a patch result supplies.
     */
    public static Map<String, String> setCookie(String host) {
        Object result = PatchProxy.applyOneRefs(host, null, MerchantCookieSetting.class, "2");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        HashMap hashMap = new HashMap(createCookie());
        YodaCookie.INSTANCE.setCookies(host, hashMap, false, false);
        return hashMap;
    }
}
