package com.kwai.theater.framework.network;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * The fields every retrofit request body carries before its own: the app's id, package and
 * version (the two KwaiParams put their keys after these, so a key of their own wins).
 */
public class NetCommonUtils {
    /**
     * @param url the request's URL; the fields are the same for every path
     * @param minimal both callers pass false; the fields are the same either way
     */
    public static void appendCommonBody(String url, JSONObject body, boolean minimal) {
        JsonHelper.putValue(body, "appId", ServiceProvider.getAppId());
        Context context = ServiceProvider.getContext();
        if (context == null) {
            return;
        }
        JsonHelper.putValue(body, "packageName", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            JsonHelper.putValue(body, "appVersionName", info.versionName);
        } catch (Exception ignored) {
            // The package is this app: it is always installed.
        }
    }
}
