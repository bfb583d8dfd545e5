/*
 * Starts a remotely loaded SDK core for the host. init first rejects a null context or config and
 * checks two fixed version strings. It then stores and registers the provider, saves an
 * application context in the shared ContextHolder, creates a runtime scope from buildOptions, and
 * asks that scope to load a remote plugin through a PluginLoadListener. Each failure raised here
 * reaches the caller as Result.onFail with code 800010. registerCommonParams reads the volatile
 * plugin field, so it must run only after plugin has been set.
 */
package com.velrilio.sdk.host;

import android.content.Context;

import com.selnovel.sdk.core.AthenaOptions;
import com.selnovel.sdk.core.AthenaScope;
import com.obbezo.sdk.common.ClientMetadata;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.function.Result;
import com.velrilio.sdk.common.registry.Hub;
import com.velrilio.sdk.core.api.IWMSDKConfig;
import com.velrilio.sdk.core.api.IWindMillSDK;
import com.velrilio.sdk.release.AthenaHolder;
import com.velrilio.sdk.release.CommonParams;
import com.velrilio.sdk.release.ContextHolder;
import com.velrilio.sdk.release.ContextProvider2;
import com.velrilio.sdk.release.DeviceIdProviderImpl;
import com.velrilio.sdk.release.PluginCore;
import com.velrilio.sdk.release.PluginLoadListener;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class Athena {
    /**
     * Does nothing when result is null. Otherwise it reports str wrapped in a WMAdapterError with
     * the fixed code 800010.
     */
    public static void fail(Result result, String str) {
        if (result != null) {
            result.onFail(new WMAdapterError(800010, str));
        }
    }

    /**
     * Only null and zero length count as empty; a string of spaces does not.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Package name and SDK version become null when the provider is missing or returns an empty
     * string. plugin.getVersion() throws a NullPointerException while plugin is still null.
     */
    public final void registerCommonParams() {
        HashMap hashMap = new HashMap();
        IWindMillAdProvider iWindMillAdProvider = this.provider;
        hashMap.put("sdk_pkg_name", (iWindMillAdProvider == null || isEmpty(iWindMillAdProvider.getPackageName())) ? null : iWindMillAdProvider.getPackageName());
        IWindMillAdProvider iWindMillAdProvider2 = this.provider;
        hashMap.put("sdk_version", (iWindMillAdProvider2 == null || isEmpty(iWindMillAdProvider2.getSdkVersion())) ? null : iWindMillAdProvider2.getSdkVersion());
        hashMap.put("api_version", "1.0.10");
        hashMap.put("inner_core_version", "");
        hashMap.put("current_core_version", plugin.getVersion());
        Hub.getService().register(ICommonParamProvider.class, new CommonParams(this, hashMap));
    }

    public static Object getCapability(com.selnovel.sdk.api.IPlugin iPlugin, Class cls) {
        if (iPlugin != null) {
            return iPlugin.getCapability(cls.getName());
        }
        return null;
    }

    // Accepts one to four dot-separated parts made only of digits.
    public static boolean isValidVersion(String str) {
        if (isEmpty(str)) {
            return false;
        }
        // Limit -1 keeps trailing empty parts. So "1.0." splits into "1", "0" and "" and fails on
        // the empty part, while "1.0.10" gives three digit-only parts and passes.
        String[] split = str.split("\\.", -1);
        if (split.length != 0 && split.length <= 4) {
            for (String str2 : split) {
                if (isEmpty(str2)) {
                    return false;
                }
                for (int i2 = 0; i2 < str2.length(); i2++) {
                    if (!Character.isDigit(str2.charAt(i2))) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    public volatile com.selnovel.sdk.api.IPlugin plugin;

    public static Athena getInstance() {
        return AthenaHolder.INSTANCE;
    }

    public volatile PluginCore core;
    public volatile IWindMillAdProvider provider;

    /**
     * Replaced by a new map each time init reaches the runtime, just before the remote load
     * starts.
     */
    public ConcurrentHashMap cache;

    public ICore getCore() {
        return this.core;
    }

    public IWindMillAdProvider getProvider() {
        return this.provider;
    }

    public void init(Context context, IWindMillAdProvider provider, IWMSDKConfig iWMSDKConfig, Result<IWindMillSDK, WindMillError> result) {
        if (context == null) {
            fail(result, "context is null");
            return;
        }
        if (iWMSDKConfig == null) {
            fail(result, "config is null");
            return;
        }
        // Both checked versions are constants, and the first check that fails supplies the
        // message.
        String str = null;
        if (!isValidVersion("1.0.10")) {
            str = "Athena公共参数异常: apiVersionName为空或格式错误";
        } else if (!isValidVersion("5.1.31.1")) {
            str = "Athena公共参数异常: coreVersionName为空或格式错误";
        }
        if (str != null) {
            fail(result, str);
            return;
        }
        // A null provider still overwrites the stored one, but it is not registered with Hub.
        this.provider = provider;
        if (provider != null) {
            Hub.getService().register(IWindMillAdProvider.class, provider);
        }
        // Stores the application context, or the given context when there is none, in the shared
        // holder, then continues with what the holder returns.
        ContextHolder contextHolder = ContextProvider2.holder;
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        contextHolder.context = context;
        Context context2 = contextHolder.context;
        if (context2 == null) {
            context2 = context.getApplicationContext();
        }
        if (context2 != null) {
            context = context2;
        }
        try {
            com.selnovel.sdk.core.Athena.init(context);
            AthenaScope create = com.selnovel.sdk.core.Athena.create("windmill", buildOptions(iWMSDKConfig, provider));
            this.cache = new ConcurrentHashMap();
            create.loadRemotePlugin("https://update.example/athena/update", new PluginLoadListener(this, context, iWMSDKConfig, result));
        } catch (Throwable th) {
            // Clearing plugin and core keeps isInitialized false after a failed start. A throwable
            // without a message is reported by its simple class name, for example
            // "NullPointerException".
            this.plugin = null;
            this.core = null;
            String message = th.getMessage();
            th.printStackTrace();
            if (message == null) {
                message = th.getClass().getSimpleName();
            }
            fail(result, "Athena运行时初始化异常: ".concat(message));
        }
    }

    public boolean isInitialized() {
        // core is read once into a local, so a concurrent reset cannot make it null between the
        // check and the call.
        PluginCore pluginCore = this.core;
        return pluginCore != null && pluginCore.sdkHolder.sdk.isInitialized();
    }

    public static AthenaOptions buildOptions(IWMSDKConfig iWMSDKConfig, IWindMillAdProvider provider) {
        AthenaOptions.Builder builder = new AthenaOptions.Builder();
        builder.appId = iWMSDKConfig.getAppId();
        builder.userId = ClientMetadata.getUserId();
        // appType comes from the config when non-empty, otherwise from the provider, otherwise
        // "1". For example, an empty config type with a null provider gives "1".
        builder.appType = !isEmpty(iWMSDKConfig.getAppType()) ? iWMSDKConfig.getAppType() : ((provider == null || isEmpty(provider.getAppType())) ? "1" : provider.getAppType());
        builder.packageName = (provider == null || isEmpty(provider.getPackageName())) ? null : provider.getPackageName();
        builder.sdkVersion = (provider == null || isEmpty(provider.getSdkVersion())) ? null : provider.getSdkVersion();
        builder.apiVersion = "1.0.10";
        builder.deviceIdProvider = new DeviceIdProviderImpl(iWMSDKConfig);
        return new AthenaOptions(builder);
    }
}
