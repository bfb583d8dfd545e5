/*
 * Receives plugin loading outcomes for an Athena host and wires the results into it. The plugin
 * named "core" becomes athena.plugin, its services are looked up, and a WindMillSdkWrapper and
 * AthenaCore are built; the wrapper is handed to the Result. Any other loaded plugin is registered
 * in athena.pluginMap under its "adn" extra. onError and a core setup that throws both clear
 * athena.plugin and athena.core before reporting.
 */
package com.velrilio.sdk.release;

import android.content.Context;

import com.selnovel.sdk.api.IPlugin;
import com.selnovel.sdk.api.service.IUpdateCallback;
import com.selnovel.sdk.api.service.PluginResult;
import com.velrilio.sdk.common.function.Result;
import com.velrilio.sdk.core.api.IQuickAppCheck;
import com.velrilio.sdk.core.api.IWMSDKConfig;
import com.velrilio.sdk.core.api.IWindMillCoreReporter;
import com.velrilio.sdk.core.api.IWindMillSDK;
import com.velrilio.sdk.core.api.ad.feed.IWMNativeAd;
import com.velrilio.sdk.host.Athena;

import java.util.List;
import java.util.Map;

public final class AthenaUpdateCallback implements IUpdateCallback {
    public final Athena athena;
    public final Context context;
    public final IWMSDKConfig config;
    public final Result result;

    public AthenaUpdateCallback(Athena athena, Context context, IWMSDKConfig config, Result result) {
        this.athena = athena;
        this.context = context;
        this.config = config;
        this.result = result;
    }

    @Override
    public final void onError(int code, String message) {
        this.athena.plugin = null;
        this.athena.core = null;
        Athena.reportFailure(this.result, "Athena core\u63d2\u4ef6\u52a0\u8f7d\u5931\u8d25: " + code + ", " + message);
    }

    @Override
    public final void onPluginResult(List list) {
        // A null or empty list delivers no callback to result at all.
        if (list != null && !list.isEmpty()) {
            for (PluginResult next : (List<PluginResult>) list) {
                if ("core".equals(next.getPluginName())) {
                    if (next.isLoaded()) {
                        IPlugin plugin = next.getPlugin();
                        try {
                            // plugin is assigned before onCorePluginLoaded runs and before the
                            // service lookups, so the catch below must undo it if any later step
                            // throws.
                            this.athena.plugin = plugin;
                            this.athena.onCorePluginLoaded();
                            // The load time is stamped on the config before the service lookups,
                            // so it stays set even when setup then fails.
                            this.config.setLt(System.currentTimeMillis());
                            IWindMillSDK sdk = (IWindMillSDK) Athena.requireService(plugin, IWindMillSDK.class);
                            // Only the lookup is made here and its result is not kept, so its one
                            // effect is that a throw from it aborts setup.
                            Athena.requireService(plugin, IWMNativeAd.class);
                            IQuickAppCheck check = (IQuickAppCheck) Athena.requireService(plugin, IQuickAppCheck.class);
                            IWindMillCoreReporter reporter = (IWindMillCoreReporter) Athena.requireService(plugin,
                                    IWindMillCoreReporter.class);
                            WindMillSdkWrapper wrapper = new WindMillSdkWrapper(sdk, this.config);
                            this.athena.core = new AthenaCore(this.context, plugin, wrapper, reporter, check);
                            // Success is delivered only to a non-null result, while failures
                            // always go through Athena.reportFailure.
                            if (this.result != null) {
                                this.result.onSuccess(wrapper);
                            }
                        } catch (Throwable e) {
                            this.athena.plugin = null;
                            this.athena.core = null;
                            // Falls back to the exception's simple class name when it has no
                            // message, e.g. a bare NullPointerException yields
                            // "NullPointerException".
                            String message = e.getMessage();
                            if (message == null) {
                                message = e.getClass().getSimpleName();
                            }
                            Athena.reportFailure(this.result, "Athena core\u63d2\u4ef6\u80fd\u529b\u7f3a\u5931: ".concat(message));
                        }
                    } else {
                        // A core plugin that reports not loaded is reported as a failure without
                        // clearing plugin or core.
                        Athena.reportFailure(this.result, "Athena core\u63d2\u4ef6\u52a0\u8f7d\u5931\u8d25: \u672a\u52a0\u8f7d");
                    }
                } else if (next.isLoaded()) {
                    IPlugin plugin = next.getPlugin();
                    Map<String, String> extras = plugin.getExtras();
                    // Non-core plugins that failed to load or carry no "adn" extra are skipped.
                    if (extras != null && extras.containsKey("adn")) {
                        this.athena.pluginMap.put(extras.get("adn"), plugin);
                    }
                }
            }
        }
    }
}
