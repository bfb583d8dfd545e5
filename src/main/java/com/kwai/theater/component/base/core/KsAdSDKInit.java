/*
 * Registers the implementations that the rest of the SDK reaches through ServiceProvider lookups,
 * and defines the nested provider classes used for several of them. Apart from the few anonymous
 * providers that skip it, each method first offers the call to PatchProxy with its class and a
 * string key. When PatchProxy gives back any value other than the PatchProxyResult.class sentinel,
 * that value is cast and returned as the result. Otherwise the method runs its own body, which
 * mostly reads a config switch from SdkConfigManager, ConfigManagerSingle or LaunchHelper, or
 * delegates to a helper such as AdClickHelper, DiskCacheHelper or KCLogReporter. Lookups see these
 * implementations only after serviceInjectStep1 has put them.
 */
package com.kwai.theater.component.base.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.diskcache.helper.DiskCacheHelper;
import com.kwad.sdk.core.imageloader.ImageLoaderProxy;
import com.kwad.sdk.core.report.BatchReportConfig;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.security.SecurityComponent;
import com.kwai.theater.component.base.ad.convert.quickapp.QuickAppInterceptor;
import com.kwai.theater.component.base.core.crash.KsAdExceptionCollectorHelper;
import com.kwai.theater.component.base.core.download.helper.AdClickHelper;
import com.kwai.theater.component.base.core.report.BatchReportManager;
import com.kwai.theater.component.base.kgeo.KGeoHelper;
import com.kwai.theater.component.model.ad.ModeInfo;
import com.kwai.theater.framework.config.config.AdHostConfig;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.item.BatchReportCacheTypeConfigItem;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.launch.LaunchHelper;
import com.kwai.theater.framework.core.network.NetworkMonitorBaseInfo;
import com.kwai.theater.framework.core.network.NetworkMonitorInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.AdClickProvider;
import com.kwai.theater.framework.core.service.provider.AppInfoProvider;
import com.kwai.theater.framework.core.service.provider.BatchReportProvider;
import com.kwai.theater.framework.core.service.provider.CrashCustomKeyValue;
import com.kwai.theater.framework.core.service.provider.DishCacheProvider;
import com.kwai.theater.framework.core.service.provider.ExceptionGatherer;
import com.kwai.theater.framework.core.service.provider.KsAdContext;
import com.kwai.theater.framework.core.service.provider.LaunchConfigProvider;
import com.kwai.theater.framework.core.service.provider.OnCrashOccurListener;
import com.kwai.theater.framework.core.service.provider.QuickAppWebViewInterceptor;
import com.kwai.theater.framework.core.service.provider.SdkConfigProvider;
import com.kwai.theater.framework.core.service.provider.SecurityProvider;
import com.kwai.theater.framework.core.service.provider.SimpleImageLoader;
import com.kwai.theater.framework.core.service.provider.TubeHostProvider;
import com.kwai.theater.framework.download.core.app.AppInstallManager;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.framework.network.core.network.NetworkProvider;
import com.kwai.theater.framework.network.core.network.helper.AdNetHelper;
import com.kwai.theater.framework.network.core.network.idc.IdcManager;
import com.kwai.theater.framework.network.core.network.monitor.INetworkMonitorRecorder;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Nested provider classes have private constructors, so only this outer class can create them, and
 * it creates exactly one of each in serviceInjectStep1.
 */
public class KsAdSDKInit {
    /**
     * Adapts the AdClickProvider interface to AdClickHelper by building a click config from the
     * three arguments.
     */
    public static class AdClickProviderImpl implements AdClickProvider {
        private AdClickProviderImpl() {
        }

        @Override
        public void handlerAdClick(Context context, AdTemplate adTemplate, boolean needReport) {
            // A true result means a patch already handled the call, so the default click handling
            // below is skipped entirely.
            if (PatchProxy.applyVoidObjectObjectBoolean(AdClickProviderImpl.class, "1", this, context, adTemplate, needReport)) {
                return;
            }
            // The needReport argument is passed on to the click config, so a click routed through
            // this provider is reported only when the caller asked for it.
            AdClickHelper.handlerAdClick(new AdClickHelper.AdClickConfig(context).setAdTemplate(adTemplate).setNeedReport(needReport));
        }
    }

    /**
     * Answers context questions by reading InitManager, ServiceProvider and KGeoHelper on each
     * call rather than caching, so values that change after init, such as hasInitFinish, are
     * always current.
     */
    public static class KsAdContextImpl implements KsAdContext {
        private KsAdContextImpl() {
        }

        @Override
        public String getAppId() {
            // PatchProxy.apply returns PatchProxyResult.class when no patch takes the call; any
            // other value is the patched answer and is cast to the return type.
            Object result = PatchProxy.apply(this, KsAdContextImpl.class, "2");
            return result != PatchProxyResult.class ? (String) result : ServiceProvider.getAppId();
        }

        @Override
        public Context getContext() {
            Object result = PatchProxy.apply(this, KsAdContextImpl.class, "1");
            // The context comes from InitManager, while getVersionName below uses
            // ServiceProvider.getContext(); the two sources are separate.
            return result != PatchProxyResult.class ? (Context) result : InitManager.getInstance().getContext();
        }

        @Override
        public boolean getIsExternal() {
            Object result = PatchProxy.apply(this, KsAdContextImpl.class, "3");
            return result != PatchProxyResult.class ? (Boolean) result : InitManager.getInstance().getIsExternal();
        }

        @Override
        public IJsonParse getKGeoInfo() {
            Object result = PatchProxy.apply(this, KsAdContextImpl.class, "6");
            return result != PatchProxyResult.class ? (IJsonParse) result : KGeoHelper.getKGeoInfo();
        }

        @Override
        public String getKMac() {
            Object result = PatchProxy.apply(this, KsAdContextImpl.class, "5");
            return result != PatchProxyResult.class ? (String) result : KGeoHelper.getKMac();
        }

        @Override
        public String getVersionName(String pkgName) {
            Object result = PatchProxy.applyOneRefs(pkgName, this, KsAdContextImpl.class, "7");
            // Looks up the installed version of the named package through AppInstallManager; the
            // package name is passed through unchanged.
            return result != PatchProxyResult.class ? (String) result : AppInstallManager.getInstance().getVersion(ServiceProvider.getContext(), pkgName);
        }

        @Override
        public boolean hasInitFinish() {
            Object result = PatchProxy.apply(this, KsAdContextImpl.class, "4");
            return result != PatchProxyResult.class ? (Boolean) result : InitManager.getInstance().hasInitFinish();
        }
    }

    /**
     * Adapts QuickAppWebViewInterceptor to QuickAppInterceptor.tryIntercept.
     */
    public static class QuickAppWebViewInterceptorImpl implements QuickAppWebViewInterceptor {
        private QuickAppWebViewInterceptorImpl() {
        }

        @Override
        public boolean tryWebIntercept(String url, long param1, long param2, long param3) {
            // The isSupport check comes first, so the three long arguments are boxed into objects
            // for applyFourRefs only when patching is supported for this class.
            if (PatchProxy.isSupport(QuickAppWebViewInterceptorImpl.class)) {
                Object result = PatchProxy.applyFourRefs(url, param1, param2, param3, this, QuickAppWebViewInterceptorImpl.class, "1");
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
            }
            // The url and the three longs are forwarded in order, with the fixed value 3 inserted
            // as the second argument.
            return QuickAppInterceptor.tryIntercept(url, 3, param1, param2, param3);
        }
    }

    /**
     * Also serves as the LaunchConfigProvider: the launch switches are the same config values that
     * SdkConfigProvider reads under its own names.
     */
    public static class SdkConfigImpl implements SdkConfigProvider, LaunchConfigProvider {
        /**
         * One instance of this class is registered under both SdkConfigProvider and
         * LaunchConfigProvider.
         */
        private SdkConfigImpl() {
        }

        /**
         * The interface-named aliases here and below have no patch lookup of their own; they call
         * the matching config method, which does its own PatchProxy check.
         */
        @Override
        public boolean isEnabled() {
            return isSimCardDetectEnable();
        }

        /**
         * isIdleInitEnabled and isDelayTaskEnabled both read the single enablePerfOpt switch, so
         * turning that switch off disables both launch behaviours at once.
         */
        @Override
        public boolean isIdleInitEnabled() {
            return enablePerfOpt();
        }

        @Override
        public boolean isDelayTaskEnabled() {
            return enablePerfOpt();
        }

        /**
         * The sense flips from the name: reporting is disabled when the theaterDisableCrashMonitor
         * config is true.
         */
        @Override
        public boolean isReportDisabled() {
            return isTheaterCrashMonitorDisable();
        }

        @Override
        public boolean isPageLaunchMonitorEnabled() {
            return isPageLaunchMonitorEnable();
        }

        /**
         * Across this class the patched methods use the keys "1" to "37", one distinct key each.
         */
        @Override
        public int bannerShowStrategy() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "37");
            // A patched int result is cast through Number, so any boxed numeric type returned by
            // the patch is accepted and narrowed with intValue.
            return result != PatchProxyResult.class ? ((Number) result).intValue() : ConfigManagerSingle.Companion.getInstance().getBannerShowStrategy();
        }

        @Override
        public boolean checkHostValid(String host) {
            Object result = PatchProxy.applyOneRefs(host, this, SdkConfigImpl.class, "9");
            return result != PatchProxyResult.class ? (Boolean) result : AdHostConfig.checkHostValid(host);
        }

        /**
         * The config getters from here down share one shape: patch lookup, then a single read from
         * a config source.
         */
        @Override
        public boolean enableAdTrackLog() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "29");
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.enableAdTrackLog();
        }

        @Override
        public boolean enableGetProcessTimeByStat() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "35");
            // Read by key through the generic getBooleanConfig rather than a dedicated
            // SdkConfigManager getter; the same pattern is used for other ConfigList entries
            // below.
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.getBooleanConfig(ConfigList.enableGetProcessTimeByStat);
        }

        @Override
        public boolean enableLoggerConfigGrayAbility() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "13");
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.enableLoggerConfigGrayAbility();
        }

        @Override
        public boolean enablePerfOpt() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "36");
            // Unlike its neighbours, this switch comes from LaunchHelper rather than
            // SdkConfigManager.
            return result != PatchProxyResult.class ? (Boolean) result : LaunchHelper.launchTaskOptOpen();
        }

        @Override
        public String getAppId() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "14");
            return result != PatchProxyResult.class ? (String) result : ServiceProvider.getAppId();
        }

        @Override
        public int getBatchReportCacheType(Context context) {
            Object result = PatchProxy.applyOneRefs(context, this, SdkConfigImpl.class, "16");
            // The cache type is loaded with the caller's context, not with a context taken from
            // ServiceProvider.
            return result != PatchProxyResult.class ? ((Number) result).intValue() : BatchReportCacheTypeConfigItem.loadBatchReportCacheType(context);
        }

        @Override
        public boolean getBiddingLogSwitchIsOpen() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "12");
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.getBiddingLogSwitchIsOpen();
        }

        @Override
        public int getGoodIdcThreshold() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "22");
            return result != PatchProxyResult.class ? ((Number) result).intValue() : SdkConfigManager.getGoodIdcThreshold();
        }

        @Override
        public int getKvMode() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "23");
            return result != PatchProxyResult.class ? ((Number) result).intValue() : SdkConfigManager.getKvMode();
        }

        @Override
        public boolean getKwaiAppVersionSwitch() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "11");
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.getKwaiAppVersionSwitch();
        }

        @Override
        public List<String> getPkgNameList() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "8");
            // The patched value is cast to a raw List, so its element type is not checked here.
            return result != PatchProxyResult.class ? (List) result : SdkConfigManager.getPkgNameList();
        }

        @Override
        public String getServerImei() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "6");
            return result != PatchProxyResult.class ? (String) result : SdkConfigManager.getServerImei();
        }

        @Override
        public String getServerOaid() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "7");
            return result != PatchProxyResult.class ? (String) result : SdkConfigManager.getServerOaid();
        }

        @Override
        public String getSticConfigResopnString() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "26");
            // This method and getSticConfigResopnVersion read the content string and the version
            // number of the same CF_STID_TRACK_CONFIG item.
            return result != PatchProxyResult.class ? (String) result : SdkConfigManager.getStidTrackConfConfig(ConfigList.CF_STID_TRACK_CONFIG);
        }

        @Override
        public Long getSticConfigResopnVersion() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "27");
            // The result is a boxed Long cast directly from the patch value or the config.
            return result != PatchProxyResult.class ? (Long) result : SdkConfigManager.getStidTrackConfConfigVersion(ConfigList.CF_STID_TRACK_CONFIG);
        }

        @Override
        public String getTrackBlackUrlConfig() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "31");
            return result != PatchProxyResult.class ? (String) result : SdkConfigManager.getStringConfig(ConfigList.TRACK_BLACK_URL_CONFIG);
        }

        @Override
        public String getUserAgent() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "10");
            return result != PatchProxyResult.class ? (String) result : SdkConfigManager.getUserAgent();
        }

        @Override
        public boolean isAdCacheOptEnable() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "25");
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.isAdCacheOptEnable();
        }

        @Override
        public boolean isAppMonitorSwitch() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "32");
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.getBooleanConfig(ConfigList.installMonitorSwitch);
        }

        @Override
        public boolean isBaseStationDetectEnable() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "4");
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.isBaseStationDetectEnable();
        }

        @Override
        public boolean isBatchReportSkipJSONParseEnable() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "28");
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.getBooleanConfig(ConfigList.BATCH_REPORT_SKIP_JSON_PARSE_ENABLE);
        }

        @Override
        public boolean isDeviceInfoDisable(long infoType) {
            Object result = PatchProxy.applyLong(SdkConfigImpl.class, "1", this, infoType);
            // applyLong takes the primitive argument directly, and the info type is forwarded
            // unchanged to SdkConfigManager.
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.isDeviceInfoDisable(infoType);
        }

        @Override
        public boolean isEnvironmentDetectEnable() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "5");
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.isEnvironmentDetectEnable();
        }

        @Override
        public boolean isIpDirectEnable() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "18");
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.isIpDirectEnable();
        }

        @Override
        public boolean isIpPreferEnable() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "21");
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.isIpPreferEnable();
        }

        @Override
        public boolean isNetworkMonitorOpen() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "15");
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.isNetworkRecorderEnable();
        }

        @Override
        public boolean isOOMDataBaseOptEnable() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "17");
            // OOM database optimisation, like isSig4OptimizeEnable below, is read from
            // ConfigManagerSingle rather than SdkConfigManager.
            return result != PatchProxyResult.class ? (Boolean) result : ConfigManagerSingle.Companion.getInstance().oomDataBaseOptimize();
        }

        @Override
        public boolean isPageLaunchMonitorEnable() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "34");
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.getBooleanConfig(ConfigList.theaterEnablePageLaunchMonitorV2);
        }

        @Override
        public boolean isSensorEventDetectEnable2() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "3");
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.getBooleanConfig(ConfigList.SENSITIVE_SENSOR_EVENT_ENABLE2);
        }

        @Override
        public boolean isSig4OptimizeEnable() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "19");
            return result != PatchProxyResult.class ? (Boolean) result : ConfigManagerSingle.Companion.getInstance().isEnableSig4Optimize();
        }

        @Override
        public boolean isSig4OriginInputEnable() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "20");
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_SIG4_ORIGIN_INPUT);
        }

        @Override
        public boolean isSimCardDetectEnable() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "2");
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.isSimCardDetectEnable();
        }

        @Override
        public boolean isTheaterCrashMonitorDisable() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "33");
            // Feeds isReportDisabled above; true means crash monitoring is turned off.
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.getBooleanConfig(ConfigList.theaterDisableCrashMonitor);
        }

        @Override
        public boolean isThreadOptEnable() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "24");
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.isThreadOptEnable();
        }

        @Override
        public boolean isUseTKAdBrowse() {
            Object result = PatchProxy.apply(this, SdkConfigImpl.class, "30");
            return result != PatchProxyResult.class ? (Boolean) result : SdkConfigManager.isUseTKAdBrowse();
        }
    }

    /**
     * Routes signing and security values to the SecurityComponent, while response decoding goes
     * through EncryptHelper instead.
     */
    public static class SecurityProviderImpl implements SecurityProvider {
        private SecurityProviderImpl() {
        }

        /**
         * The component is fetched from ComponentsManager on every call rather than held in a
         * field, so it is looked up afresh each time a signing method runs.
         */
        private SecurityComponent getSecurityComponent() {
            Object result = PatchProxy.apply(this, SecurityProviderImpl.class, "1");
            return result != PatchProxyResult.class ? (SecurityComponent) result : ComponentsManager.get(SecurityComponent.class);
        }

        @Override
        public String atlasSig3(String input) {
            Object result = PatchProxy.applyOneRefs(input, this, SecurityProviderImpl.class, "3");
            // atlasSig3 takes one input and atlasSig4 takes an input plus an extra string; both
            // pass their arguments straight to the component.
            return result != PatchProxyResult.class ? (String) result : getSecurityComponent().atlasSig3(input);
        }

        @Override
        public String atlasSig4(String input, String extra) {
            Object result = PatchProxy.applyTwoRefs(input, extra, this, SecurityProviderImpl.class, "4");
            return result != PatchProxyResult.class ? (String) result : getSecurityComponent().atlasSig4(input, extra);
        }

        @Override
        public String getResponseData(String data) {
            Object result = PatchProxy.applyOneRefs(data, this, SecurityProviderImpl.class, "2");
            // Response decoding does not touch the SecurityComponent, so it works without one.
            return result != PatchProxyResult.class ? (String) result : EncryptHelper.getResponseData(data);
        }

        @Override
        @Nullable
        public String getSecurityValue(int type) throws Exception {
            // Any exception thrown by the component propagates to the caller, as the throws clause
            // allows.
            Object result = PatchProxy.applyInt(SecurityProviderImpl.class, "5", this, type);
            return result != PatchProxyResult.class ? (String) result : getSecurityComponent().getSecurityValue(type);
        }
    }

    /**
     * Registers the SDK's service implementations with {@link ServiceProvider}.
     */
    public static void serviceInjectStep1() {
        // The static method passes null as the patch target because there is no instance.
        if (PatchProxy.applyVoid(null, KsAdSDKInit.class, "1")) {
            return;
        }
        // Each put binds an interface class to one implementation instance.
        ServiceProvider.put(KsAdContext.class, new KsAdContextImpl());
        SdkConfigImpl sdkConfig = new SdkConfigImpl();
        // The same SdkConfigImpl object is stored under SdkConfigProvider and under
        // LaunchConfigProvider, so both lookups share one instance.
        ServiceProvider.put(SdkConfigProvider.class, sdkConfig);
        ServiceProvider.put(LaunchConfigProvider.class, sdkConfig);
        // This anonymous provider has no patch lookups; it reports the app context and the device
        // id from AppEnv.
        ServiceProvider.put(AppInfoProvider.class, new AppInfoProvider() {
            @Override
            public Context getContext() {
                return ServiceProvider.getAppContext();
            }

            @Override
            public String getDeviceId() {
                return AppEnv.getDeviceId();
            }
        });
        // Adapts the SDK-facing ExceptionGatherer interface to KsAdExceptionCollectorHelper by
        // wrapping the caller's objects in the collector's own types.
        ServiceProvider.put(ExceptionGatherer.class, new ExceptionGatherer() {
            @Override
            public void addCustomMessage(final CrashCustomKeyValue crashCustomKeyValue) {
                if (PatchProxy.applyVoidOneRefs(crashCustomKeyValue, this, getClass(), "2")) {
                    return;
                }
                // The wrapper keeps a reference to the caller's object and reads getKey and
                // getValue from it on each call, so it copies nothing when it is registered.
                KsAdExceptionCollectorHelper.addCustomKeyValues(new KsAdExceptionCollectorHelper.CustomKeyValue() {
                    @Override
                    public String getKey() {
                        Object result = PatchProxy.apply(this, getClass(), "1");
                        if (result != PatchProxyResult.class) {
                            return (String) result;
                        }
                        // A null key-value object yields a null key here and a null value below
                        // instead of throwing.
                        return crashCustomKeyValue != null ? crashCustomKeyValue.getKey() : null;
                    }

                    @Override
                    public JSONObject getValue() {
                        Object result = PatchProxy.apply(this, getClass(), "2");
                        if (result != PatchProxyResult.class) {
                            return (JSONObject) result;
                        }
                        return crashCustomKeyValue != null ? crashCustomKeyValue.getValue() : null;
                    }
                });
            }

            @Override
            public void addOnCrashOccurListener(final OnCrashOccurListener onCrashOccurListener) {
                if (PatchProxy.applyVoidOneRefs(onCrashOccurListener, this, getClass(), "3")) {
                    return;
                }
                // The caller's listener is wrapped in the collector's listener type, which keeps
                // the crash type and message unchanged.
                KsAdExceptionCollectorHelper.addOnCrashOccurListener(new KsAdExceptionCollectorHelper.OnCrashOccurListener() {
                    @Override
                    public void onCrashOccur(int crashType, String message) {
                        if (PatchProxy.applyVoidIntObject(getClass(), "1", this, crashType, message)) {
                            return;
                        }
                        OnCrashOccurListener listener = onCrashOccurListener;
                        // A null listener makes the wrapper a no-op, so crashes are still
                        // collected but nothing is forwarded.
                        if (listener != null) {
                            listener.onOccur(crashType, message);
                        }
                    }
                });
            }

            @Override
            public void gatherException(Throwable throwable) {
                if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "1")) {
                    return;
                }
                // Exceptions caught and handed in by SDK code go to the collector as SDK-caught
                // reports.
                KsAdExceptionCollectorHelper.reportSdkCaughtException(throwable);
            }
        });
        // Turns download outcomes into DiskCacheHelper success and failure calls, and serves
        // cached files by key.
        ServiceProvider.put(DishCacheProvider.class, new DishCacheProvider() {
            @Override
            public void downloadFile(boolean isSuccess, String key, String filePath, String errorMsg) {
                // Checking isSupport first means the boolean argument is boxed for
                // applyVoidFourRefs only when patching is supported.
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidFourRefs(isSuccess, key, filePath, errorMsg, this, getClass(), "2")) {
                    return;
                }
                // On success only the key is needed, and the path and error message are ignored.
                if (isSuccess) {
                    DiskCacheHelper.getInstance().onDownloadSuccess(key);
                    return;
                }
                // TextUtils.isEmpty treats null and "" alike, so both take the path-less overload;
                // for example, filePath "" reports the failure by key alone, while a real path
                // uses the overload that also receives the path.
                if (TextUtils.isEmpty(filePath)) {
                    DiskCacheHelper.getInstance().onDownloadFailed(key, new AdNetHelper.ErrorMsg(errorMsg));
                } else {
                    DiskCacheHelper.getInstance().onDownloadFailed(key, filePath, new AdNetHelper.ErrorMsg(errorMsg));
                }
            }

            @Override
            public File getDownloadFileCache(String key) {
                Object result = PatchProxy.applyOneRefs(key, this, getClass(), "1");
                // Returns whatever DiskCacheHelper holds for the key.
                return result != PatchProxyResult.class ? (File) result : DiskCacheHelper.getInstance().getDownloadFile(key);
            }
        });
        // Supplies mode info objects for requests and forwards network errors and performance
        // records to KCLogReporter.
        ServiceProvider.put(NetworkProvider.class, new NetworkProvider() {
            @Override
            public IJsonParse createModeInfo() {
                Object result = PatchProxy.apply(this, getClass(), "1");
                return result != PatchProxyResult.class ? (IJsonParse) result : ModeInfo.create();
            }

            @Override
            public void reportNetWorkErrorInfo(NetworkMonitorBaseInfo networkMonitorBaseInfo) {
                if (PatchProxy.applyVoidOneRefs(networkMonitorBaseInfo, this, getClass(), "3")) {
                    return;
                }
                // Error info and the performance records below both go to KCLogReporter, each
                // through its own report method.
                KCLogReporter.reportNetError(networkMonitorBaseInfo);
            }

            @Override
            public void reportNetWorkMonitorInfo(NetworkMonitorInfo networkMonitorInfo, @INetworkMonitorRecorder.REQUEST_STATE int requestState) {
                // The request state int is passed through unchanged to reportNetPerf.
                if (PatchProxy.applyVoidObjectInt(getClass(), "2", this, networkMonitorInfo, requestState)) {
                    return;
                }
                KCLogReporter.reportNetPerf(networkMonitorInfo, requestState);
            }
        });
        // Resolves the tube host name from ApiHost, falling back to a fixed host when that fails.
        ServiceProvider.put(TubeHostProvider.class, new TubeHostProvider() {
            @Override
            public String getHost() {
                Object result = PatchProxy.apply(this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (String) result;
                }
                // Any Throwable from reading or parsing the host, such as a null host string, is
                // printed and the code falls through to the fallback.
                try {
                    Uri parse = Uri.parse(ApiHost.getTubeHost());
                    if (parse != null) {
                        String host = parse.getHost();
                        // A null or empty host is not returned, so the method reaches the fallback
                        // below.
                        if (!com.velbeno.utility.TextUtils.isEmpty(host)) {
                            return host;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Fallback host when the configured one cannot be parsed
                return "tube.service.example";
            }

            @Override
            public String getTransformUrl(String url) {
                Object result = PatchProxy.applyOneRefs(url, this, getClass(), "2");
                // The URL is rewritten by IdcManager under the "tube" tag.
                return result != PatchProxyResult.class ? (String) result : IdcManager.get().transformUrl(url, "tube");
            }
        });
        // The image loader is the shared ImageLoaderProxy.INSTANCE object itself, not a new
        // adapter.
        ServiceProvider.put(SimpleImageLoader.class, ImageLoaderProxy.INSTANCE);
        // Forwards app-change and app-list reports to the BatchReportManager singleton.
        ServiceProvider.put(BatchReportProvider.class, new BatchReportProvider() {
            @Override
            public void reportAppChangeInfo(@NonNull JSONObject appInfo, int changeType) {
                if (PatchProxy.applyVoidObjectInt(getClass(), "2", this, appInfo, changeType)) {
                    return;
                }
                BatchReportManager.get().reportAppChangeInfo(appInfo, changeType);
            }

            @Override
            public void reportAppList() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // The app list report takes its context from ServiceProvider, not from the caller.
                BatchReportManager.get().reportAppList(ServiceProvider.getContext());
            }
        });
        // Supplies batch reporting limits and tells it which action types must be sent at once.
        ServiceProvider.put(BatchReportConfig.class, new BatchReportConfig() {
            @Override
            public int getBatchReportCatchLimit() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                // The cache limit comes from SdkConfigManager on every call, so config changes
                // apply without re-registering.
                return result != PatchProxyResult.class ? ((Number) result).intValue() : SdkConfigManager.getBatchReportCatchLimit();
            }

            @Override
            public boolean needRealtimeReport(long actionType) {
                Object result = PatchProxy.applyLong(getClass(), "1", this, actionType);
                // The per-action decision is made by the CF_REALTIME_REPORT_ACTIONS config item
                // for the given action type.
                return result != PatchProxyResult.class ? (Boolean) result : ConfigList.CF_REALTIME_REPORT_ACTIONS.needRealtimeReport(actionType);
            }
        });
        // The last three registrations use the nested classes defined above.
        ServiceProvider.put(AdClickProvider.class, new AdClickProviderImpl());
        ServiceProvider.put(SecurityProvider.class, new SecurityProviderImpl());
        ServiceProvider.put(QuickAppWebViewInterceptor.class, new QuickAppWebViewInterceptorImpl());
    }
}
