/*
 * Gives access to host data: the app id, the Android context, an external flag, geo info as
 * IJsonParse, version names by package, and whether init has finished.
 */
package com.kwai.theater.framework.core.service.provider;

import android.content.Context;

import com.kwai.theater.framework.core.json.IJsonParse;

public interface KsAdContext {
    String getAppId();

    Context getContext();

    boolean getIsExternal();

    IJsonParse getKGeoInfo();

    String getKMac();

    String getVersionName(String packageName);

    boolean hasInitFinish();
}
