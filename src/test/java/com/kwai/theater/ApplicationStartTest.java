package com.kwai.theater;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.kwai.theater.api.PluginLoader;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.host.ad.bd.IHostBdAdService;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdService;
import com.kwai.theater.api.host.ad.sigmob.IHostSigmobAdService;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdService;
import com.kwai.theater.api.host.azeroth.IHostAzerothService;
import com.kwai.theater.api.host.common.IHostCommonService;
import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.api.host.live.IHostLiveService;
import com.kwai.theater.api.host.login.IHostLoginService;
import com.kwai.theater.api.host.oaid.IHostOAIDService;
import com.kwai.theater.api.host.privacy.IHostPrivacyService;
import com.kwai.theater.api.host.push.IHostPushService;
import com.kwai.theater.api.host.robust.IHostRobustService;
import com.kwai.theater.api.host.security.IHostSecurityService;
import com.kwai.theater.api.host.share.IHostShareService;
import com.kwai.theater.api.host.token.IHostKwaiTokenService;
import com.kwai.theater.api.host.uploader.IHostUploaderService;
import com.kwai.theater.api.host.video.IHostVideoService;
import com.kwai.theater.api.host.yoda.IHostYodaService;
import com.kwai.theater.api.loader.DynamicInstallReceiver;
import com.kwai.theater.api.loader.ExternalPackage;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import appserver.AppServer;

/**
 * The program's start: Robolectric creates the application that the manifest names, whose
 * onCreate runs PluginLoader.init: the application is handed to the host and the plug-in side,
 * the plug-in is loaded and started, and the host's services (initHostService) are set up for the
 * plug-in to read; the revert to the built-in plug-in drops an external package.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (the start's loader package instrumented, nothing shadowed): the start leaves the
// app's registries and services in static state, which the other tests, each on a plain
// application, must not inherit.
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class ApplicationStartTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }


    @Test
    public void manifestApplicationRunsPluginLoaderInit() throws Exception {
        Application application = RuntimeEnvironment.getApplication();

        assertTrue(application instanceof KSApplication);
        assertSame(application, KSApplication.getApp());
        assertSame(application, ApiEnv.sApplication);
        assertSame(application, HostServerProvider.getApplication());
        assertTrue(PluginLoader.sHasInit.get());
        // Each host service that initHostService sets up answers the plug-in's reads.
        Class<?>[] hostServices = {IHostCommonService.class, IHostAzerothService.class, IHostKRNService.class,
                IHostLiveService.class, IHostLoginService.class, IHostPrivacyService.class, IHostOAIDService.class,
                IHostPushService.class, IHostRobustService.class, IHostSecurityService.class,
                IHostShareService.class, IHostKwaiTokenService.class, IHostUploaderService.class,
                IHostVideoService.class, IHostYodaService.class, IHostBdAdService.class, IHostCsjAdService.class,
                IHostGdtAdService.class, IHostSigmobAdService.class};
        for (Class<?> hostService : hostServices) {
            assertTrue(hostService.getSimpleName(), hostService.isInstance(ServiceProvider.getHostService(hostService)));
        }

        // The revert: once the plug-in asks for the dynamic listener, the revert broadcast drops the
        // external package, so that the next start loads the built-in plug-in.
        File external = new File(ExternalPackage.getDir(application), "plugin.apk");
        assertTrue(external.getParentFile().mkdirs() && external.createNewFile());
        ServiceProvider.getHostService(IHostCommonService.class).registerDyListener();
        application.sendBroadcast(new Intent(DynamicInstallReceiver.ACTION_REVERT).setPackage(application.getPackageName()));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ExternalPackage.getDir(application).exists());
    }
}
