/*
 * Feeds the DNS resolver's config from the config center. init runs its body at most once and
 * either applies a config that is already present or registers handleConfigChanged to wait for
 * one. Both paths end in updateHttpDnsConfig, which takes the "resolveConfig" entry out of the
 * JSON "config" object and passes it to HttpDnsResolver.updateConfig.
 */
package com.kwai.video.wayne.extend.decision;

import android.text.TextUtils;
import android.util.Log;

import com.kuaishou.aegon.httpdns.HttpDnsResolver;
import com.kwai.video.wayne.extend.ConfigKeys;
import com.kwai.video.wayne.extend.config.ConfigCenter;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpDnsConfigUpdater {
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    public static void init() {
        // compareAndSet lets only the first caller through, even when threads race, so any later
        // call does nothing.
        if (initialized.compareAndSet(false, true)) {
            String initialHttpDnsConfig = ConfigCenter.getInstance().getProvider()
                    .getConfig(ConfigKeys.HTTP_DNS_CONFIG);
            // The listener is registered only when no initial value exists; a non-empty initial
            // config is applied once and no listener is added.
            if (TextUtils.isEmpty(initialHttpDnsConfig)) {
                ConfigCenter.getInstance().addConfigListener(ConfigKeys.HTTP_DNS_CONFIG,
                        HttpDnsConfigUpdater::handleConfigChanged);
            } else {
                updateHttpDnsConfig(initialHttpDnsConfig);
            }
        }
    }

    /**
     * @param config JSON whose "config" object may hold a "resolveConfig" entry, e.g.
     *               {"config":{"resolveConfig":{...}}}
     */
    public static void handleConfigChanged(String config) {
        updateHttpDnsConfig(config);
    }

    public static void updateHttpDnsConfig(String config) {
        //update dns config
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObj = new JSONObject(config);
                // getJSONObject throws JSONException when "config" is missing or is not an object,
                // and the catch below logs that case.
                JSONObject dnsConfig = jsonObj.getJSONObject("config");

                // Without a "resolveConfig" key the resolver keeps its current config.
                if (dnsConfig != null && dnsConfig.has("resolveConfig")) {
                    HttpDnsResolver.updateConfig(dnsConfig.getString("resolveConfig"));
                }
            } catch (JSONException e) {
                Log.e("KSSmartDns", "updateHttpDnsConfig dnsConfig json parse failed!");
            }
        }
    }

}
