/*
 * Builds and caches a JSON description of the host app. create fills a fresh AppInfo with a fixed
 * app id, display name and version, plus the host package name and signing SHA-1 taken from the
 * host context. toJson writes those five fields, and getCacheJsonObj keeps the first result in a
 * static field for reuse. parseJson does nothing, so this type only produces JSON.
 */
package com.kwai.theater.framework.core.model;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.AppSigningUtil;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class AppInfo implements IJsonParse {
    private String appId;
    private String name;
    private String packageName;
    private String version;
    private String sha1;

    /**
     * Built on the first getCacheJsonObj call and never rebuilt. Every caller gets the same
     * JSONObject instance, so a change one caller makes to it is seen by all later callers.
     */
    private static JSONObject sCacheJsonObj;

    public static JSONObject getCacheJsonObj() {
        Object result = PatchProxy.apply(null, AppInfo.class, "1");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (sCacheJsonObj == null) {
            sCacheJsonObj = AppInfo.create().toJson();
        }
        return sCacheJsonObj;
    }

    public static AppInfo create() {
        Object result = PatchProxy.apply(null, AppInfo.class, "2");
        if (result != PatchProxyResult.class) {
            return (AppInfo) result;
        }
        AppInfo appInfo = new AppInfo();
        appInfo.appId = "YOUR_APP_ID";
        appInfo.name = "喜番免费短剧";
        // create needs ServiceProvider's host context to be available, since the package name and
        // SHA-1 both come from it.
        appInfo.packageName = ServiceProvider.getHostContext().getPackageName();
        appInfo.version = "3.6.3.2";
        appInfo.sha1 = AppSigningUtil.getSha1(ServiceProvider.getHostContext());
        return appInfo;
    }

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
    }

    @Override
    public JSONObject toJson() {
        Object result = PatchProxy.apply(this, AppInfo.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        JSONObject json = new JSONObject();
        JsonHelper.putValue(json, "appId", this.appId);
        JsonHelper.putValue(json, "name", this.name);
        JsonHelper.putValue(json, "packageName", this.packageName);
        JsonHelper.putValue(json, "version", this.version);
        JsonHelper.putValue(json, "sha1", this.sha1);
        return json;
    }
}
