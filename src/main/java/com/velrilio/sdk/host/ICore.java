package com.velrilio.sdk.host;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import com.velrilio.sdk.core.api.IQuickAppCheck;
import com.velrilio.sdk.core.api.IWindMillSDK;
import com.velrilio.sdk.core.api.ad.feed.IWMNativeAd;

import java.util.Map;

/**
 * Extends the plugin description with the core's Android context, package info and resources. It
 * also gives access to the SDK, native ad and quick-app check objects, and a report call that
 * takes a string and a string map.
 */
public interface ICore extends IPlugin {
    Context getContext();

    PackageInfo getPackageInfo();

    String getPackageName();

    IQuickAppCheck getQuickAppCheck();

    Resources getResources();

    IWMNativeAd getWMNative();

    IWindMillSDK getWMSdk();

    void report(String str, Map<String, String> map);
}
