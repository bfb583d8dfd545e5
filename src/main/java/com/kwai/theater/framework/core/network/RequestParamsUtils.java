package com.kwai.theater.framework.core.network;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.service.ServiceProvider;

/**
 * The user agents that requests carry: the app's own (the config item "userAgent", whose default
 * is {@link #getDefaultUserAgent()}), the WebView's and the system's.
 */
public final class RequestParamsUtils {
    private static volatile String sWebViewUserAgent;

    private RequestParamsUtils() {
    }

    /** The app's user agent when the config answer gives none: the app's name and the device. */
    public static String getDefaultUserAgent() {
        StringBuilder builder = new StringBuilder("kwai-xifan (Linux; Android ");
        builder.append(Build.VERSION.RELEASE);
        if (!TextUtils.isEmpty(Build.MODEL)) {
            builder.append("; ").append(Build.MODEL);
        }
        if (!TextUtils.isEmpty(Build.ID)) {
            builder.append(" Build/").append(Build.ID);
        }
        return builder.append(")").toString();
    }

    /** The user agent that the config answer gives, else the default. */
    public static String getUserAgent() {
        return SdkConfigManager.getUserAgent();
    }

    /** The WebView's default user agent, read once; the system's where no WebView can be had. */
    public static String getWebViewUserAgent() {
        if (sWebViewUserAgent == null) {
            String userAgent;
            try {
                userAgent = WebSettings.getDefaultUserAgent(ServiceProvider.getContext());
            } catch (Throwable e) {
                userAgent = getSystemUserAgent();
            }
            sWebViewUserAgent = userAgent;
        }
        return sWebViewUserAgent;
    }

    /** The system's HTTP user agent (the {@code http.agent} property). */
    public static String getSystemUserAgent() {
        String userAgent = System.getProperty("http.agent");
        return userAgent != null ? userAgent : "";
    }
}
