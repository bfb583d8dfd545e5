/*
 * Keeps the dispatch config in a process-wide singleton. updateConfig parses the JSON through
 * parseDispatcherConfig and stores the result in the volatile dispatchConfig field. When that
 * result carries a non-empty host, the host becomes dispatcherUrl.
 */
package com.kwai.video.wayne.extend.decision;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.video.wayne.player.util.GsonUtils;
import com.kwai.video.wayne.player.util.LogUtil;

public class StrategyFetcher {
    public volatile DispatchRuleConfig dispatchConfig;
    public Context context;
    public String dispatcherUrl = "https://dispatch-api.example";

    public static StrategyFetcher getInstance() {
        return GetInstaneHolder.getInstance();
    }

    /**
     * The holder's static field creates the single instance when the holder class is initialized,
     * and getInstance returns it.
     */
    public static class GetInstaneHolder {
        public static StrategyFetcher instance = new StrategyFetcher();
        public static StrategyFetcher getInstance(){
            return instance;
        }

    }

    public final void log(final String msg) {
        LogUtil.d("KSVodStrategyFetcher", msg);
    }

    public final DispatchRuleConfig parseDispatcherConfig(final String data) {
        // Null or empty input gives null without calling Gson.
        if (TextUtils.isEmpty(data)) {
            LogUtil.d("KSVodStrategyFetcher", "parseDispatcherConfig data is empty! ");
            return null;
        }
        try {
            return GsonUtils.GSON.fromJson(data, DispatchRuleConfig.class);
        } catch (final Exception e) {
            LogUtil.d("KSVodStrategyFetcher", "parseDispatcherConfig failed :" + e.toString());
        }
        return null;
    }

    public void updateConfig(final String config) {
        log("updateCDNDispatcherConfig config is " + config);
        // A failed parse still replaces dispatchConfig with null, while dispatcherUrl keeps the
        // value it had before.
        dispatchConfig = parseDispatcherConfig(config);
        if (dispatchConfig == null) {
            log("updateCDNDispatcherConfig data is invalid!");
            return;
        }
        String host = dispatchConfig.dispatchRuleApiHost;
        // An empty host leaves the current dispatcherUrl in place.
        if (!TextUtils.isEmpty(host)) {
            dispatcherUrl = host;
        }
    }

    public Context getContext() {
        return context;
    }

}
