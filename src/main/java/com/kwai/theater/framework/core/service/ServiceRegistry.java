package com.kwai.theater.framework.core.service;

import com.ksad.annotation.invoker.ForInvoker;
import com.kwai.theater.component.mine.account.AccountActivity;
import com.kwai.theater.component.mine.permission.PermissionActivity;
import com.kwai.theater.component.mine.preference.PreferenceActivity;
import com.kwai.theater.component.mine.settings.MineSettingsActivity;
import com.kwai.theater.component.web.webview.logoff.LogoffActivity;

/**
 * The second form of the activity-shell registrations: each register call maps a host shell to the
 * plug-in activity behind it, in the same table as {@link SDKProxy#putComponentProxy}.
 */
public class ServiceRegistry {

    public static void register(Class<?> proxyClass, Class<?> realClass) {
        SDKProxy.putComponentProxy(proxyClass, realClass);
    }

    public static void registerProxy(Class<?> proxyClass, Class<?> realClass) {
        SDKProxy.putComponentProxy(proxyClass, realClass);
    }

    public static void registerComponentProxy(Class<?> proxyClass, Class<?> realClass) {
        SDKProxy.putComponentProxy(proxyClass, realClass);
    }

    /**
     * The registrations marked {@code @InvokeBy(invokerClass = ServiceRegistry.class, methodId =
     * "initComponentProxyForInvoker")}, called here as their classes come into the build;
     * {@link SDKProxy#init} calls this.
     */
    @ForInvoker(methodId = "initComponentProxyForInvoker")
    static void initComponentProxyForInvoker() {
        LogoffActivity.registerComponentProxy();
        AccountActivity.registerAccountProxy();
        MineSettingsActivity.initComponentProxy();
        PermissionActivity.registerSettingsProxy();
        PreferenceActivity.registerProxyActivity();
    }
}
