/*
 * Static helpers that read device and environment facts for the face SDK: locale-specific
 * resources and locale tags, dp-to-pixel conversion, the app label, screen size, memory and thread
 * counts, network type, SIM carrier, and whether a screen reader is on. The methods share no state
 * and do not call each other. Each method that takes a Context returns a fallback value ("",
 * "None", false, null or the unscaled dp) instead of throwing when that context is null.
 */
package app.face.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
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

import com.veldavan.face.log.MemoryService;
import com.veldavan.face.log.RecordService;

import java.util.Locale;

import app.face.sdk.VerifySession;

public class DeviceUtils {
    /**
     * getNetworkType returns string literals equal to these values, so comparing its result with
     * the constants works.
     */
    public static final String NETWORK_NONE = "None";
    public static final String NETWORK_WIFI = "WIFI";
    public static final String NETWORK_2G = "2G";
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_4G = "4G";
    public static final String NETWORK_MOBILE = "Mobile";

    public DeviceUtils() {
    }

    /**
     * Splits a tag like "en-US" into language "en" and region "US", and a plain "fr" gives region
     * "". Only the first two dash parts are used, so "zh-Hant-TW" becomes language "zh" and region
     * "Hant". A null localeStr throws inside the try and returns null. So does "en-", because
     * split leaves one item and items[1] fails.
     */
    public static Resources getLocalizedResources(Context context, String localeStr) {
        if (context == null) {
            return null;
        } else {
            try {
                String lang = "";
                String region = "";
                if (localeStr.contains("-")) {
                    String[] items = localeStr.split("-");
                    lang = items[0];
                    region = items[1];
                } else {
                    lang = localeStr;
                }

                RecordService.getInstance().recordEvent(4, "zimLan", new String[]{"status", "create", "lan", lang, "region", region});
                // Copying the current configuration keeps every setting except the locale. The
                // returned Resources come from a new configuration context, so the caller's own
                // context is left unchanged.
                Configuration configuration = new Configuration(context.getResources().getConfiguration());
                Locale locale = new Locale(lang, region);
                configuration.setLocale(locale);
                Context localizedContext = context.createConfigurationContext(configuration);
                return localizedContext.getResources();
            } catch (Throwable e) {
                return null;
            }
        }
    }

    /**
     * Scales by densityDpi/160 and rounds: at 480 dpi, 10 dp gives round(10 * 3.0) = 30 px. With a
     * null context or a failing lookup it falls back to truncating the dp value, so 2.7 becomes 2.
     */
    public static int dpToPx(Context context, float dp) {
        try {
            if (context != null) {
                float density = (float)context.getResources().getDisplayMetrics().densityDpi;
                return Math.round(dp * (density / 160.0F));
            }
        } catch (Throwable e) {
        }

        return (int)dp;
    }

    /**
     * A null context also ends in the catch, through the resulting exception, so every failure is
     * recorded and returns "".
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                return packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0)).toString();
            }
        } catch (Throwable e) {
            RecordService.getInstance().recordException(e);
        }

        return "";
    }

    public static String getScreenSize(Context context) {
        if (context == null) {
            return "";
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return metrics.widthPixels + "*" + metrics.heightPixels;
        }
    }

    /**
     * Uses the session's context, not a parameter, so VerifySession must already hold one or this
     * throws. The system fills the memory fields of the object tagged with id, and the thread
     * count is the number of live threads from Thread.getAllStackTraces.
     */
    public static MemoryService.MemoryInfo getMemoryInfo(String id) {
        ActivityManager activityManager = (ActivityManager) VerifySession.getInstance().getContext().getSystemService("activity");
        MemoryService.MemoryInfo memoryInfo = new MemoryService.MemoryInfo(id);
        activityManager.getMemoryInfo(memoryInfo);
        int threadCount = Thread.getAllStackTraces().size();
        memoryInfo.setThreadCount(threadCount);
        return memoryInfo;
    }

    public static String getLanguageName() {
        Locale locale = Locale.getDefault();
        return locale != null ? locale.getDisplayLanguage() : "";
    }

    @SuppressLint({"MissingPermission"})
    public static String getNetworkType(Context context) {
        if (context == null) {
            return "None";
        } else {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
            if (cm == null) {
                return "None";
            } else {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                // Only an active, available network goes on to the checks below, and anything else
                // gives "None". A type-1 network that is connected or still connecting wins as
                // "WIFI" before any mobile check.
                if (ni != null && ni.isAvailable()) {
                    NetworkInfo wifiInfo = cm.getNetworkInfo(1);
                    if (wifiInfo != null) {
                        NetworkInfo.State state = wifiInfo.getState();
                        if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                            return "WIFI";
                        }
                    }

                    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
                    // Stays 0 if the telephony service is missing or getNetworkType throws. That
                    // lands in the default branch and gives "Mobile", not "None".
                    int netType = 0;
                    if (telephonyManager != null) {
                        try {
                            netType = telephonyManager.getNetworkType();
                        } catch (Throwable e) {
                        }
                    }

                    // Listed codes are grouped into "2G", "3G" and "4G". Any code not listed,
                    // including 0, returns "Mobile".
                    switch (netType) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            return "2G";
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            return "3G";
                        case 13:
                            return "4G";
                        default:
                            return "Mobile";
                    }
                } else {
                    return "None";
                }
            }
        }
    }

    public static String getSimOperatorName(Context context) {
        if (context == null) {
            return "";
        } else {
            TelephonyManager manager = (TelephonyManager)context.getSystemService("phone");
            if (manager != null) {
                try {
                    return manager.getSimOperatorName();
                } catch (Exception e) {
                }
            }

            return "";
        }
    }

    /**
     * From API 21 the tag uses dashes, e.g. "en-US". Older versions use Locale.toString, e.g.
     * "en_US". Any failure leaves "".
     */
    public static String getLocaleTag() {
        String tag = "";

        try {
            if (Build.VERSION.SDK_INT >= 21) {
                tag = Locale.getDefault().toLanguageTag();
            } else {
                tag = Locale.getDefault().toString();
            }
        } catch (Throwable e) {
        }

        return tag;
    }

    public static String getLocaleTagTrimmed() {
        String tag = "";

        try {
            if (Build.VERSION.SDK_INT >= 21) {
                tag = Locale.getDefault().toLanguageTag();
            } else {
                tag = Locale.getDefault().toString();
            }
        } catch (Throwable e) {
        }

        // Drops the last dash part only when there are three or more parts: "zh-Hant-TW" becomes
        // "zh-Hant" and "en-US" stays. An underscore tag from older versions has no dash, so it is
        // unchanged.
        if (!StringUtils.isEmpty(tag)) {
            String[] splits = tag.split("-");
            if (splits.length > 2) {
                tag = tag.substring(0, tag.lastIndexOf("-"));
            }
        }

        return tag;
    }

    public static boolean isScreenReaderEnabled(Context context) {
        if (context == null) {
            return false;
        } else {
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
            // The setting lists enabled accessibility services as colon-separated component names.
            // A null value means false.
            String settings = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), "enabled_accessibility_services");
            if (settings != null) {
                splitter.setString(settings);

                while(splitter.hasNext()) {
                    String componentNameString = splitter.next();
                    // Matching is by substring, so any component whose name contains either
                    // service name counts, whatever its package.
                    if (componentNameString.contains("TalkBackService") || componentNameString.contains("ScreenReaderService")) {
                        return true;
                    }
                }
            }

            return false;
        }
    }
}
