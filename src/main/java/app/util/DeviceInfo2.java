/*
 * Static helpers that read device, locale, network and accessibility facts from an Android Context
 * or the default Locale. The methods share no state and do not call one another. Most guard a null
 * Context and return a fixed fallback ("", "en", None, false or null) instead of throwing, and
 * several swallow any Throwable raised by platform calls.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.veldavan.face.log.RecordLevel;
import com.veldavan.face.log.RecordService;

import java.util.Locale;

public class DeviceInfo2 {
    /**
     * Possible results of getNetworkType, which returns exactly one of these six values.
     */
    public static final String NETWORK_NONE = "None";
    public static final String NETWORK_WIFI = "WIFI";
    public static final String NETWORK_2G = "2G";
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_4G = "4G";
    public static final String NETWORK_MOBILE = "Mobile";

    /**
     * Builds a Resources for the given tag without changing the context's own configuration: the
     * current Configuration is copied, its locale is replaced, and a configuration context is
     * created from the copy. Returns null for a null context or on any failure, including a null
     * language.
     */
    public static Resources getLocalizedResources(Context context, String language) {
        if (context == null) {
            return null;
        }
        try {
            String lan = language;
            String region = "";
            // Only the first two hyphen parts are used: "zh-TW" gives language zh and region TW,
            // "zh-Hant-TW" gives zh and Hant, and "en" keeps region empty. A trailing hyphen as in
            // "pt-" leaves one part, so split[1] throws and null is returned.
            if (language.contains("-")) {
                String[] split = language.split("-");
                lan = split[0];
                region = split[1];
            }
            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "zimLan", "status", "create", "lan", lan, "region", region);
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(new Locale(lan, region));
            return context.createConfigurationContext(config).getResources();
        } catch (Throwable th) {
            return null;
        }
    }

    public static int dpToPx(Context context, float dpValue) {
        if (context != null) {
            try {
                // Scales by densityDpi over the 160 dpi baseline and rounds: at 480 dpi, 10 dp
                // gives 480/160*10 = 30 px. With a null context or on failure the dp value is
                // truncated instead, so 2.7 becomes 2.
                float f = context.getResources().getDisplayMetrics().densityDpi;
                return Math.round((f / 160.0f) * dpValue);
            } catch (Throwable th) {
            }
        }
        return (int) dpValue;
    }

    /**
     * Reads the label from the installed package's ApplicationInfo; any failure, including a null
     * context, is recorded and "" is returned.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                return pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0)).toString();
            }
        } catch (Throwable th) {
            RecordService.getInstance().recordException(th);
        }
        return "";
    }

    public static String getScreenSize(Context context) {
        if (context == null) {
            return "";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height in pixels joined by an asterisk, e.g. "1080*2340".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getLanguage(Context context) {
        if (context == null) {
            return "en";
        }
        Locale locale = context.getResources().getConfiguration().locale;
        String lang = locale.getLanguage();
        // On API 21 and later, a language tag containing "TW" in any case, or a display country
        // equal to the literal shown ignoring case, yields "TW" instead of the language code;
        // otherwise the bare code is returned, e.g. "zh" for zh-CN.
        if (Build.VERSION.SDK_INT >= 21 && (locale.toLanguageTag().toUpperCase().contains("TW") || locale.getDisplayCountry().equalsIgnoreCase("中國"))) {
            return "TW";
        }
        return lang;
    }

    public static String getDisplayLanguage() {
        Locale locale = Locale.getDefault();
        if (locale != null) {
            return locale.getDisplayLanguage();
        }
        return "";
    }

    @SuppressLint({"MissingPermission"})
    public static String getNetworkType(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        if (cm == null) {
            return NETWORK_NONE;
        }
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // No active network, or one that is not available, reports None before any Wi-Fi or
        // cellular check.
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            return NETWORK_NONE;
        }
        // Type 1 is ConnectivityManager.TYPE_WIFI; Wi-Fi that is connected or still connecting
        // wins over the cellular type even when another network is the active one.
        NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(1);
        if (wifiNetworkInfo != null) {
            NetworkInfo.State state = wifiNetworkInfo.getState();
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return NETWORK_WIFI;
            }
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        // Stays 0 when there is no TelephonyManager or the call throws, and the switch sends 0 to
        // Mobile.
        int netType = 0;
        if (telephonyManager != null) {
            try {
                netType = telephonyManager.getNetworkType();
            } catch (Throwable th) {
            }
        }
        // Groups TelephonyManager network-type codes into generations; any code not listed,
        // including 0, reports Mobile.
        switch (netType) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return NETWORK_2G;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return NETWORK_3G;
            case 13:
                return NETWORK_4G;
            default:
                return NETWORK_MOBILE;
        }
    }

    /**
     * Operator name of the SIM from TelephonyManager, or "" for a null context, a missing
     * telephony service or an exception.
     */
    public static String getSimOperatorName(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (telephonyManager != null) {
            try {
                return telephonyManager.getSimOperatorName();
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * On API 21 and later this gives a BCP 47 tag such as "en-US"; earlier versions use
     * Locale.toString, which separates parts with an underscore as in "en_US".
     */
    public static String getLocaleString() {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                return Locale.getDefault().toLanguageTag();
            }
            return Locale.getDefault().toString();
        } catch (Throwable th) {
            return "";
        }
    }

    public static String getLocaleLanguageTag() {
        String languageTag = "";
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                languageTag = Locale.getDefault().toLanguageTag();
            } else {
                languageTag = Locale.getDefault().toString();
            }
        } catch (Throwable th) {
        }
        // Drops only the last hyphen part when there are more than two: "zh-Hant-TW" becomes
        // "zh-Hant", while "en-US" and underscore forms like "en_US" come back unchanged.
        if (!StringUtils2.isBlank(languageTag)) {
            String[] split = languageTag.split("-");
            if (split.length > 2) {
                return languageTag.substring(0, languageTag.lastIndexOf("-"));
            }
            return languageTag;
        }
        return languageTag;
    }

    public static boolean isTalkBackEnabled(Context context) {
        if (context == null) {
            return false;
        }
        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        // The secure setting lists enabled accessibility services separated by colons; a substring
        // match on either service class name in any entry returns true, and a missing setting
        // returns false.
        String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), "enabled_accessibility_services");
        if (settingValue != null) {
            colonSplitter.setString(settingValue);
            while (colonSplitter.hasNext()) {
                String accessibilityService = colonSplitter.next();
                if (accessibilityService.contains("TalkBackService") || accessibilityService.contains("ScreenReaderService")) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
