package com.kwai.theater.api.component.web.bridge.bridgeModule.system;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.kwai.bridge.BridgeModule;
import com.kwai.bridge.Callback;
import com.kwai.bridge.annotation.Bridge;
import com.kwai.bridge.annotation.Param;
import com.kwai.theater.api.component.merchant.bridge.jsmodel.GetLocationCityInfoResult;
import com.kwai.theater.api.component.merchant.bridge.jsmodel.JsLocationParams;
import com.kwai.theater.api.component.web.bridge.bridgeModule.platform.jsmodel.WifiInfoBridgeResult;
import com.kwai.theater.api.component.web.bridge.bridgeModule.system.jsmodel.GetAppInfoResult;

/**
 * Bridge module reached from web pages under the "system" namespace: the device, its network,
 * permissions, screen and the app.
 */
public interface SystemBridgeModule extends BridgeModule {

    @Bridge("isNetworkConnected")
    boolean isNetworkConnected(Context context);

    @Bridge("vibrateShort")
    void vibrateShort(Context context, @Param("type") String type);

    @Bridge("vibrateLong")
    void vibrateLong(Context context);

    @Bridge("getWifiInfo")
    void getWifiInfo(Callback<WifiInfoBridgeResult> callback);

    @Bridge("requestPermission")
    void requestPermission(Context context, @Param("type") String type,
            @Param("usingSysSetting") boolean usingSysSetting, Callback<Object> callback);

    @Bridge(value = "hasPermission", notifySuccess = true)
    void hasPermission(Context context, @Param("type") String type);

    @Bridge("isFoldScreen")
    boolean isFoldScreen();

    @Bridge("isUnFold")
    boolean isUnFold();

    @Bridge(value = "setScreenBrightness", forceMainThread = true, notifySuccess = true)
    void setScreenBrightness(Activity activity, @Param("brightness") double brightnessValue);

    @Bridge("getScreenBrightness")
    float getScreenBrightness(Activity activity);

    @Bridge("requestLocation")
    void requestLocation(Context context, @Param JsLocationParams params,
            Callback<GetLocationCityInfoResult> callback);

    @Bridge("getLocationPermission")
    boolean getLocationPermission(@Param("type") String type);

    @Bridge("getServerTime")
    long getServerTime();

    @Bridge("getAppInfo")
    GetAppInfoResult getAppInfo(Context context);

    @Bridge("isSupportArm64")
    boolean isSupportArm64();

    @Bridge("getAbiInfo")
    String getAbiInfo();

    @NonNull
    @Override
    String getNameSpace();
}
