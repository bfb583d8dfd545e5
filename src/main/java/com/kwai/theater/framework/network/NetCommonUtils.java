package com.kwai.theater.framework.network;

import android.content.Context;

import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.download.core.app.AppInstallManager;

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
        JsonHelper.putValue(body, "appVersionName",
                AppInstallManager.getInstance().getVersion(context, context.getPackageName()));
    }
}
