/*
 * Collects SDK-caught exceptions and crashes through ExceptionCollector, and holds reports in
 * memory until that collector is initialized. initAsync schedules one background task that, when
 * the collector switch config is on, builds parameters from remote config, the application context
 * and a crash directory, then sets mHasInit and replays the cached throwables. Before that point
 * reportSdkCaughtException puts throwables into the cache, and after it they go straight to the
 * collector. Registered CustomKeyValue providers add JSON entries to each custom message, and each
 * OnCrashOccurListener is told the type and detail text of every reported crash.
 */
package com.kwai.theater.component.base.core.crash;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kuaishou.aegon.Aegon;
import com.kwad.sdk.core.report.ReportSession;
import com.kwad.sdk.crash.CrashCollector;
import com.kwad.sdk.crash.CrashOccurredListener;
import com.kwad.sdk.crash.CustomMessageProvider;
import com.kwad.sdk.crash.ExceptionCollector;
import com.kwad.sdk.crash.ExceptionCollectorParams;
import com.kwad.sdk.crash.model.ExceptionConfig;
import com.kwad.sdk.crash.model.message.CustomMessage;
import com.kwad.sdk.crash.model.message.ExceptionMessage;
import com.kwai.theater.component.base.core.InitManager;
import com.kwai.theater.component.base.core.SDKRevertHelper;
import com.kwai.theater.core.PluginLoaderImpl;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.download.utils.DownloadTask;
import com.kwai.theater.utility.Async;
import com.kwai.theater.utility.functions.Consumer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class KsAdExceptionCollectorHelper {
    private static final String TAG = "KsAdExceptionCollectorHelper";
    /**
     * Set once, right after ExceptionCollector.init returns, and never reset, so once it is true
     * every later report skips the cache.
     */
    private static final AtomicBoolean mHasInit = new AtomicBoolean(false);
    /**
     * Copy-on-write lists let providers and listeners be added from any thread while the collector
     * callbacks iterate them without locking.
     */
    private static final List<CustomKeyValue> mCustomKeyValues = new CopyOnWriteArrayList();
    private static final List<OnCrashOccurListener> mOnCrashOccurListeners = new CopyOnWriteArrayList();

    /**
     * Created by the first cached throwable and set back to null after replay, so null means
     * nothing is pending.
     */
    private static List<Throwable> mThrowableList;
    /**
     * Read and written only under the class lock in initAsync and never cleared. A call made while
     * the switch is off still sets it, so later calls schedule nothing.
     */
    private static boolean mIsInitIng;

    /**
     * Both getKey and getValue are called once for the null check and again when storing, so both
     * should return stable values.
     */
    public interface CustomKeyValue {
        String getKey();

        JSONObject getValue();
    }

    /**
     * There is no removal and no duplicate check, so a provider added twice is iterated twice for
     * each message.
     */
    public static void addCustomKeyValues(CustomKeyValue customKeyValue) {
        mCustomKeyValues.add(customKeyValue);
    }

    public static void addOnCrashOccurListener(OnCrashOccurListener onCrashOccurListener) {
        mOnCrashOccurListeners.add(onCrashOccurListener);
    }

    /**
     * Synchronized with the replay; once init is marked, the throwable is reported directly
     * instead of being cached.
     */
    private static synchronized void addThrowableToCache(Throwable th) {
        if (mHasInit.get()) {
            ExceptionCollector.reportCaughtException(th);
            return;
        }
        // The list is created here under the class lock, which reportCacheThrowable also holds
        // when it clears the list.
        if (mThrowableList == null) {
            mThrowableList = new CopyOnWriteArrayList();
        }
        mThrowableList.add(th);
    }

    @NonNull
    private static ExceptionCollectorParams buildParams() {
        // Empty or malformed config text gives a default ExceptionConfig through parseConfig, so
        // building never fails on bad config.
        String stringConfig = SdkConfigManager.getStringConfig(ConfigList.EXCEPTION_CONFIG);
        Logger.d(TAG, "configStr:" + stringConfig);
        ExceptionConfig parseConfig = parseConfig(stringConfig);
        String str = parseConfig.g;
        String str2 = parseConfig.h;
        final Context appContext = ServiceProvider.getContext();
        String crashRootDir = CrashRootDirUtils.getCrashRootDir(appContext);
        // appContext is final so the anonymous callbacks below use the same application context
        // that the builder receives.
        return new ExceptionCollectorParams.Builder().setContext(appContext).Q(false).R(false).setExternal(InitManager.getInstance().getIsExternal()).T(str).U(str2).setSdkVersion(ExceptionMessage.getSdkCrashVersionName(InitManager.getInstance().getSDKVersion(), 2)).setSdkVersionCode(InitManager.getInstance().getSDKVersionCode()).setSdkApiVersion(ExceptionMessage.getSdkCrashVersionName(String.valueOf(AppEnv.HOST_API_VERSION), 2)).setSdkType(2).setSdkName("com.kwad.sdk").setAppPackageName(appContext.getPackageName()).setAppId("YOUR_APP_ID").setAppName("喜番免费短剧").setAppVersion("3.7.2.2").h0(parseConfig.b).setDeviceId(AppEnv.getDeviceId()).J("YOUR_APP_ID").b0(parseConfig.f).X(parseConfig.e).W(parseConfig.d).setPlatform("Android").setCrashRootDir(crashRootDir).setCustomMessageProvider(new CustomMessageProvider() {
            @Override
            public CustomMessage getCustomMessage(int i) {
                // A new message is built on each call, so the session id and provider values
                // reflect the moment the collector asks, not init time.
                CustomMessage customMessage = new CustomMessage();
                customMessage.setSessionId(ReportSession.getSessionId());
                customMessage.putString("mKsadAppId", "YOUR_APP_ID");
                customMessage.putString("mKsadAppName", "喜番免费短剧");
                customMessage.putString("mKsadAppPackageName", appContext.getPackageName());
                customMessage.putString("mKsadAppVersion", "3.7.2.2");
                customMessage.putString("mKsadSdkName", "com.kwad.sdk");
                customMessage.putString("mKsadSdkVersion", ExceptionMessage.getSdkCrashVersionName(InitManager.getInstance().getSDKVersion(), 2));
                customMessage.putInt("mKsadSdKVersionCode", InitManager.getInstance().getSDKVersionCode());
                customMessage.putString("mKsadSdkApiVersion", ExceptionMessage.getSdkCrashVersionName(String.valueOf(AppEnv.HOST_API_VERSION), 2));
                customMessage.putInt("mKsadSdkType", 2);
                customMessage.putInt("mBuildNumber", 0);
                for (CustomKeyValue customKeyValue : KsAdExceptionCollectorHelper.mCustomKeyValues) {
                    String key = customKeyValue.getKey();
                    JSONObject value = customKeyValue.getValue();
                    // Entries with a null key or null value are skipped rather than stored.
                    if (key != null && value != null) {
                        customMessage.putJson(customKeyValue.getKey(), customKeyValue.getValue());
                    }
                }
                return customMessage;
            }
        }).setOccurredListener(new CrashOccurredListener() {
            @Override
            public void onOccurred(int i, ExceptionMessage exceptionMessage) {
                // Runs for every crash type, before the logging and the listener dispatch.
                SDKRevertHelper.onException(appContext);
                // Only types 1, 3 and 4 are logged, but the listeners below still receive every
                // type.
                if (i == 1 || i == 3 || i == 4) {
                    Logger.d(KsAdExceptionCollectorHelper.TAG, "onOccurred crashType=" + i);
                }
                // Listeners are called one after another inside onOccurred, on whatever thread the
                // collector uses for that callback.
                for (OnCrashOccurListener onCrashOccurListener : KsAdExceptionCollectorHelper.mOnCrashOccurListeners) {
                    onCrashOccurListener.onCrashOccur(i, exceptionMessage.mCrashDetail);
                }
            }
        }).setFilterTags(createFilterTagList()).setExcludeTags(createFilterExcludeTagList()).setCrashGatherRateConfigList(SdkConfigManager.getCrashGatherRateConfigList()).setUploadRate(SdkConfigManager.getDoubleConfig(ConfigList.CRASH_UPLOAD_RATE)).build();
    }

    /**
     * The list starts with CrashCollector's package, taken as its class name up to the last '.',
     * so a name such as a.b.c.CrashCollector gives a.b.c.
     */
    private static String[] createFilterExcludeTagList() {
        try {
            ArrayList arrayList = new ArrayList();
            String name = CrashCollector.class.getName();
            arrayList.add(name.substring(0, name.lastIndexOf(".")));
            // The config JSON's stacktraceList is appended after the crash package prefix; if the
            // config is missing or has no list, only the prefix is kept.
            CrashFilterConfig crashFilterConfig = JsonHelper.createFromJsonStr(SdkConfigManager.getStringConfig(ConfigList.theaterCrashFilterConfig), CrashFilterConfig::new);
            if (crashFilterConfig != null && crashFilterConfig.stacktraceList != null) {
                arrayList.addAll(crashFilterConfig.stacktraceList);
            }
            String[] strArr = new String[arrayList.size()];
            arrayList.toArray(strArr);
            return strArr;
        } catch (Throwable th) {
            Logger.printStackTraceOnly(th);
            return new String[1];
        }
    }

    /**
     * Each try block is separate, so a failure while getting the first two prefixes still lets
     * "com.kwai" and the Aegon prefix be added.
     */
    private static String[] createFilterTagList() {
        ArrayList arrayList = new ArrayList();
        try {
            arrayList.add(getTag(PluginLoaderImpl.class.getName()));
            arrayList.add(getTag(DownloadTask.class.getName()));
        } catch (Throwable th) {
            Logger.printStackTraceOnly(th);
        }
        try {
            arrayList.add("com.kwai");
            arrayList.add(getTag(Aegon.class.getName()));
        } catch (Throwable unused) {
        }
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    // Returns the class name cut before its second '.', e.g. "com.kwai".
    private static String getTag(String className) {
        try {
            // 46 is '.'. For "a.b.C" the first '.' is at 1, the search from 2 finds index 3, and
            // substring(0, 3) gives "a.b". With one dot or no dot the second search returns -1 and
            // null is returned.
            int indexOf = className.indexOf(46, className.indexOf(46) + 1);
            if (indexOf > 0) {
                return className.substring(0, indexOf);
            }
            return null;
        } catch (Throwable th) {
            Logger.printStackTraceOnly(th);
            return null;
        }
    }

    /**
     * The method lock and the inner block use the same class monitor. A null context does nothing.
     */
    public static synchronized void initAsync(final Context context) {
        synchronized (KsAdExceptionCollectorHelper.class) {
            if (context != null) {
                AtomicBoolean atomicBoolean = mHasInit;
                if (!atomicBoolean.get() && !mIsInitIng) {
                    mIsInitIng = true;
                    Async.execute(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            // The switch is read on the background thread. When it is false
                            // nothing is initialized and reports keep going into the cache.
                            if (SdkConfigManager.getBooleanConfig(ConfigList.CF_EXCEPTION_COLLECTOR_SWITCH)) {
                                Logger.d(KsAdExceptionCollectorHelper.TAG, "init");
                                // Init is followed by setting mHasInit and then draining the
                                // cache; a report that reaches the cache after mHasInit is set is
                                // sent directly instead.
                                ExceptionCollector.init(KsAdExceptionCollectorHelper.buildParams());
                                KsAdExceptionCollectorHelper.mHasInit.set(true);
                                KsAdExceptionCollectorHelper.reportCacheThrowable();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns a non-null ExceptionConfig in every case: a default one for null, empty or
     * unparseable text, otherwise one filled by parseJson.
     */
    public static ExceptionConfig parseConfig(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            return new ExceptionConfig();
        }
        try {
            JSONObject jSONObject = new JSONObject(configStr);
            ExceptionConfig exceptionConfig = new ExceptionConfig();
            exceptionConfig.parseJson(jSONObject);
            return exceptionConfig;
        } catch (Exception e) {
            Logger.w(TAG, e);
            return new ExceptionConfig();
        }
    }

    /**
     * It shares the class lock with addThrowableToCache, so no throwable can be added to the list
     * while this replay runs.
     */
    private static synchronized void reportCacheThrowable() {
        List<Throwable> list = mThrowableList;
        if (list == null) {
            return;
        }
        for (Throwable th : list) {
            ExceptionCollector.reportCaughtException(th);
        }
        // Adds wait for this replay and, with mHasInit already set, report directly afterwards.
        mThrowableList.clear();
        mThrowableList = null;
        // A consumer is then handed to ServiceProvider, and each throwable it supplies is sent
        // through reportCaughtException.
        ServiceProvider.reportCacheThrowable(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th2) {
                ExceptionCollector.reportCaughtException(th2);
            }
        });
    }

    /**
     * This check is not locked. If mHasInit flips between it and addThrowableToCache, the locked
     * recheck in that method reports the throwable directly instead of caching it.
     */
    public static void reportSdkCaughtException(Throwable th) {
        // The stack trace is logged locally on both paths.
        Logger.printStackTrace(th);
        if (!mHasInit.get()) {
            addThrowableToCache(th);
        } else {
            ExceptionCollector.reportCaughtException(th);
        }
    }

    public interface OnCrashOccurListener {
        /**
         * crashType is the crash type from the collector (1, 3 or 4 are logged as crashes); message is the
         * crash detail text.
         */
        void onCrashOccur(int crashType, String message);
    }

    /**
     * Resolves and creates the "kwad_ex" directory whose path becomes the collector's crash root.
     */
    public static class CrashRootDirUtils {
        private CrashRootDirUtils() {
        }

        public static String getCrashRootDir(Context context) {
            File file = new File(getDataDir(context), "kwad_ex");
            if (!file.exists()) {
                // mkdir creates only the last level and its result is ignored, so the absolute
                // path is returned whether or not creation succeeded.
                file.mkdir();
            }
            return file.getAbsolutePath();
        }

        private static File getDataDir(Context context) {
            int i = Build.VERSION.SDK_INT;
            // From API 29 the app-specific external files dir is used; getExternalFilesDir can
            // return null when shared storage is unavailable, and then the data dir is used.
            if (i >= 29) {
                File externalFilesDir = context.getExternalFilesDir(null);
                if (externalFilesDir != null) {
                    return new File(externalFilesDir.getAbsolutePath());
                }
            }
            // Context.getDataDir exists from API 24, so older versions go straight to the built
            // fallback path.
            File dataDir = i >= 24 ? context.getDataDir() : null;
            if (dataDir == null) {
                // The fallback is Environment.getDataDirectory plus "/data/" plus the package
                // name. If that does not exist, the literal "/data/data/" path for the package is
                // returned without checking it.
                dataDir = new File(Environment.getDataDirectory().getPath() + "/data/" + context.getPackageName());
                if (!dataDir.exists()) {
                    return new File("/data/data/" + context.getPackageName());
                }
            }
            return dataDir;
        }
    }

    /**
     * Parsed by JsonHelper from the theaterCrashFilterConfig string, and its stacktraceList
     * entries are appended to the exclude tags.
     */
    @KsJson
    public static class CrashFilterConfig extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 619042271020137528L;
        public List<String> stacktraceList;
    }
}
