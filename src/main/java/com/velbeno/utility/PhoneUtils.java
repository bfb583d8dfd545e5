/*
 * Serves telephony identifiers and SIM facts: subscriber ID, device ID, IMEI, MEID, voicemail
 * number, the active subscription list, SIM and slot counts, and operator-code checks. Most of
 * these go through the TelephonyManager and SubscriptionManager fetched once at class load. The
 * identifier getters keep results in static fields or per-slot HashMaps, so the system is asked
 * only on a cache miss; when isMIUI12Cached reports true, even a null result is kept after the
 * first lookup. MethodInvokeInterceptor and the v-prefixed forwarders send outside calls into
 * those cached getters. Most methods first ask PatchProxy and, when its answer is anything but the
 * PatchProxyResult class marker, return that answer instead of running their own body.
 */
package com.velbeno.utility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.kwai.performance.fluency.ipcproxy.lib.BinderProxy;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.reflect.JavaCalls;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unused")
public class PhoneUtils {
    /**
     * Every member is static, so the class is never instantiated.
     */
    private PhoneUtils() { }

    /**
     * This is resolved during class initialization from GlobalConfig.CONTEXT, so that context must
     * already be set when any member of this class is first used. Getters that take no Context of
     * their own share this instance.
     */
    @SuppressLint("MissingPermission")
    public static TelephonyManager sTelephonyManager = (TelephonyManager) GlobalConfig.CONTEXT.getSystemService(Context.TELEPHONY_SERVICE);

    /**
     * Assigned only by the static block on API 22 and above; below that it stays null.
     */
    public static SubscriptionManager sSubscriptionManager;

    /**
     * Debug logging for the interceptor. When PatchProxy reports the call as handled, nothing is
     * logged.
     */
    private static void CustomLog(String content) {
        if (PatchProxy.applyVoidOneRefs(content, null, PhoneUtils.class, "28")) {
            return;
        }
        Log.d("AJian", content);
    }

    /**
     * Receives a reflective call as method, target and arguments. Four TelephonyManager methods
     * are answered from the cached getters here; every other call runs for real at the end.
     * Example: getImei with args [1] returns getImei(1), while getImei with null or empty args
     * returns the slotless getImei().
     */
    public static Object MethodInvokeInterceptor(Method method, Object callee, Object[] args) throws InvocationTargetException, IllegalAccessException {
        Object result = PatchProxy.applyThreeRefs(method, callee, args, null, PhoneUtils.class, "29");
        if (PatchProxyResult.class != result) {
            return result;
        }
        try {
            // Only methods declared by TelephonyManager itself are rerouted. Calls declared by any
            // other class are just logged and then invoked normally.
            if (method.getDeclaringClass().equals(TelephonyManager.class)) {
                String methodName = method.getName();
                CustomLog("methodName:" + methodName);
                int pos = -1;
                // pos maps the method name to a getter: 0 for IMEI, 1 for MEID, 2 for device ID, 3
                // for subscriber ID. For any other name it stays -1, no branch below matches, and
                // execution reaches the real invocation.
                switch (methodName) {
                    case "getMeid":
                        pos = 1;
                        break;
                    case "getDeviceId":
                        pos = 2;
                        break;
                    case "getSubscriberId":
                        pos = 3;
                        break;
                    case "getImei":
                        pos = 0;
                        break;
                    default:
                        break;
                }
                if (pos == 0) {
                    if (args != null && args.length != 0) {
                        CustomLog("PhoneUtils.getImei((Integer) args[0]);");
                        return PhoneUtils.getImei((Integer) args[0]);
                    }
                    CustomLog("PhoneUtils.getImei();");
                    return PhoneUtils.getImei();
                }
                // This branch reads args[0] without a length check. With empty args, the resulting
                // exception is caught below and the real method is invoked instead.
                if (pos == 1) {
                    CustomLog("");
                    return PhoneUtils.getMeid((Integer) args[0]);
                }
                if (pos == 2) {
                    if (args != null && args.length != 0) {
                        CustomLog("PhoneUtils.getDeviceId((Integer) args[0]);");
                        return PhoneUtils.getDeviceId((Integer) args[0]);
                    }
                    CustomLog("PhoneUtils.getDeviceId();");
                    return PhoneUtils.getDeviceId();
                }
                if (pos == 3) {
                    if (args == null || args.length == 0) {
                        CustomLog("PhoneUtils.getSubscriberId();");
                        return PhoneUtils.getSubscriberId();
                    }
                    CustomLog("PhoneUtils.getSubscriberId((Integer) args[0]);");
                    return PhoneUtils.getSubscriberId((Integer) args[0]);
                }
            } else {
                CustomLog("method.getDeclaringClass:" + method.getDeclaringClass() + " methodName:" + method.getName());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return method.invoke(callee, args);
    }

    /**
     * Reads the system property ro.miui.ui.version.name through reflection on
     * android.os.SystemProperties. It returns true only when the text after the first character
     * parses to an integer of 12 or more. Example: "V12" gives 12, so true; "V11" gives false;
     * "V12.5" fails to parse and gives false. An empty or missing value, or any reflection
     * failure, also yields false.
     */
    private static Boolean isMIUI12 () {
        Object result = PatchProxy.apply(null, PhoneUtils.class, "31");
        if (PatchProxyResult.class != result) {
            return (Boolean) result;
        }
        int miuiVersion = -1;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            Method method = systemProperties.getDeclaredMethod("get", String.class);
            String versionName = (String) method.invoke(systemProperties, "ro.miui.ui.version.name");
            if (!TextUtils.isEmpty(versionName)) {
                // A single-character value would leave nothing to parse after dropping the first
                // character.
                if (versionName.length() < 2) {
                    return false;
                }
                try {
                    miuiVersion = Integer.valueOf(versionName.substring(1));
                    if (miuiVersion < 12) {
                        return false;
                    } else {
                        return true;
                    }
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Holds null until the first isMIUI12Cached call, then the detected answer for the rest of the
     * process.
     */
    private static Boolean sIsMIUI12Cached = null;

    /**
     * Runs the property lookup at most once and returns the stored answer afterwards. Every cache
     * in this class consults it to decide whether a stored null may be reused.
     */
    private static Boolean isMIUI12Cached() {
        Object result = PatchProxy.apply(null, PhoneUtils.class, "30");
        if (PatchProxyResult.class != result) {
            return (Boolean) result;
        }
        if (sIsMIUI12Cached == null) {
            sIsMIUI12Cached = isMIUI12();
        }
        return sIsMIUI12Cached;
    }

    static {
        // SubscriptionManager only exists from API 22 (LOLLIPOP_MR1), which is why the lookup is
        // guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            sSubscriptionManager = (SubscriptionManager) GlobalConfig.CONTEXT.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        }
    }

    /**
     * Calls the hidden getSimCount through reflection. If that call fails for any reason, the
     * result stays at the default of 1.
     */
    public static int getSimCount(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, PhoneUtils.class, "1");
        if (PatchProxyResult.class != result) {
            return ((Number) result).intValue();
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int count = 1;
        try {
            count = (int) JavaCalls.callMethod(telephonyManager, "getSimCount");
        } catch (Throwable ignored) {
        }
        return count;
    }

    /**
     * Maps a SIM slot to a subscription id by querying the telephony siminfo provider for rows
     * whose sim_id equals slotId. It returns the _id of the first matching row. It returns -1 when
     * there is no match, the cursor is null, or the query throws.
     */
    public static int getSubId(int slotId, Context context) {
        Object result = PatchProxy.applyIntObject(PhoneUtils.class, "2", null, slotId, context);
        if (PatchProxyResult.class != result) {
            return ((Number) result).intValue();
        }
        final Uri SIMINFO_CONTENT_URI = Uri.parse("content://telephony/siminfo");
        Cursor cursor = null;

        ContentResolver contentResolver = context.getContentResolver();
        try {
            cursor = contentResolver.query(SIMINFO_CONTENT_URI, new String[]{"_id", "sim_id"},
                    "sim_id = ?", new String[]{String.valueOf(slotId)}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex("_id"));
                }
            }
        } catch (Exception e) {
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * 获取多卡的默认数据卡Id
     */
    public static int getDefaultDataSubId(Context context) {
        // The result stays -1 below API 22, and also when the reflective
        // getDefaultDataSubscriptionId call fails.
        Object result = PatchProxy.applyOneRefs(context, null, PhoneUtils.class, "3");
        if (PatchProxyResult.class != result) {
            return ((Number) result).intValue();
        }
        int id = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            try {
                id = (int) JavaCalls.callMethod(subscriptionManager, "getDefaultDataSubscriptionId");
            } catch (Throwable ignored) {
            }
        }
        return id;
    }

    /**
     * Returns the phone (slot) index used for data through the reflective getDefaultDataPhoneId,
     * or -1 below API 22 or on failure. Unlike its neighbours, it skips the PatchProxy check.
     */
    public static int getCurrentDataSlotId(Context context) {
        int id = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            try {
                id = (int) JavaCalls.callMethod(subscriptionManager, "getDefaultDataPhoneId");
            } catch (Throwable ignored) {
            }
        }
        return id;
    }

    /**
     * The context is not used; the call goes straight to the cached per-slot getter.
     */
    public static String getSubscriberId(int slotNumber, Context context) {
        Object result = PatchProxy.applyIntObject(PhoneUtils.class, "6", null, slotNumber, context);
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        return getSubscriberId(slotNumber);
    }

    /**
     * Cache for the slotless subscriber ID. The flag records that a lookup has been made, so a
     * null result can be told apart from "never asked".
     */
    private static String sSubscriberId;
    private static Boolean sIsAccessedSubscriberId = false;

    public static String getSubscriberId() {
        Object result = PatchProxy.apply(null, PhoneUtils.class, "4");
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        // These two guards run before the cache is read. A cached ID is therefore hidden whenever
        // the flag is on for Q and above, or when READ_PHONE_STATE is not granted at call time.
        if (SystemUtil.isAccelerateSubscriberId() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }
        if (!hasPhoneStatePermission(GlobalConfig.CONTEXT)) {
            return null;
        }
        // When isMIUI12Cached is true, a completed lookup is final even if it returned null. On
        // other systems a null result is looked up again on the next call.
        if (isMIUI12Cached() && sIsAccessedSubscriberId) {
            return sSubscriberId;
        }
        if (sSubscriberId == null) {
            sSubscriberId = sTelephonyManager.getSubscriberId();
            sIsAccessedSubscriberId = true;
        }
        return sSubscriberId;
    }

    /**
     * Per-slot cache entry: the looked-up value plus whether a lookup has already been made for
     * that slot.
     */
    public static class CacheInfo {
        public CacheInfo(String _mValue, Boolean _mIsAccessed) {
            // If PatchProxy handles construction, the fields keep their defaults of "" and false
            // instead of the arguments.
            if (PatchProxy.applyVoidTwoRefs(_mValue, _mIsAccessed, this, CacheInfo.class, "1")) {
                return;
            }
            mValue = _mValue;
            mIsAccessed = _mIsAccessed;
        }
        public String mValue = "";
        public Boolean mIsAccessed = false;
    }

    /**
     * Per-slot subscriber ID cache, keyed by slot number. Entries are filled by
     * getSubscriberId(int).
     */
    private static HashMap<Integer, CacheInfo> sSubscriberInfoMap = new HashMap<>();

    /**
     * A cached non-null ID is reused on every system. A cached null is reused only when
     * isMIUI12Cached is true; otherwise the lookup runs again and the entry is overwritten.
     * Example: slot 0 returns null on a non-MIUI 12 device, so every later call for slot 0 asks
     * the system again.
     */
    public static String getSubscriberId(int slotNumber) {
        Object result = PatchProxy.applyInt(PhoneUtils.class, "5", null, slotNumber);
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        if (sSubscriberInfoMap.containsKey(slotNumber) && sSubscriberInfoMap.get(slotNumber).mValue != null) {
            return sSubscriberInfoMap.get(slotNumber).mValue;
        }

        if (isMIUI12Cached() && sSubscriberInfoMap.containsKey(slotNumber) && sSubscriberInfoMap.get(slotNumber).mIsAccessed) {
            return sSubscriberInfoMap.get(slotNumber).mValue;
        }
        String subscriberId = getSubscriberIdInternal(slotNumber);
        sSubscriberInfoMap.put(slotNumber, new CacheInfo(subscriberId, true));
        return subscriberId;
    }

    /**
     * Reads the slot count through the reflective getPhoneCount and falls back to 1 when that call
     * fails.
     */
    public static int getPhoneCount(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, PhoneUtils.class, "8");
        if (PatchProxyResult.class != result) {
            return ((Number) result).intValue();
        }
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        int slots = 0;
        try {
            slots = (int) JavaCalls.callMethod(telephonyManager, "getPhoneCount");
        } catch (Throwable ignored) {
            slots = 1;
        }
        return slots;
    }

    /**
     * Uses the same flag and permission guards as getSubscriberId(), then calls the hidden
     * getSubscriberId(int) through reflection. Any failure returns null.
     */
    private static String getSubscriberIdInternal(int slotNumber) {
        Object result = PatchProxy.applyInt(PhoneUtils.class, "7", null, slotNumber);
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        if (SystemUtil.isAccelerateSubscriberId() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }
        if (!hasPhoneStatePermission(GlobalConfig.CONTEXT)) {
            return null;
        }
        String subcriberId;
        try {
            subcriberId = (String) JavaCalls.callMethod(sTelephonyManager, "getSubscriberId", slotNumber);
        } catch (Throwable e) {
            return null;
        }
        return subcriberId;
    }

    /**
     * The context is not used; the call goes to the cached per-slot device ID getter.
     */
    public static String getDeviceId(int slotNumber, Context context) {
        Object result = PatchProxy.applyIntObject(PhoneUtils.class, "11", null, slotNumber, context);
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        return getDeviceId(slotNumber);
    }

    private static String sDeviceId;
    private static Boolean sIsAccessedDeviceId = false;

    /**
     * Follows the same caching rule as getSubscriberId(), but on a miss it calls
     * TelephonyManager.getDeviceId directly, with no permission check first.
     */
    public static String getDeviceId() {
        Object result = PatchProxy.apply(null, PhoneUtils.class, "9");
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        if (isMIUI12Cached() && sIsAccessedDeviceId) {
            return sDeviceId;
        }
        // The accessed flag is set only after getDeviceId returns, so an exception leaves the
        // cache empty and it is tried again on the next call.
        if (sDeviceId == null) {
            sDeviceId = sTelephonyManager.getDeviceId();
            sIsAccessedDeviceId = true;
        }
        return sDeviceId;
    }

    private static HashMap<Integer, CacheInfo> sDeviceIdMap = new HashMap<>();

    /**
     * Follows the same per-slot cache rule as getSubscriberId(int): non-null values are always
     * reused, and nulls are reused only when isMIUI12Cached is true.
     */
    public static String getDeviceId(int slotNumber) {
        Object result = PatchProxy.applyInt(PhoneUtils.class, "10", null, slotNumber);
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        if (sDeviceIdMap.containsKey(slotNumber) && sDeviceIdMap.get(slotNumber).mValue != null) {
            return sDeviceIdMap.get(slotNumber).mValue;
        }

        if (isMIUI12Cached() && sDeviceIdMap.containsKey(slotNumber) && sDeviceIdMap.get(slotNumber).mIsAccessed) {
            return sDeviceIdMap.get(slotNumber).mValue;
        }
        String deviceId = getDeviceIdInternal(slotNumber);
        sDeviceIdMap.put(slotNumber, new CacheInfo(deviceId, true));
        return deviceId;
    }

    /**
     * Reflectively calls getDeviceId(int) when READ_PHONE_STATE is granted; otherwise, or on any
     * failure, it returns null.
     */
    private static String getDeviceIdInternal(int slotNumber) {
        Object result = PatchProxy.applyInt(PhoneUtils.class, "12", null, slotNumber);
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        if (!hasPhoneStatePermission(GlobalConfig.CONTEXT)) {
            return null;
        }
        String imei;
        try {
            imei = (String) JavaCalls.callMethod(sTelephonyManager, "getDeviceId", slotNumber);
        } catch (Throwable e) {
            return null;
        }
        return imei;
    }

    private static String sImei;
    private static Boolean sIsAccessedImei = false;

    /**
     * Slotless IMEI with the same null-caching rule. On API 29 and above the internal lookup
     * always yields null, so on MIUI 12 that null is kept after the first call.
     */
    public static String getImei() {
        Object result = PatchProxy.apply(null, PhoneUtils.class, "13");
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        if (isMIUI12Cached() && sIsAccessedImei) {
            return sImei;
        }
        if (sImei == null) {
            sImei = getImeiInternal();
            sIsAccessedImei = true;
        }
        return sImei;
    }

    private static String getImeiInternal() {
        Object result = PatchProxy.apply(null, PhoneUtils.class, "14");
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        // The reflective getImei call is made only below API 29 (Q) and only with READ_PHONE_STATE
        // granted. Every other case returns null without touching the system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && hasPhoneStatePermission(GlobalConfig.CONTEXT)) {
            String imei;
            try {
                imei = (String) JavaCalls.callMethod(sTelephonyManager, "getImei");
            } catch (Throwable e) {
                return null;
            }
            return imei;

        } else {
            return null;
        }
    }

    private static HashMap<Integer, CacheInfo> sImeiMap = new HashMap<>();

    /**
     * Per-slot IMEI with the shared cache rule. Unlike the slotless variant, its lookup has no
     * API-level cut-off.
     */
    public static String getImei(int slotNumber) {
        Object result = PatchProxy.applyInt(PhoneUtils.class, "15", null, slotNumber);
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        if (sImeiMap.containsKey(slotNumber) && sImeiMap.get(slotNumber).mValue != null) {
            return sImeiMap.get(slotNumber).mValue;
        }

        if (isMIUI12Cached() && sImeiMap.containsKey(slotNumber) && sImeiMap.get(slotNumber).mIsAccessed) {
            return sImeiMap.get(slotNumber).mValue;
        }
        String Imei = getImeiInternal(slotNumber);
        sImeiMap.put(slotNumber, new CacheInfo(Imei, true));
        return Imei;
    }

    /**
     * Reflectively calls getImei(int) after checking READ_PHONE_STATE; any failure returns null.
     */
    private static String getImeiInternal(int slotId) {
        Object result = PatchProxy.applyInt(PhoneUtils.class, "17", null, slotId);
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        if (!hasPhoneStatePermission(GlobalConfig.CONTEXT)) {
            return null;
        }
        String imei;
        try {
            imei = (String) JavaCalls.callMethod(sTelephonyManager, "getImei", slotId);
        } catch (Throwable e) {
            return null;
        }
        return imei;
    }

    /**
     * The context is not used; the call goes to getImei(int).
     */
    public static String getImei(int slotNumber, Context context) {
        Object result = PatchProxy.applyIntObject(PhoneUtils.class, "16", null, slotNumber, context);
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        return getImei(slotNumber);
    }

    private static HashMap<Integer, CacheInfo> sMeidMap = new HashMap<>();

    /**
     * Per-slot MEID with the shared cache rule.
     */
    public static String getMeid(int slotId) {
        Object result = PatchProxy.applyInt(PhoneUtils.class, "19", null, slotId);
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        if (sMeidMap.containsKey(slotId) && sMeidMap.get(slotId).mValue != null) {
            return sMeidMap.get(slotId).mValue;
        }
        if (isMIUI12Cached() && sMeidMap.containsKey(slotId) && sMeidMap.get(slotId).mIsAccessed) {
            return sMeidMap.get(slotId).mValue;
        }
        String meid = getMeidInternal(slotId);
        sMeidMap.put(slotId, new CacheInfo(meid, true));
        return meid;
    }

    /**
     * The context is not used; the call goes to getMeid(int).
     */
    public static String getMeid(int slotNumber, Context context) {
        Object result = PatchProxy.applyIntObject(PhoneUtils.class, "20", null, slotNumber, context);
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        return getMeid(slotNumber);
    }

    private static String getMeidInternal(int slotId) {
        Object result = PatchProxy.applyInt(PhoneUtils.class, "21", null, slotId);
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        // TelephonyManager.getMeid(int) only exists from API 26, so older devices get null, as do
        // calls without READ_PHONE_STATE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !hasPhoneStatePermission(GlobalConfig.CONTEXT)) {
            return null;
        }
        String meid;
        try {
            meid = sTelephonyManager.getMeid(slotId);
        } catch (Exception e) {
            return null;
        }
        return meid;
    }

    public static boolean isUnicom(String mobileNum) {
        Object result = PatchProxy.applyOneRefs(mobileNum, null, PhoneUtils.class, "22");
        if (PatchProxyResult.class != result) {
            return (boolean) result;
        }
        // A prefix match, so any string beginning with either code qualifies; a null input returns
        // false.
        return mobileNum != null && (mobileNum.startsWith("46001") || mobileNum.startsWith("46009"));
    }

    /**
     * The context is not used. The operator code comes from BinderProxy.getSimOperator, and an
     * empty string is returned if that call throws.
     */
    public static String getTelephoneOperator(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, PhoneUtils.class, "23");
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        try {
            return BinderProxy.getSimOperator();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isChinaMobile(String operator) {
        Object result = PatchProxy.applyOneRefs(operator, null, PhoneUtils.class, "24");
        if (PatchProxyResult.class != result) {
            return (boolean) result;
        }
        // Exact matches only; TextUtils.equals also lets a null operator return false without
        // throwing.
        return TextUtils.equals(operator, "46000") ||
                TextUtils.equals(operator, "46002") ||
                TextUtils.equals(operator, "46007");
    }

    /**
     * Checks READ_PHONE_STATE for this process's own pid and uid. A null context counts as not
     * granted.
     */
    public static boolean hasPhoneStatePermission(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, PhoneUtils.class, "25");
        if (PatchProxyResult.class != result) {
            return (boolean) result;
        }
        if (context == null) {
            return false;
        }
        return context.checkPermission(
                Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Treats data as enabled for the slot when the reflective getDataNetworkType(int) returns a
     * type other than NETWORK_TYPE_UNKNOWN. A null result or any exception counts as disabled.
     */
    public static boolean isNetworkEnabled(int slotNumber, Context context) {
        Object result = PatchProxy.applyIntObject(PhoneUtils.class, "18", null, slotNumber, context);
        if (PatchProxyResult.class != result) {
            return (boolean) result;
        }
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean enabled = false;
        try {
            Integer networkType = (Integer) JavaCalls.callMethod(telephonyManager, "getDataNetworkType", slotNumber);
            enabled = networkType != null && networkType != TelephonyManager.NETWORK_TYPE_UNKNOWN;
        } catch (Exception ignored) {
        }
        return enabled;
    }

    /**
     * Cache for the active subscription list, using the same accessed-flag scheme as the
     * identifier caches.
     */
    private static List<SubscriptionInfo> sActiveSubscriptionInfoList;
    private static Boolean sIsAccessedActiveSubscriptionInfoList = false;

    /**
     * Relies on sSubscriptionManager, which is set only on API 22 and above; that is why the
     * annotation is needed.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public static List<SubscriptionInfo> getActiveSubscriptionInfoList() {
        Object result = PatchProxy.apply(null, PhoneUtils.class, "27");
        if (PatchProxyResult.class != result) {
            return (List<SubscriptionInfo>) result;
        }
        if (isMIUI12Cached() && sIsAccessedActiveSubscriptionInfoList) {
            return sActiveSubscriptionInfoList;
        }
        if (sActiveSubscriptionInfoList == null) {
            // If the call throws, both the list and its flag stay unset, so the next call tries
            // again.
            try {
                sActiveSubscriptionInfoList = sSubscriptionManager.getActiveSubscriptionInfoList();
                sIsAccessedActiveSubscriptionInfoList = true;
            } catch (Throwable ignored) {
            }
        }
        return sActiveSubscriptionInfoList;
    }

    private static String sVoiceMailNumber;
    private static Boolean sIsAccessedVoiceMailNumber = false;

    /**
     * Cached voicemail number. A thrown error leaves the cache unset; a null result is kept on
     * MIUI 12 and otherwise fetched again.
     */
    public static String getVoiceMailNumber() {
        Object result = PatchProxy.apply(null, PhoneUtils.class, "26");
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        if (isMIUI12Cached() && sIsAccessedVoiceMailNumber) {
            return sVoiceMailNumber;
        }
        if (sVoiceMailNumber == null) {
            try {
                sVoiceMailNumber = sTelephonyManager.getVoiceMailNumber();
                sIsAccessedVoiceMailNumber = true;
            } catch (Throwable ignored) {
            }
        }
        return sVoiceMailNumber;
    }

    /**
     * The Object argument is not read; the call forwards to the cached
     * getActiveSubscriptionInfoList.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public static List<SubscriptionInfo> vGetActiveSubscriptionInfoList(Object object) {
        Object result = PatchProxy.applyOneRefs(object, null, PhoneUtils.class, "32");
        if (PatchProxyResult.class != result) {
            return (List<SubscriptionInfo>) result;
        }
        return PhoneUtils.getActiveSubscriptionInfoList();
    }

    /**
     * The Object argument is not read; the call forwards to the slotless cached getSubscriberId.
     */
    public static String vGetSubscriberId(Object object) {
        Object result = PatchProxy.applyOneRefs(object, null, PhoneUtils.class, "33");
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        return PhoneUtils.getSubscriberId();
    }

    /**
     * slotNumber is passed on to the cached per-slot getter.
     */
    public static String vGetSubscriberId(Object object, int slotNumber) {
        Object result = PatchProxy.applyObjectInt(PhoneUtils.class, "34", null, object, slotNumber);
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        return PhoneUtils.getSubscriberId(slotNumber);
    }

    /**
     * The Object argument is not read; the slot goes to getMeid(int) and its per-slot cache.
     */
    public static String vGetMeid(Object object, int slotNumber) {
        Object result = PatchProxy.applyObjectInt(PhoneUtils.class, "35", null, object, slotNumber);
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        return PhoneUtils.getMeid(slotNumber);
    }

    /**
     * The Object argument is not read; the call forwards to the slotless cached getImei.
     */
    public static String vGetImei(Object object) {
        Object result = PatchProxy.applyOneRefs(object, null, PhoneUtils.class, "36");
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        return PhoneUtils.getImei();
    }

    /**
     * The Object argument is not read; the slot goes to getImei(int).
     */
    public static String vGetImei(Object object, int slotNumber) {
        Object result = PatchProxy.applyObjectInt(PhoneUtils.class, "37", null, object, slotNumber);
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        return PhoneUtils.getImei(slotNumber);
    }

    /**
     * The Object argument is not read; the call forwards to the slotless cached getDeviceId.
     */
    public static String vGetDeviceId(Object object) {
        Object result = PatchProxy.applyOneRefs(object, null, PhoneUtils.class, "38");
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        return PhoneUtils.getDeviceId();
    }

    /**
     * The Object argument is not read; the slot goes to getDeviceId(int).
     */
    public static String vGetDeviceId(Object object, int slotNumber) {
        Object result = PatchProxy.applyObjectInt(PhoneUtils.class, "39", null, object, slotNumber);
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        return PhoneUtils.getDeviceId(slotNumber);
    }

    /**
     * The Object argument is not read; the call forwards to the cached getVoiceMailNumber.
     */
    public static String vGetVoiceMailNumber(Object object) {
        Object result = PatchProxy.applyOneRefs(object, null, PhoneUtils.class, "40");
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        return PhoneUtils.getVoiceMailNumber();
    }
}
