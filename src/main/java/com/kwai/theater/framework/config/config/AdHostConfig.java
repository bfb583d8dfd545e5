package com.kwai.theater.framework.config.config;

import android.text.TextUtils;

import java.util.List;

/** The hosts that the config answer allows (its {@code hostList}). */
public class AdHostConfig {

    /** True when the host is one that the config's host list names. */
    public static boolean checkHostValid(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        List<String> hosts = SdkConfigManager.getHostList();
        return hosts != null && hosts.contains(host);
    }
}
