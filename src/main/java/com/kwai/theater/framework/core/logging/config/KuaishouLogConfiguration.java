/*
 * Gives the logging framework its device, user, app and switch values, and builds the upload setup
 * for three separate log stores. The general store has reco, high-frequency and normal channels,
 * the real-time store has show and click channels, and the user-track store has one channel. The
 * constructor first derives per-process database names and then creates one uploader per channel,
 * each pointed at a host-transformed endpoint. It may then start a background reachability probe
 * of a debug URL; if the probe succeeds, every uploader is redirected there and the URL is saved.
 * The three config getters build their channel maps on first call and reuse them, but they rebuild
 * the switch object on every call.
 */
package com.kwai.theater.framework.core.logging.config;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.kuaishou.aegon.Aegon;
import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Logger;
import com.kuaishou.android.vader.VaderSwitch;
import com.kuaishou.android.vader.uploader.ChannelNodeItem;
import com.kuaishou.android.vader.uploader.LogChannelConfig;
import com.kuaishou.android.vader.uploader.VaderConfig;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kwai.theater.component.base.async.KwaiSchedulers;
import com.kwai.theater.framework.core.BuildConfig;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.components.DevelopHelper;
import com.kwai.theater.framework.core.components.DevelopMangerComponents;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.logging.AndroidOsUtil;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.logging.LoggerSingleton;
import com.kwai.theater.framework.core.logging.NumberUtils;
import com.kwai.theater.framework.core.logging.logupload.KuaiShouLogImmediatelyUploader;
import com.kwai.theater.framework.core.logging.logupload.KuaiShouLogUploader;
import com.kwai.theater.framework.core.logging.logupload.RealLogUploader;
import com.kwai.theater.framework.core.logging.logupload.UserTrackLogUploader;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.TubeHostProvider;
import com.kwai.theater.framework.core.utils.ChannelInitializer;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SDKPrivateSafetyDataUtil;
import com.velbeno.gifshow.log.IExpTagListProvider;
import com.velbeno.gifshow.log.ILogManager;
import com.velbeno.gifshow.log.LogConfiguration;
import com.velbeno.gifshow.log.LoggerSwitch;
import com.velbeno.gifshow.log.model.CellLocationInfo;
import com.velbeno.gifshow.log.model.CustomEventBlacklist;
import com.velbeno.gifshow.log.model.FeedLogCtxLenConfig;
import com.velbeno.gifshow.log.model.HeartBeatDegradeConfig;
import com.velbeno.gifshow.log.model.Location;
import com.velbeno.gifshow.log.model.StidClippedConfig;
import com.velbeno.gifshow.log.upload.LogImmediatelyUploader;
import com.velbeno.gifshow.metrics.model.MetricsTriggerConfig;
import com.velbeno.gifshow.numberfour.model.NumberFourWhitelist;
import com.velbeno.utility.SystemUtil;
import com.velbeno.utility.TextUtils;
import com.velbeno.utility.singleton.Singleton;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.net.InetAddress;
import java.net.URL;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

import logdefaults.LogConfigDefaults;
import logdefaults.LoggerSwitchDefaults;

/**
 * Most getters return fixed values or read shared app state on each call; only getAndroidOs and
 * the three channel maps are cached on the instance.
 */
public class KuaishouLogConfiguration implements LogConfiguration {
    private static final String TAG = "KwaiLogConfiguration";

    /**
     * Sentinel meaning "not computed yet"; getAndroidOs only ever stores 0 or 1, so after its
     * first call it never returns -1.
     */
    private static final int ANDROID_OS_NO_VALUE = -1;

    /**
     * Base endpoint before host transformation; the constructor hands it to both the user-track
     * uploader and the heart-beat uploader.
     */
    public static final String URL_USER_TRACK_LOG = LogHost.HTPPS + LogHost.LOG_UP_HOST + "/rest/tube/log/client/usertrack/collect";

    /**
     * Like the other channel endpoints, this base URL is passed through
     * TubeHostProvider.getTransformUrl in the constructor before any uploader sees it.
     */
    private String URL_LOW_FREQ_LOG_CHANNEL = LogHost.HTPPS + LogHost.LOG_UP_HOST + "/rest/tube/log/client/collect";

    private String URL_HIGH_FREQ_LOG_CHANNEL = LogHost.HTPPS + LogHost.LOG_UP_HOST + "/rest/tube/log/client/realtime/collect";

    private String URL_RECO_LOG_CHANNEL = LogHost.HTPPS + LogHost.LOG_UP_HOST + "/rest/tube/log/client/hp/collect";

    /**
     * The show and click endpoints use the LOG_API host, whereas the reco, high-frequency, normal
     * and user-track endpoints use LOG_UP_HOST.
     */
    private static final String URL_REAL_LOG_REAL_SHOW = LogHost.HTPPS + LogHost.LOG_API + "/rest/tube/clc/show";

    private static final String URL_REAL_LOG_CLICK2 = LogHost.HTPPS + LogHost.LOG_API + "/rest/tube/clc/click2";

    /**
     * Base database names; getProcVaderDbName appends the process name to each one outside the
     * main process.
     */
    private static final String RT_LOG_DB_NAME = "rt_clc_log";
    private static final String MP_LOG_DB_NAME = "mini_program_log";
    private static final String USER_TRACK_LOG_DB_NAME = "user_track_log";

    /**
     * Volatile so a value cached by one thread is seen by others; two threads making the first
     * call at once may each compute and store it.
     */
    private volatile int mAndroidOs = ANDROID_OS_NO_VALUE;

    /**
     * Built lazily by getVaderConfig on its first call and reused afterwards; the real-log and
     * user-track maps below follow the same pattern in their own getters.
     */
    private Map<Channel, ChannelNodeItem> mChannelConfigList = null;

    private Map<Channel, ChannelNodeItem> mRealLogChannelConfigList = null;

    private Map<Channel, ChannelNodeItem> mUserTrackLogChannelConfigList = null;

    /**
     * Retry bounds for the real-time store: 15000 ms initial and 120000 ms maximum.
     */
    private static final long DEFAULT_INIT_RETRY_INTERVAL_MS_RT = TimeUnit.SECONDS.toMillis(15);

    private static final long DEFAULT_MAX_RETRY_INTERVAL_MS_RT = TimeUnit.SECONDS.toMillis(120);

    /**
     * Retry bounds for the general store, with the same 15000 ms and 120000 ms values as the
     * real-time pair.
     */
    private static final long DEFAULT_INIT_RETRY_INTERVAL_MS = TimeUnit.SECONDS.toMillis(15);

    private static final long DEFAULT_MAX_RETRY_INTERVAL_MS = TimeUnit.SECONDS.toMillis(120);

    private static final long REQUEST_INTERVAL_MS_RECO = TimeUnit.SECONDS.toMillis(10);

    private static final long REQUEST_INTERVAL_MS_HIGH_FREQ = TimeUnit.SECONDS.toMillis(10);

    /**
     * Evaluated once, when the class loads, so the develop fast-log switch is read a single time:
     * 10000 ms when it is on, 120000 ms when it is off; toggling it later has no effect until the
     * process restarts.
     */
    private static final long REQUEST_INTERVAL_MS_LOW_FREQ = isLocalFastEnable() ? TimeUnit.SECONDS.toMillis(10) : TimeUnit.SECONDS.toMillis(120);

    /**
     * Show and click logs are flushed every 4000 ms, which is shorter than any general-store
     * channel.
     */
    private static final long REQUEST_INTERVAL_MS_REAL_SHOW = TimeUnit.SECONDS.toMillis(4);

    private static final long REQUEST_INTERVAL_MS_CLICK2 = TimeUnit.SECONDS.toMillis(4);

    /**
     * User-track logs use the shortest request interval, 1000 ms.
     */
    private static final long REQUEST_INTERVAL_MS_USER_TRACK_TIME_LOG = TimeUnit.SECONDS.toMillis(1);

    /**
     * Passed to every VaderConfig this class builds; events and exceptions only go to logcat at
     * info level, while custom events are routed back into the app logger with a third argument of
     * 1.
     */
    private Logger mLogger = new Logger() {
        @Override
        public void event(String eventType, String message) {
            Log.i("VADERLOGGER_TAG", "vader event: " + eventType + ", value: " + message);
        }

        @Override
        public void exception(Exception e) {
            Log.i("VADERLOGGER_TAG", "vader exception: ", e);
        }

        @Override
        public void logCustomEvent(String action, String customInfo) {
            LoggerSingleton.get().logCustomEvent(action, customInfo, 1);
        }
    };

    /**
     * Uploaders are created once in the constructor; each is shared between its channel map entry
     * and updateDebugOverrideUrl, which redirects all of them together.
     */
    private KuaiShouLogUploader mRecoChannelUploader;

    private KuaiShouLogUploader mHighFreqChannelUploader;

    private KuaiShouLogUploader mLowFreqChannelUploader;

    private RealLogUploader mRealShowChannelUploader;

    private RealLogUploader mClick2ChannelUploader;

    private UserTrackLogUploader mUserTrackChannelUploader;

    /**
     * Registered on the high-frequency channel, but it is also given the user-track URL, so it can
     * post to both endpoints.
     */
    private KuaiShouLogImmediatelyUploader mHeartBeatLogUploader;

    private String mVaderDbName;

    private String mMpVaderDbName;

    private String mRtVaderDbName;

    private String mUserTrackLogDbName;

    /**
     * Static, so it is shared by every instance; setTopPageList stores the caller's list reference
     * without copying, and getTopPageList returns that same reference.
     */
    private static List<String> sTopPageList = new ArrayList<>();

    /**
     * Keeps each process's log database separate: in the main process the name is unchanged, while
     * in a process named "p" the name "rt_clc_log" becomes "rt_clc_logp".
     */
    private String getProcVaderDbName(Context context, String defaultDbName) {
        if (!SystemUtil.isInMainProcess(context)) {
            return defaultDbName + SystemUtil.getProcessName(context);
        }

        return defaultDbName;
    }

    /**
     * Order matters: database names and uploaders are all assigned before updateDebugOverrideUrl
     * runs, because its success callback dereferences every uploader field.
     */
    public KuaishouLogConfiguration(Context context) {
        mVaderDbName = getProcVaderDbName(context, VaderConfig.DEFAULT_DB_NAME);
        mMpVaderDbName = getProcVaderDbName(context, MP_LOG_DB_NAME);
        mRtVaderDbName = getProcVaderDbName(context, RT_LOG_DB_NAME);
        mUserTrackLogDbName = getProcVaderDbName(context, USER_TRACK_LOG_DB_NAME);
        // Each endpoint is rewritten by the host provider, which is looked up again for every URL,
        // before it is bound to an uploader and its channel.
        mRecoChannelUploader = new KuaiShouLogUploader(context, ServiceProvider.get(TubeHostProvider.class).getTransformUrl(URL_RECO_LOG_CHANNEL), Channel.REAL_TIME);
        mHighFreqChannelUploader = new KuaiShouLogUploader(context, ServiceProvider.get(TubeHostProvider.class).getTransformUrl(URL_HIGH_FREQ_LOG_CHANNEL), Channel.HIGH_FREQ);
        mLowFreqChannelUploader = new KuaiShouLogUploader(context, ServiceProvider.get(TubeHostProvider.class).getTransformUrl(URL_LOW_FREQ_LOG_CHANNEL), Channel.NORMAL);
        mRealShowChannelUploader = new RealLogUploader(context, ServiceProvider.get(TubeHostProvider.class).getTransformUrl(URL_REAL_LOG_REAL_SHOW), Channel.REAL_SHOW);
        mClick2ChannelUploader = new RealLogUploader(context, ServiceProvider.get(TubeHostProvider.class).getTransformUrl(URL_REAL_LOG_CLICK2), Channel.CLICK2);
        mUserTrackChannelUploader = new UserTrackLogUploader(context, ServiceProvider.get(TubeHostProvider.class).getTransformUrl(URL_USER_TRACK_LOG), Channel.USER_TRACK);
        // The heart-beat uploader receives its two URLs through setters rather than through its
        // constructor.
        mHeartBeatLogUploader = new KuaiShouLogImmediatelyUploader(Channel.HIGH_FREQ);
        mHeartBeatLogUploader.setClientLogUrl(ServiceProvider.get(TubeHostProvider.class).getTransformUrl(URL_HIGH_FREQ_LOG_CHANNEL));
        mHeartBeatLogUploader.setUserTrackLogUrl(ServiceProvider.get(TubeHostProvider.class).getTransformUrl(URL_USER_TRACK_LOG));
        // A saved override URL, if any; the empty default means no override has been stored.
        String logUploadUrl = KvUtils.getString("ksadsdk_pref", "KEY_CLIENT_LOG_DEBUG_URL", "");
        // Only in debug builds, when nothing is stored and the develop domain flag is off, does it
        // fall back to a fixed debug host; release builds use only the stored URL.
        if (AppEnv.DEBUG && TextUtils.isEmpty(logUploadUrl) && !DevelopHelper.getDevelopConfig("KEY_CLIENT_LOG_DEBUG_DOMAIN")) {
            logUploadUrl = "https://log-debug.test.example";
        }
        // With an empty URL this returns at once, so no network probe is started.
        updateDebugOverrideUrl(logUploadUrl);
    }

    /**
     * Returns true when the URL is malformed or its host cannot be resolved, because any exception
     * from parsing or lookup lands in the catch block.
     */
    private boolean isInvalidDomain(String urlStr) {
        try {
            URL url = new URL(urlStr);
            String domain = url.getHost();

            // short DNS cache so the lookup reflects the current resolution
            Security.setProperty("networkaddress.cache.ttl", "3");
            InetAddress.getAllByName(domain);
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Returns true only when all three conditions hold: the build allows develop tools, the
     * develop component exists, and its stored value is true. The unboxing cast throws if that
     * stored value is not a Boolean.
     */
    public static boolean isLocalFastEnable() {
        if (!BuildConfig.isDevelopEnable) {
            return false;
        }
        DevelopMangerComponents component = ComponentsManager.get(DevelopMangerComponents.class);
        if (component == null) {
            return false;
        }
        DevelopMangerComponents.DevelopValue value = component.getValue("KEY_CLIENT_LOG_FAST");
        return (value != null) && (boolean) (value.getValue());
    }

    public static void setTopPageList(List<String> pageNames) {
        sTopPageList = pageNames;
    }

    /**
     * Any result from AndroidOsUtil other than 1 is stored as 0, and the value is computed only on
     * the first call.
     */
    @Override
    public int getAndroidOs() {
        if (mAndroidOs == ANDROID_OS_NO_VALUE) {
            if (AndroidOsUtil.getAndroidOs() == 1) {
                mAndroidOs = 1;
            } else {
                mAndroidOs = 0;
            }
        }
        return mAndroidOs;
    }

    @Override
    public String getStyleType() {
        return null;
    }

    @Override
    public String getDeviceId() {
        return AppEnv.getDeviceId();
    }

    @Override
    public String getOldDeviceId() {
        return AppEnv.O_DID;
    }

    @Override
    public String getRandomDeviceId() {
        return AppEnv.getRandomDeviceId();
    }

    @Override
    public String getDeviceIDTag() {
        return String.valueOf(AppEnv.DEVICE_ID_TAG);
    }

    @Override
    public String getCloudDeviceIDTag() {
        return String.valueOf(AppEnv.CLOUD_ID_TAG);
    }

    /**
     * A missing or non-numeric user ID is reported as 0L, which comes from the fallback argument
     * passed to the parser.
     */
    @Override
    public Long getUserId() {
        return NumberUtils.safelyParseLong(LoginManager.getInstance().getUserID(), 0L);
    }

    @Override
    public String getPUserId() {
        return "";
    }

    @Override
    public String getUserFlag() {
        return "";
    }

    @Override
    public String getGlobalId() {
        return KvUtils.getEGid();
    }

    @Override
    public String getPackageName() {
        return AppEnv.getAppContext().getPackageName();
    }

    @Override
    public String getRobustInfo() {
        return "";
    }

    @Override
    public String getOriginChannel() {
        return ChannelInitializer.ORIGIN_CHANNEL;
    }

    @Override
    public String getChannel() {
        return ChannelInitializer.CHANNEL;
    }

    @Override
    public String getShumengId() {
        return "";
    }

    /**
     * A new, empty Location is returned on each call, so no real position is attached to logs.
     */
    @Override
    public Location getLocation() {
        return new Location();
    }

    @Override
    public IExpTagListProvider getExpTagListProvider() {
        // Fetches the provider by a numeric singleton key and casts it; the cast fails if an
        // object of another type is registered under that key.
        return (IExpTagListProvider) Singleton.get(1966737568);
    }

    @Override
    public String computeActivityTag(ClientLog.ReportEvent reportEvent) {
        return null;
    }

    @Override
    public String getOAID() {
        return SDKPrivateSafetyDataUtil.getOaid();
    }

    @Override
    public String getPublicIP() {
        return Aegon.getPublicIP();
    }

    @NonNull
    @Override
    public CellLocationInfo getCellLocationInfo() {
        return new CellLocationInfo();
    }

    /**
     * Null means no device time difference is supplied to the logger.
     */
    @Override
    public Long getDeviceTimeDiff() {
        return null;
    }

    @Override
    public List<String> getTopPageList() {
        return sTopPageList;
    }

    @Override
    public boolean getIsBackground() {
        // Reports background as the negation of the activity tracker's foreground state at the
        // moment of the call.
        return !ActivityContext.getInstance().isAppOnForeground();
    }

    @Override
    public boolean isAgreePrivacy() {
        return AppEnv.isAgreePrivacy();
    }

    @NonNull
    @Override
    public LoggerSwitch getLoggerSwitch() {
        return new LoggerSwitch() {
            @Override
            public JsonArray stidInterceptJsonConfig() {
                return LoggerSwitchDefaults.stidInterceptJsonConfig(this);
            }

            @Override
            public FeedLogCtxLenConfig feedLogCtxLenConfig() {
                return LoggerSwitchDefaults.feedLogCtxLenConfig(this);
            }

            @Override
            public boolean enableLoggerPbTransOpt() {
                return LoggerSwitchDefaults.enableLoggerPbTransOpt(this);
            }

            @Override
            public boolean disableLaunchOptLogManagerToString() {
                return LoggerSwitchDefaults.disableLaunchOptLogManagerToString(this);
            }

            @Override
            public boolean enableAsyncLogPageListener() {
                return LoggerSwitchDefaults.enableAsyncLogPageListener(this);
            }

            @Override
            public List coPageBlackList() {
                return LoggerSwitchDefaults.coPageBlackList(this);
            }

            @Override
            public JsonArray changeLogChannelConfig() {
                return LoggerSwitchDefaults.changeLogChannelConfig(this);
            }

            @Override
            public JsonArray abtestChangeChannelLogList() {
                return LoggerSwitchDefaults.abtestChangeChannelLogList(this);
            }

            @Override
            public int abTestLogChannelByKSwitchKey(String key) {
                return LoggerSwitchDefaults.abTestLogChannelByKSwitchKey(this, key);
            }

            @Override
            public Map trackOfflineRowConfig() {
                return LoggerSwitchDefaults.trackOfflineRowConfig(this);
            }

            @Override
            public Map trackOfflineColumnConfig() {
                return LoggerSwitchDefaults.trackOfflineColumnConfig(this);
            }

            @Override
            public boolean discardLogOperatorThread() {
                return LoggerSwitchDefaults.discardLogOperatorThread(this);
            }

            @Override
            public boolean enableLocationCellLocationCacheSwitch() {
                return LoggerSwitchDefaults.enableLocationCellLocationCacheSwitch(this);
            }

            @Override
            public boolean enableClosedTheRealTimeCapacityForStatEvent() {
                return LoggerSwitchDefaults.enableClosedTheRealTimeCapacityForStatEvent(this);
            }

            @Override
            public boolean enableRecoLogChannel() {
                return LoggerSwitchDefaults.enableRecoLogChannel(this);
            }

            @Override
            public boolean enableBucketMonitor() {
                return LoggerSwitchDefaults.enableBucketMonitor(this);
            }

            @Override
            public int concurrentUserTrackLogCount() {
                return LoggerSwitchDefaults.concurrentUserTrackLogCount(this);
            }

            @Override
            public boolean enableConcurrentUserTrackLog() {
                return LoggerSwitchDefaults.enableConcurrentUserTrackLog(this);
            }

            @Override
            public boolean enableSendDBBlackLogs() {
                return LoggerSwitchDefaults.enableSendDBBlackLogs(this);
            }

            @Override
            public boolean enableLaunchFirstTimeReportHeartBeat() {
                return LoggerSwitchDefaults.enableLaunchFirstTimeReportHeartBeat(this);
            }

            @Override
            public long getDelayUploadHeartBeatTime() {
                return LoggerSwitchDefaults.getDelayUploadHeartBeatTime(this);
            }

            @Override
            public boolean enableLogStringNullMonitor() {
                return LoggerSwitchDefaults.enableLogStringNullMonitor(this);
            }

            @Override
            public Map getLogFilterConfig() {
                return LoggerSwitchDefaults.getLogFilterConfig(this);
            }

            @Override
            public Map getLogFilterWhiteList() {
                return LoggerSwitchDefaults.getLogFilterWhiteList(this);
            }

            @Override
            public boolean enableLogFilterDoor() {
                return LoggerSwitchDefaults.enableLogFilterDoor(this);
            }

            @Override
            public HeartBeatDegradeConfig getHeartBeatDegradeConfig() {
                return LoggerSwitchDefaults.getHeartBeatDegradeConfig(this);
            }

            @Override
            public NumberFourWhitelist getNumberFourWhitelist() {
                return LoggerSwitchDefaults.getNumberFourWhitelist(this);
            }

            @Override
            public List getNumberFourCheckUrtJsonConfig() {
                return LoggerSwitchDefaults.getNumberFourCheckUrtJsonConfig(this);
            }

            @Override
            public boolean enableReturnUnexpectedResume() {
                return LoggerSwitchDefaults.enableReturnUnexpectedResume(this);
            }

            @Override
            public Map getAutoLogWhiteList() {
                return LoggerSwitchDefaults.getAutoLogWhiteList(this);
            }

            @Override
            public boolean enableStidExParams() {
                return LoggerSwitchDefaults.enableStidExParams(this);
            }

            @Override
            public int getStidMergeArrayMaxLength() {
                return LoggerSwitchDefaults.getStidMergeArrayMaxLength(this);
            }

            @Override
            public boolean enableSwitchToClippedConfig() {
                return LoggerSwitchDefaults.enableSwitchToClippedConfig(this);
            }

            @Override
            public StidClippedConfig getStidClippedConfig() {
                return LoggerSwitchDefaults.getStidClippedConfig(this);
            }

            @Override
            public List getCommonStidCheckConfig() {
                return LoggerSwitchDefaults.getCommonStidCheckConfig(this);
            }

            @Override
            public List getInterStidCheckConfig() {
                return LoggerSwitchDefaults.getInterStidCheckConfig(this);
            }

            @Override
            public List getRequestWithStidCommonPathList() {
                return LoggerSwitchDefaults.getRequestWithStidCommonPathList(this);
            }

            @Override
            public Map getRequestWithStidConfig() {
                return LoggerSwitchDefaults.getRequestWithStidConfig(this);
            }

            @Override
            public boolean enableNewSocName() {
                return LoggerSwitchDefaults.enableNewSocName(this);
            }

            @Override
            public Map getSampleConfig() {
                return LoggerSwitchDefaults.getSampleConfig(this);
            }

            @Override
            public long getLogSampleRate() {
                return LoggerSwitchDefaults.getLogSampleRate(this);
            }

            @Override
            public long getLogLowSampleRate() {
                return LoggerSwitchDefaults.getLogLowSampleRate(this);
            }

            @Override
            public boolean enableMetricsEvent() {
                return LoggerSwitchDefaults.enableMetricsEvent(this);
            }

            @Override
            public MetricsTriggerConfig getMetricsConfig() {
                return LoggerSwitchDefaults.getMetricsConfig(this);
            }

            @Override
            public boolean isDeviceSampleThousandth() {
                return LoggerSwitchDefaults.isDeviceSampleThousandth(this);
            }

            @Override
            public boolean isDeviceSampleTenThousandth() {
                return LoggerSwitchDefaults.isDeviceSampleTenThousandth(this);
            }

            @Override
            public boolean isDeviceSampleHundredth() {
                return LoggerSwitchDefaults.isDeviceSampleHundredth(this);
            }

            @Override
            public boolean isDeviceSampleTenth() {
                return LoggerSwitchDefaults.isDeviceSampleTenth(this);
            }

            @Override
            public boolean isDeviceSampleHalf() {
                return LoggerSwitchDefaults.isDeviceSampleHalf(this);
            }

            @Override
            public CustomEventBlacklist getTecEventBlacklist() {
                return LoggerSwitchDefaults.getTecEventBlacklist(this);
            }

            @Override
            public boolean isCompressEnable() {
                return LoggerSwitchDefaults.isCompressEnable(this);
            }

            @Override
            public Map monitorEventSampleConfig() {
                return LoggerSwitchDefaults.monitorEventSampleConfig(this);
            }
        };
    }

    @Nullable
    @Override
    public Map<String, String> getABTestConfig() {
        return null;
    }

    @Override
    public boolean isPad() {
        return LogConfigDefaults.isPad(this);
    }

    /**
     * App identity values from here to getVersionCode are hard-coded literals rather than read
     * from the build configuration, so they must be edited by hand when they change.
     */
    @Override
    public String getAppName() {
        return "xifan";
    }

    @Override
    public int getPlatform() {
        return 1;
    }

    @Override
    public int getProduct() {
        return 38;
    }

    @Override
    public String getVersionName() {
        return "3.7.2.2";
    }

    @Override
    public int getBuildType() {
        return 3;
    }

    @Override
    public boolean isHorizontal() {
        return LogConfigDefaults.isHorizontal(this);
    }

    @Override
    public boolean containsAbConfig(ClientLog.ReportEvent reportEvent) {
        return LogConfigDefaults.containsAbConfig(this, reportEvent);
    }

    @Override
    public String getPatchVersion() {
        return "";
    }

    @Override
    public int getVersionCode() {
        return 1000354;
    }

    @Override
    public boolean enableAppendProcessInfo() {
        return LogConfigDefaults.enableAppendProcessInfo(this);
    }

    /**
     * Logging is unconditionally on.
     */
    @Override
    public boolean enableLog() {
        return true;
    }

    /**
     * Disk usage values are reported as 0 rather than measured.
     */
    @Override
    public int getAppDiskUsed() {
        return 0;
    }

    @Override
    public int getAppDiskSdGifshowUsed() {
        return 0;
    }

    /**
     * The channel map is built once, but VaderConfig and VaderSwitch are created anew on each
     * call, so the compress and black-log switches are re-read every time. REAL_TIME is served by
     * the reco uploader.
     */
    @Override
    public VaderConfig getVaderConfig() {
        if (mChannelConfigList == null) {
            mChannelConfigList = new HashMap<>();
            mChannelConfigList.put(Channel.REAL_TIME, ChannelNodeItem.create(Channel.REAL_TIME,
                    LogChannelConfig.create(LogConfigUtils.DEFAULT_INIT_DELAY_MS,
                            REQUEST_INTERVAL_MS_RECO,
                            DEFAULT_INIT_RETRY_INTERVAL_MS,
                            DEFAULT_MAX_RETRY_INTERVAL_MS), mRecoChannelUploader));
            mChannelConfigList.put(Channel.HIGH_FREQ, ChannelNodeItem.create(Channel.HIGH_FREQ,
                    LogChannelConfig.create(LogConfigUtils.DEFAULT_INIT_DELAY_MS,
                            REQUEST_INTERVAL_MS_HIGH_FREQ,
                            DEFAULT_INIT_RETRY_INTERVAL_MS,
                            DEFAULT_MAX_RETRY_INTERVAL_MS), mHighFreqChannelUploader));
            mChannelConfigList.put(Channel.NORMAL, ChannelNodeItem.create(Channel.NORMAL,
                    LogChannelConfig.create(LogConfigUtils.DEFAULT_INIT_DELAY_MS,
                            REQUEST_INTERVAL_MS_LOW_FREQ,
                            DEFAULT_INIT_RETRY_INTERVAL_MS,
                            DEFAULT_MAX_RETRY_INTERVAL_MS), mLowFreqChannelUploader));
        }
        // The middle VaderSwitch argument is fixed to false in all three store configs.
        return VaderConfig.create(mVaderDbName,
                mChannelConfigList,
                VaderSwitch.create(getLoggerSwitch().isCompressEnable(), false,
                        getLoggerSwitch().enableSendDBBlackLogs()), mLogger);
    }

    @Override
    public VaderConfig getMpVaderConfig() {
        // Returns null, so no config is supplied for this store.
        return null;
    }

    @Override
    public VaderConfig getRealLogVaderConfig() {
        // Unlike the general store, the show and click channels retry with the _RT bounds and
        // flush every 4000 ms.
        if (mRealLogChannelConfigList == null) {
            mRealLogChannelConfigList = new HashMap<>();
            mRealLogChannelConfigList.put(Channel.REAL_SHOW, ChannelNodeItem.create(Channel.REAL_SHOW,
                    LogChannelConfig.create(LogConfigUtils.DEFAULT_INIT_DELAY_MS,
                            REQUEST_INTERVAL_MS_REAL_SHOW,
                            DEFAULT_INIT_RETRY_INTERVAL_MS_RT,
                            DEFAULT_MAX_RETRY_INTERVAL_MS_RT), mRealShowChannelUploader));
            mRealLogChannelConfigList.put(Channel.CLICK2, ChannelNodeItem.create(Channel.CLICK2,
                    LogChannelConfig.create(LogConfigUtils.DEFAULT_INIT_DELAY_MS,
                            REQUEST_INTERVAL_MS_CLICK2,
                            DEFAULT_INIT_RETRY_INTERVAL_MS_RT,
                            DEFAULT_MAX_RETRY_INTERVAL_MS_RT), mClick2ChannelUploader));
        }
        return VaderConfig.create(mRtVaderDbName,
                mRealLogChannelConfigList,
                VaderSwitch.create(getLoggerSwitch().isCompressEnable(), false,
                        getLoggerSwitch().enableSendDBBlackLogs()), mLogger);
    }

    @Override
    public VaderConfig getUserTrackLogVaderConfig() {
        if (mUserTrackLogChannelConfigList == null) {
            // Initial capacity 2 for a map that holds a single USER_TRACK entry.
            mUserTrackLogChannelConfigList = new HashMap<>(2);
            mUserTrackLogChannelConfigList.put(Channel.USER_TRACK, ChannelNodeItem.create(Channel.USER_TRACK,
                    LogChannelConfig.create(LogConfigUtils.DEFAULT_INIT_DELAY_MS,
                            REQUEST_INTERVAL_MS_USER_TRACK_TIME_LOG,
                            DEFAULT_INIT_RETRY_INTERVAL_MS_RT,
                            DEFAULT_MAX_RETRY_INTERVAL_MS_RT
                    ), mUserTrackChannelUploader));
        }
        return VaderConfig.create(mUserTrackLogDbName,
                mUserTrackLogChannelConfigList,
                VaderSwitch.create(getLoggerSwitch().isCompressEnable(), false,
                        getLoggerSwitch().enableSendDBBlackLogs()), mLogger);
    }

    @Override
    public LogImmediatelyUploader getImmediatelyUploader() {
        // Returns the same heart-beat uploader instance that updateDebugOverrideUrl redirects.
        return mHeartBeatLogUploader;
    }

    @Override
    public boolean enableVisualization() {
        return false;
    }

    /**
     * Holds the running probe subscription, so that a later call to updateDebugOverrideUrl can
     * cancel it.
     */
    private Disposable mLoggerConnectionResult;

    /**
     * Probes the given url and, once it is reachable, points every uploader at it.
     */
    public void updateDebugOverrideUrl(String urlStr) {
        // Null or empty input leaves the current URLs unchanged.
        if (TextUtils.isEmpty(urlStr)) {
            return;
        }

        // Disposing the previous probe means only the most recent URL's result can redirect the
        // uploaders.
        if (mLoggerConnectionResult != null) {
            mLoggerConnectionResult.dispose();
        }

        // Sends a GET through the shared uploader HTTP client on the ASYNC scheduler.
        // Try-with-resources closes the response, and any throwable becomes false, so a timeout or
        // a 404 both lead to the "failed" branch. A 2xx reply such as 204 counts as connected.
        mLoggerConnectionResult = Observable.fromCallable(() -> {
                    try {
                        Request request = new Request.Builder()
                                .get()
                                .url(urlStr)
                                .build();
                        try (Response response = KuaiShouLogUploader.client().newCall(request).execute()) {
                            return response.isSuccessful();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return false;
                    }
                })
                .subscribeOn(KwaiSchedulers.ASYNC)
                .subscribe(connected -> {
                            try {
                                if (connected) {
                                    // All seven uploaders are switched together so that every
                                    // channel and the heart-beat path send to the same host.
                                    mRecoChannelUploader.updateDebugOverrideUrl(urlStr);
                                    mHighFreqChannelUploader.updateDebugOverrideUrl(urlStr);
                                    mLowFreqChannelUploader.updateDebugOverrideUrl(urlStr);
                                    mRealShowChannelUploader.updateDebugOverrideUrl(urlStr);
                                    mClick2ChannelUploader.updateDebugOverrideUrl(urlStr);
                                    mUserTrackChannelUploader.updateDebugOverrideUrl(urlStr);
                                    mHeartBeatLogUploader.updateDebugOverrideUrl(urlStr);
                                    ((ILogManager) Singleton.get(1261527171)).uploadLatestLogs();
                                    // The URL is saved only while the develop domain flag is off;
                                    // the constructor reads this saved value on its next run.
                                    if (!DevelopHelper.getDevelopConfig("KEY_CLIENT_LOG_DEBUG_DOMAIN")) {
                                        KvUtils.putString("ksadsdk_pref",
                                                "KEY_CLIENT_LOG_DEBUG_URL", urlStr);
                                    }
                                } else {
                                    Log.d(TAG, "Failed to connect to logger.com");
                                }
                            } catch (Throwable throwable) {
                                // A failure while redirecting is logged and swallowed, so the
                                // subscription ends quietly.
                                Log.d(TAG, "callBack onError: ", throwable);
                            }
                        }
                        , throwable -> Log.d(TAG, "Failed to connect to logger.com: ", throwable));
    }
}
