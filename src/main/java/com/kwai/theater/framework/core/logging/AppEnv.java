/*
 * Holds process-wide static environment state: build constants, device ids, launch flags and
 * privacy consent, plus getters that read or cache values from KvUtils storage using the
 * application from ServiceProvider. Most methods first call PatchProxy, and any result other than
 * the PatchProxyResult.class sentinel is returned in place of the method body. Several getters
 * fill a static field on their first call and keep returning it: device id, max memory, reco bit,
 * first install and first daily launch. Storage-backed getters need getAppContext or
 * ServiceProvider to already yield a live context.
 */
package com.kwai.theater.framework.core.logging;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.BuildConfig;
import com.kwai.theater.framework.core.DidHelper;
import com.kwai.theater.framework.core.components.DevelopHelper;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.utility.TimeUtil;
import com.velbeno.utility.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppEnv {
    public static final String ANDROID_UNKNOWN = "ANDROID_UNKNOWN";

    /**
     * Compared by isHostApiSupport; at the default 0 only requirements of 0 or less pass.
     */
    public static int HOST_API_VERSION = 0;
    public static String O_DID = ANDROID_UNKNOWN;
    public static Uri schemeUri;
    public static int CLOUD_ID_TAG = 0;
    public static int DEVICE_ID_TAG = 0;
    public static int PRE_CLOUD_ID_TAG = 0;
    public static String PRE_DEVICE_ID = ANDROID_UNKNOWN;
    public static String RANDOM_DEVICE_ID = ANDROID_UNKNOWN;
    public static String entrySource = "";
    public static int sHomeLaunchSource = 0;
    public static int sHomePageLaunchCount;

    public interface ApiType {
        String ONLINE = "ONLINE";
        String PRT = "PRT";
        String STAGING = "STAGING";
    }

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String NAME = "xifan";
    public static final String CLIENT_KEY = "YOUR_CLIENT_KEY";
    public static final String APP_VERSION = "3.6.3.2";
    public static final int APP_VERSION_CODE = 1000339;
    public static final String KPN = "XIFAN";
    public static final String USER_AGENT = "kwai-xifan";
    public static final String KWAI_PACKAGE_NAME = "com.smile.gifmaker";
    public static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";
    public static final String NEBULA_PACKAGE_NAME = "com.kuaishou.nebula";
    /**
     * Null means the stored flag has not been read yet; isFirstInstallOpen fills it once.
     */
    public static Boolean sFirstInstall;

    /**
     * Starts as true rather than null, so isFirstLaunchDaily returns true without reading storage
     * until something sets this field to null.
     */
    public static Boolean sFirstLaunchDaily = true;
    public static Boolean autoPinWidget = false;
    private static boolean isReliableDeviceId = true;

    /**
     * Written by setDeviceId and returned by getDeviceId; it stays ANDROID_UNKNOWN until something
     * sets it.
     */
    private static String DEVICE_ID = ANDROID_UNKNOWN;

    public static String userFissionToken;
    public static String sOriginAppVersion;
    /**
     * Gates the DidHelper.handleDid call in getDeviceId; setDeviceId and setHasInit also write it.
     */
    private static final AtomicBoolean mHasUpdateDid = new AtomicBoolean(false);
    public static final boolean IAP_STAGING = false;
    public static volatile boolean boundKwaiAccountDuringRuntime = false;
    public static boolean userRecoBit = true;
    public static boolean IsUserRecoBitInitialized = false;
    public static String sOAID = "";

    public static final boolean DEBUG = BuildConfig.isDevelopEnable;
    /**
     * In-memory consent flag kept in step with the stored consent by isAgreePrivacy.
     */
    private static final AtomicBoolean isAgreePrivacy = new AtomicBoolean(false);
    /**
     * Captured once, when AppEnv is first initialised.
     */
    public static final long APP_CREATE_TIME = System.currentTimeMillis();

    public static String TOKEN_CLIENT_SALT = "";

    /**
     * In develop builds a non-empty "KEY_HOST_API_TYPE" config value overrides the result; every
     * other case gives ONLINE. getLaneId branches on this value.
     */
    public static String getApiType() {
        Object result = PatchProxy.apply(null, AppEnv.class, "10");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        if (BuildConfig.isDevelopEnable) {
            String apiType = DevelopHelper.getDevelopConfigStr("KEY_HOST_API_TYPE");
            if (!TextUtils.isEmpty(apiType)) {
                return apiType;
            }
        }
        return ApiType.ONLINE;
    }


    public static Application getAppContext() {
        Object result = PatchProxy.apply(null, AppEnv.class, "1");
        if (result != PatchProxyResult.class) {
            return (Application) result;
        }

        return ServiceProvider.getApplication();
    }

    public static boolean isVisitorMode() {
        Object result = PatchProxy.apply(null, AppEnv.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        return KvUtils.isTubeVisitorMode(getAppContext());
    }

    public static boolean isAgreePrivacy() {
        Object result = PatchProxy.apply(null, AppEnv.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        // Syncs in both directions: memory true but storage false writes storage, and memory false
        // but storage true sets memory. Once true, the flag is never cleared here. Any throw is
        // swallowed and the current memory value is returned.
        try {
            if (isAgreePrivacy.get()) {
                if (!KvUtils.isTubePrivacyAgree(getAppContext())) {
                    KvUtils.setTubePrivacyAgree(getAppContext());
                }
            } else {
                if (KvUtils.isTubePrivacyAgree(getAppContext())) {
                    isAgreePrivacy.set(true);
                }
            }
        } catch (Throwable e) {
        }
        return isAgreePrivacy.get();
    }

    public static void setAgreePrivacy(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, null, AppEnv.class, "5")) {
            return;
        }

        // Memory is set before storage, so the flag reads true even if the storage write fails.
        isAgreePrivacy.set(true);
        KvUtils.setTubePrivacyAgree(context);
    }

    public static void setDeviceId(String deviceId) {
        if (PatchProxy.applyVoidOneRefs(deviceId, null, AppEnv.class, "3")) {
            return;
        }

        // Marking the id as updated stops getDeviceId from calling DidHelper.handleDid afterwards.
        mHasUpdateDid.set(true);
        AppEnv.DEVICE_ID = deviceId;
    }

    public static String getDeviceId() {
        Object result = PatchProxy.apply(null, AppEnv.class, "6");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        // DidHelper is tried on each call until one call completes without throwing. A throw
        // leaves the flag false, so the next call retries. The field is returned either way, even
        // if it was never set.
        if (!mHasUpdateDid.get()) {
            try {
                DidHelper.handleDid(getAppContext().getBaseContext());
                mHasUpdateDid.set(true);
            } catch (Throwable e) {
                mHasUpdateDid.set(false);
            }
        }
        return AppEnv.DEVICE_ID;
    }

    private static String APP_MAX_MEMORY_MB = "";

    public static String getAppMaxMemory() {
        Object result = PatchProxy.apply(null, AppEnv.class, "7");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        // An empty string marks "not yet computed". The ActivityManager memory class is in
        // megabytes and is cached as text, for example 256 becomes "256".
        if (TextUtils.isEmpty(APP_MAX_MEMORY_MB)) {
            ActivityManager am = (ActivityManager) getAppContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            APP_MAX_MEMORY_MB = String.valueOf(am.getMemoryClass());
        }
        return APP_MAX_MEMORY_MB;
    }

    public static boolean getCustomizationSwitchStatus() {
        Object result = PatchProxy.apply(null, AppEnv.class, "9");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        return KvUtils.isCustomizationSwitchOn(getAppContext());
    }

    public static boolean getUserRecoBit() {
        Object result = PatchProxy.apply(null, AppEnv.class, "8");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        // The customization switch is read once. Later changes in storage only show here if
        // IsUserRecoBitInitialized is reset or userRecoBit is written directly.
        if (!IsUserRecoBitInitialized) {
            userRecoBit = KvUtils.isCustomizationSwitchOn(getAppContext());
            IsUserRecoBitInitialized = true;
        }
        return userRecoBit;
    }

    public static boolean isHostApiSupport(int requiredVersion) {
        // For example, with HOST_API_VERSION 3, a required version of 2 gives true and 4 gives
        // false.
        return HOST_API_VERSION >= requiredVersion;
    }

    public static String getRandomDeviceId() {
        return RANDOM_DEVICE_ID;
    }

    public static boolean getReliableDeviceId() {
        return isReliableDeviceId;
    }

    public static void setIsReliableDeviceId(boolean isReliableDeviceId) {
        AppEnv.isReliableDeviceId = isReliableDeviceId;
    }

    public static boolean isFirstInstallOpen() {
        Object result = PatchProxy.apply(null, AppEnv.class, "13");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        // Reads the stored first-install flag, then at once calls setFirstInstallOpen. Only the
        // first read in a process can see the earlier value, and that cached answer is kept for
        // the rest of the process.
        if (sFirstInstall == null) {
            sFirstInstall = KvUtils.isFirstInstallOpen(ServiceProvider.getContext());
            KvUtils.setFirstInstallOpen(ServiceProvider.getContext());
        }
        return sFirstInstall;
    }

    public static boolean isFirstLaunchDaily() {
        Object result = PatchProxy.apply(null, AppEnv.class, "14");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        // Runs only when the field is null. A stored time that was never saved defaults to 0L, and
        // any non-zero day difference from TimeUtil.compareTargetTimeMills counts as the first
        // launch of the day.
        if (sFirstLaunchDaily == null) {
            long lastLaunchTime = KvUtils.getLong(ServiceProvider.getContext(),
                    "th_sp_common", "sp_key_last_launch_time", 0L);
            int diffDays = TimeUtil.compareTargetTimeMills(lastLaunchTime);
            sFirstLaunchDaily = diffDays != 0;
        }
        return sFirstLaunchDaily;
    }

    public static void setLastLaunchTime(long currentTime){
        if (PatchProxy.applyVoidLong(AppEnv.class, "15", null, currentTime)) {
            return;
        }

        // Writes the same "th_sp_common" file and key that isFirstLaunchDaily reads. It leaves the
        // cached sFirstLaunchDaily unchanged.
        KvUtils.putLong(ServiceProvider.getContext(),
                "th_sp_common", "sp_key_last_launch_time", currentTime);
    }

    public static void setHasInit(boolean hasInit) {
        if (PatchProxy.applyVoidBoolean(AppEnv.class, "12", null, hasInit)) {
            return;
        }

        // Passing false forces the next getDeviceId call to run DidHelper.handleDid again.
        mHasUpdateDid.set(hasInit);
    }

    public static String getLaneId() {
        Object result = PatchProxy.apply(null, AppEnv.class, "11");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        // In develop builds a non-empty "KEY_AD_UNIVERSE" value wins; otherwise a fixed lane is
        // picked by the PRT or STAGING api type. Builds without develop mode, and ONLINE, always
        // get an empty string.
        if (BuildConfig.isDevelopEnable) {
            String laneId = DevelopHelper.getDevelopConfigStr("KEY_AD_UNIVERSE");
            if (!TextUtils.isEmpty(laneId)) {
                return laneId;
            }

            if (ApiType.PRT.equals(AppEnv.getApiType())) {
                return "PRT.xf_live";
            }

            if (ApiType.STAGING.equals(AppEnv.getApiType())) {
                return "ad_test.m";
            }
        }
        return "";
    }

}
