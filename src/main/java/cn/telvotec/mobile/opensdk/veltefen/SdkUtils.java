/*
 * Gathers static helpers for the eID code: type checks on backend and provider implementations,
 * ability-tag matching, network and NFC probes, URL encoding, key and service-id building, and a
 * JSON statistics snapshot read from LocalDataStore. The methods are independent of one another;
 * the only shared state they touch is the LocalDataStore singleton read by buildStatisticsInfo.
 * Several helpers turn empty or failing input into false or an empty string after logging instead
 * of throwing.
 */
package cn.telvotec.mobile.opensdk.veltefen;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;
import cn.telvotec.mobile.opensdk.core.common.ByteUtil;
import cn.telvotec.mobile.opensdk.core.common.Logger2;
import cn.telvotec.mobile.opensdk.core.solsalia.SolsaLiaResultCode;
import cn.telvotec.mobile.opensdk.core.solsalia.SolsaliaRouter;
import cn.telvotec.mobile.opensdk.channel.EidBackend;
import cn.telvotec.mobile.opensdk.api.huawei.EIDServiceImpl;
import cn.telvotec.mobile.opensdk.veltefen.backend.impl.EidEngineClient;
import cn.telvotec.mobile.opensdk.veltefen.backend.impl.EidPayService;
import cn.telvotec.mobile.opensdk.veltefen.backend.impl.VendorEidBackend;
import cn.telvotec.mobile.opensdk.auth.EidProvider;
import cn.telvotec.mobile.opensdk.veltefen.provider.impl.EidEngineProvider;
import cn.telvotec.mobile.opensdk.veltefen.provider.impl.EidPayProvider;
import cn.telvotec.mobile.opensdk.auth.impl.EidRemoteService;
import cn.telvotec.mobile.opensdk.veltefen.provider.impl.VendorEidProvider;
import cn.telvotec.mobile.opensdk.authapi.StringResult;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDChannelList;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.solsalia.sdk.defines.SolsaLiaChannelSelectPolicy;

public class SdkUtils {

// 判断是否为已知的eID通道类型
    public static boolean isChannelKnown(EidBackend channel) {
        // True only for the four listed backend classes, including subclasses because instanceof
        // matches them; null gives false.
        boolean available = false;
        if (channel == null) {
            available = false;
        } else if (channel instanceof VendorEidBackend || channel instanceof EIDServiceImpl
                || channel instanceof EidPayService || channel instanceof EidEngineClient) {
            available = true;
        }
        return available;
    }

    // 判断eID能力是否支持
    public static boolean isAnyEidAbility(long eidAbilitiesTag) {
        // Compares the tag with five TeIDAbilitiesTag indices by exact equality, not by bit
        // testing; the int indices widen to long for the comparison.
        int index = TeIDAbilitiesTag.TEID_AVAILABLE_SUPPORT_EID_DIGITAL_ID.getIndex();
        int index2 = TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID.getIndex();
        int index3 = TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID_AND_EID.getIndex();
        int index4 = TeIDAbilitiesTag.TEID_AVAILABLE_EID.getIndex();
        int index5 = TeIDAbilitiesTag.TEID_AVAILABLE_SUPPORT_EID.getIndex();
        return index == eidAbilitiesTag || index2 == eidAbilitiesTag || index3 == eidAbilitiesTag || index4 == eidAbilitiesTag || index5 == eidAbilitiesTag;
    }

    public static boolean isUnavailableAbility(long eidAbilitiesTag) {
        // Matches three indices; TEID_AVAILABLE_EID_DIGITAL_ID is among them, so a single tag can
        // satisfy both this method and isAnyEidAbility.
        int index = TeIDAbilitiesTag.TEID_NOT_AVAILABLE_SUPPORT_ALL.getIndex();
        int index2 = TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID.getIndex();
        int index3 = TeIDAbilitiesTag.TEID_NOT_AVAILABLE_SUPPORT_EID.getIndex();
        return index == eidAbilitiesTag || index2 == eidAbilitiesTag || index3 == eidAbilitiesTag;
    }

    public static boolean isEidAbility(long eidAbilitiesTag) {
        // All three indices here also appear in isAnyEidAbility, so a true result here implies a
        // true result there.
        int index = TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID_AND_EID.getIndex();
        int index2 = TeIDAbilitiesTag.TEID_AVAILABLE_SUPPORT_EID.getIndex();
        int index3 = TeIDAbilitiesTag.TEID_AVAILABLE_EID.getIndex();
        return index == eidAbilitiesTag || index2 == eidAbilitiesTag || index3 == eidAbilitiesTag;
    }

/******************** 网络可用状态判断 BEGIN ********************/

    public static boolean isNetworkAvailable(Context context) {
        // A null context, a missing ConnectivityManager or no active network all give false;
        // otherwise the active network's isAvailable decides.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

/******************** 网络可用状态判断 END ********************/

    public static boolean hasNfc(Context context) {
        // getDefaultAdapter returns null on devices without NFC hardware, so this checks whether
        // NFC is present, not whether it is switched on.
        return NfcAdapter.getDefaultAdapter(context) != null;
    }

    public static String toUrlEncoded(String content) {
        // Null or empty input returns an empty string after logging.
        if (TextUtils.isEmpty(content)) {
            Logger2.log("toURLEncoded - input为空");
            return "";
        }
        try {
            // Decodes the default-charset bytes as UTF-8, then form-encodes, e.g. "a b&c" becomes
            // "a+b%26c"; any encoding failure also yields an empty string.
            String s = new String(content.getBytes(), "UTF-8");
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            Logger2.log("toURLEncoded error = " + e.toString());
            return "";
        }
    }

    /**
     * Builds a flat JSON object from the SP_HIT_* entries saved in LocalDataStore, with each of
     * those values written as a string, plus device build fields and a timestamp; any exception
     * yields an empty string.
     */
    public static String buildStatisticsInfo(Context context) {
        try {
            JSONObject jSONObj = new JSONObject();
            LocalDataStore SPManager = LocalDataStore.getInstance(context);
            String eidInterKey = "SP_HIT_APP_NAME";
            String eidInterVal = SPManager.getString(eidInterKey, "");
            String eidSrvKey = "SP_HIT_PKG_NAME";
            String eidSrvVal = SPManager.getString(eidSrvKey, "");
            String eidSrvActionKey = "SP_HIT_SERVICE_NAME";
            String eidSrvActionVal = SPManager.getString(eidSrvActionKey, "");
            String eidPriorityKey = "SP_HIT_PRIORITY";
            // Missing entries fall back to defaults: no saved priority gives "hit_priority":"-1",
            // no saved state gives "false", and no abilities tag gives "255" from the 0xFF
            // default.
            int eidPriorityVal = SPManager.getInt(eidPriorityKey, -1);
            String eidChannelKey = "SP_HIT_CHANNEL";
            String eidChannelVal = SPManager.getString(eidChannelKey, "");
            String eidAvailableKey = "SP_HIT_EID_STATE";
            boolean eidAvailableStatus = SPManager.getBoolean(eidAvailableKey, false);
            String eidAbilityKey = "SP_HIT_EID_ABILITIES_TAG";
            long defaultAbility = 0xFF;
            long eidAbilityVal = SPManager.getLong(eidAbilityKey, defaultAbility);
            jSONObj.put("hit_app_name", eidInterVal);
            jSONObj.put("hit_pkg_name", eidSrvVal);
            jSONObj.put("hit_service_name", eidSrvActionVal);
            jSONObj.put("hit_priority", String.valueOf(eidPriorityVal));
            jSONObj.put("hit_channel", eidChannelVal);
            jSONObj.put("hit_eid_available", String.valueOf(eidAvailableStatus));
            jSONObj.put("hit_eid_abilitiesTag", String.valueOf(eidAbilityVal));
            jSONObj.put("model", Build.MODEL);
            jSONObj.put("brand", Build.BRAND);
            jSONObj.put("release", Build.VERSION.RELEASE);
            jSONObj.put("version_name", "v3.1.15.5-build-2021-0115-1");
            int versionCode = 1;
            jSONObj.put("version_code", String.valueOf(versionCode));
            jSONObj.put("current_time", ByteUtil.getCurrentTime());
            return jSONObj.toString();
        } catch (Exception e) {
            Logger2.log("buildStatisticsInfo异常：" + e.toString());
            return "";
        }
    }

    public static boolean isEmptyOrHonor(String deviceModel) {
        // The comparison ignores case, so "HONOR" and "Honor" both match; a null model gives false
        // because equalsIgnoreCase on a literal accepts null.
        String honor = "honor";
        return "".equalsIgnoreCase(deviceModel) || honor.equalsIgnoreCase(deviceModel);
    }

    public static boolean isLocalChannelAvailable(SolsaLiaChannelSelectPolicy channelSelectPolicy, SolsaliaRouter channelRouter, StringResult result) {
        TeIDChannelList params = new TeIDChannelList();
        // selectChannels fills params with the channels found under the policy; result.data
        // carries the router's last error on failure and is cleared on success.
        int channelScanResult = channelRouter.selectChannels(channelSelectPolicy, params);
        if (channelScanResult != SolsaLiaResultCode.RC_00.getIndex()) {
            String csMsg = channelRouter.getLastError();
            Logger2.log("localChannelAvailable - error = " + csMsg);
            result.data = csMsg;
            return false;
        }
        result.data = "";
        // A successful scan that finds no channels still returns false, but with result.data
        // empty, so callers can tell it apart from a scan error.
        return !params.channels.isEmpty();
    }

    public static void releaseChannel(SolsaliaRouter router) {
        // A null router is logged and ignored, so callers may release unconditionally.
        if (router == null) {
            String errorMsg = "releaseChannel - router = null";
            Logger2.log(errorMsg);
            return;
        }
        String beginMsg = "releaseChannel BEGIN";
        Logger2.log(beginMsg);
        router.release();
        String endMsg = "releaseChannel END";
        Logger2.log(endMsg);
    }

    public static String makeKey(String src, String sysVal) {
        // If either part is null or empty the key is empty; otherwise the parts are simply joined,
        // e.g. "ab" and "12" give "ab12".
        if ((TextUtils.isEmpty(src) || TextUtils.isEmpty(sysVal))) {
            String errorMsg = "makeKey failed aince -> null == issuer and null == idcarrier";
            Logger2.log(errorMsg);
            return "";
        } else {
            return src + sysVal;
        }
    }

    public static boolean isAuthTypeKnown(EidProvider type) {
        // Follows the same pattern as isChannelKnown for the four provider classes; null is never
        // known.
        if (type == null) {
            return false;
        } else {
            return type instanceof VendorEidProvider || type instanceof EidRemoteService
                    || type instanceof EidPayProvider || type instanceof EidEngineProvider;
        }
    }

    public static String makeServiceId(Context context, String targetId) {
        String defaultServiceId = currentProcessName(context);
        String servcieMsg = "makeServiceId - currentPackageName = \"" + defaultServiceId + "\"";
        Logger2.log(servcieMsg);
        // targetId must be non-null because equalsIgnoreCase is called on it. Both branches return
        // the current process name up to letter case: when targetId matches it ignoring case,
        // targetId's own casing comes back.
        return !targetId.equalsIgnoreCase(defaultServiceId) ? defaultServiceId : targetId;
    }

    //获取设备厂商
    public static String getManufacturer() {
        // Lower-cases with Locale.US so the result does not vary with the device locale, then
        // strips spaces, e.g. "Foo Bar" becomes "foobar".
        String manufacturer = Build.MANUFACTURER;
        String s = manufacturer.toLowerCase(Locale.US);
        String emptySpace = " ";
        String s2 = s.replaceAll(emptySpace, "");
        String s3 = "getManufacturer - manufacturer = \"" + s2 + "\"";
        Logger2.log(s3);
        return s2;
    }

    @TargetApi(3)
    public static String currentProcessName(Context app) {
        // Scans the running processes for the one whose pid equals this process's pid; if none
        // matches, the result stays empty.
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
        boolean flag = false;
        String value = "";
        int currentPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo processInfo : processList) {
            // The flag is checked at the top of the next iteration, so the loop ends one step
            // after the first match.
            if (flag) {
                break;
            }
            if (processInfo.pid == currentPid) {
                value = processInfo.processName;
                flag = true;
            }
        }
        return value;
    }
}
