/*
 * Static facade that the web bridge uses to reach host services. Every method except getGson
 * forwards to HostServerProvider, mostly through its plugin data service, and passes the result
 * back unchanged. Apart from one shared Gson, nothing is stored here, so device and user values
 * are fetched from the host on each call.
 */
package com.kwai.theater.api.component.web.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.kwai.theater.api.service.HostServerProvider;

public class XFKwaiWebApi {
    /**
     * Created once when the class loads and shared by all callers. Gson instances are thread-safe,
     * so concurrent bridge calls can reuse it.
     */
    private static final Gson sGson = new Gson();

    public static Gson getGson() {
        return sGson;
    }

    public static Application getApp() {
        return HostServerProvider.getApplication();
    }

    public static String getAppVersion() {
        return HostServerProvider.getPluginDataService().getAppVersion();
    }

    public static String getDeviceId() {
        return HostServerProvider.getPluginDataService().getDeviceId();
    }

    public static String getOAID() {
        return HostServerProvider.getPluginDataService().getOaid();
    }

    public static String getAndroidId() {
        return HostServerProvider.getPluginDataService().getAndroidId();
    }

    public static String getMac() {
        return HostServerProvider.getPluginDataService().getMac();
    }

    public static String getEGid() {
        return HostServerProvider.getPluginDataService().getEGid();
    }

    /**
     * Hands the throwable to the host's reporting service instead of rethrowing it.
     */
    public static void handleCaughtException(Throwable t) {
        HostServerProvider.getPluginDataService().reportException(t);
    }

    public static void showToast(String message) {
        HostServerProvider.getPluginDataService().showToast(message);
    }

    public static Activity getActivityFromContext(Context context) {
        return HostServerProvider.getPluginDataService().getActivityFromContext(context);
    }

    public static String getIMEI() {
        return HostServerProvider.getPluginDataService().getIMEI();
    }

    public static String getUserId() {
        return HostServerProvider.getPluginDataService().getUserId();
    }
}
