package com.kwai.theater.framework.base.compact;

import static org.junit.Assert.assertTrue;

import com.kwai.theater.api.proxy.ProxyFragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * After the start, a screen shell of the manifest for which the plug-in registers no screen gets,
 * from PluginComponentService, the delegate that closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class AutoFinishFragmentActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @Test
    public void aShellWithNoRegisteredScreenIsClosed() {
        ProxyFragmentActivity.FragmentActivitySingleTop1 shell =
                Robolectric.buildActivity(ProxyFragmentActivity.FragmentActivitySingleTop1.class).create().get();
        assertTrue(shell.getDelegate() instanceof AutoFinishFragmentActivity);
        assertTrue(shell.isFinishing());
    }
}
