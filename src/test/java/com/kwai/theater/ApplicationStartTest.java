package com.kwai.theater;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kwai.theater.api.PluginLoader;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.api.service.HostServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start: Robolectric creates the application that the manifest names, whose
 * onCreate runs PluginLoader.init: the application is handed to the host and the plug-in side,
 * the plug-in is loaded and started, and the host's services (initHostService) are set up for the
 * plug-in to read.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (the start's loader package instrumented, nothing shadowed): the start leaves the
// app's registries and services in static state, which the other tests, each on a plain
// application, must not inherit.
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class ApplicationStartTest {

    @Test
    public void manifestApplicationRunsPluginLoaderInit() {
        Application application = RuntimeEnvironment.getApplication();

        assertTrue(application instanceof KSApplication);
        assertSame(application, KSApplication.getApp());
        assertSame(application, ApiEnv.sApplication);
        assertSame(application, HostServerProvider.getApplication());
        assertTrue(PluginLoader.sHasInit.get());
        assertNotNull(HostServiceManager.getInstance().getHostService(IHostKRNService.class));
    }
}
