package com.kwai.theater.framework.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.adLive.detail.LiveDetailActivity;
import com.kwai.theater.component.mine.account.AccountActivity;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.popup.common.PopupGlobalConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * The framework's registries as the start fills them: the manifest's application runs the start
 * (InitManager), which hands the application to ServiceProvider and calls SDKProxy's
 * initComponentProxyForInvoker, mapping each activity shell to its plug-in page in both
 * registrations' forms (SDKProxy's and ServiceRegistry's); it registers the activity tracker that
 * LifecycleManager reads and hands the popups their manager.
 */
@RunWith(RobolectricTestRunner.class)
// The start tests' sandbox (see ApplicationStartTest).
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class FrameworkStartTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void startJoinsTheFrameworksRegistries() {
        Application application = RuntimeEnvironment.getApplication();
        assertSame(application, ServiceProvider.getApplication());
        assertSame(LiveDetailActivity.class, SDKProxy.getProxyRealClass(ProxyFragmentActivity.LivePlayActivity.class));
        assertSame(AccountActivity.class, SDKProxy.getProxyRealClass(ProxyFragmentActivity.AccountActivityProxy.class));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, LifecycleManager.getInstance().getCurrentActivity());
        assertNotNull(PopupGlobalConfig.getPopupManager());
    }
}
