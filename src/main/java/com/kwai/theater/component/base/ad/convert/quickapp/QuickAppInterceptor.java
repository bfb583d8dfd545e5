package com.kwai.theater.component.base.ad.convert.quickapp;

import android.text.TextUtils;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;

import java.util.List;

/**
 * Keeps an ad's web page from jumping into a quick app: when the remote config turns interception
 * on, a link that starts with one of its prefixes, or holds one of its fragments, is not opened.
 */
public class QuickAppInterceptor {
    private static final String TAG = "QuickAppInterceptor";

    private QuickAppInterceptor() {
    }

    /**
     * @param source where the link was met (3: an ad's web view)
     * @return true when the link is a quick-app link and must not be opened
     */
    public static boolean tryIntercept(String url, int source, long llsid, long posId, long creativeId) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        ConfigManagerSingle config = ConfigManagerSingle.Companion.getInstance();
        if (!config.enableQuickAppIntercept()) {
            return false;
        }
        if (!matches(url, config.getQuickAppInterceptPrefix(), true)
                && !matches(url, config.getQuickAppInterceptContains(), false)) {
            return false;
        }
        Logger.i(TAG, "intercepted source=" + source + " llsid=" + llsid + " posId=" + posId
                + " creativeId=" + creativeId + " url=" + url);
        return true;
    }

    private static boolean matches(String url, List<String> patterns, boolean prefix) {
        for (String pattern : patterns) {
            if (TextUtils.isEmpty(pattern)) {
                continue;
            }
            if (prefix ? url.startsWith(pattern) : url.contains(pattern)) {
                return true;
            }
        }
        return false;
    }
}
