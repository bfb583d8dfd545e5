package com.kwai.theater.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.kwai.theater.api.PluginConfig;
import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.ServiceRegistry;
import com.kwai.theater.framework.core.service.provider.CrashCustomKeyValue;
import com.kwai.theater.framework.core.service.provider.ExceptionGatherer;
import com.kwai.theater.framework.core.service.provider.OnCrashOccurListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The service locator: the plug-in's context and providers, the host's services, the shell table. */
@RunWith(RobolectricTestRunner.class)
// A plain application: the framework's calls alone, without the start (FrameworkStartTest runs it).
@Config(application = android.app.Application.class)
public class ServiceLocatorTest {
    interface HostGreeting {
        String greet();
    }

    static class Shell extends Activity {
    }

    static class RealPage extends Activity {
    }

    @Test
    public void providersComeFirstThenTheHostsServices() {
        Application app = RuntimeEnvironment.getApplication();
        HostGreeting hostGreeting = () -> "host";
        ServiceProvider.holderContext(app);
        ServiceProvider.holderPluginConfig(new PluginConfig().setApplication(app).setHostService(
                new com.kwai.theater.api.host.IHostServiceManager() {
                    @Override
                    public <T> T getHostService(Class<T> cls) {
                        return cls == HostGreeting.class ? cls.cast(hostGreeting) : null;
                    }
                }));

        assertSame(app, ServiceProvider.getContext());
        assertSame(hostGreeting, ServiceProvider.getHostService(HostGreeting.class));
        assertSame(hostGreeting, ServiceProvider.get(HostGreeting.class));
        HostGreeting own = () -> "plug-in";
        ServiceProvider.put(HostGreeting.class, own);
        assertEquals("plug-in", ServiceProvider.get(HostGreeting.class).greet());
        assertNull(ServiceProvider.getHostService(Runnable.class));
    }

    @Test
    public void shellsMapToTheirPluginClassesThroughBothRegistries() {
        SDKProxy.putComponentProxy(Shell.class, RealPage.class);
        assertSame(RealPage.class, SDKProxy.getProxyRealClass(Shell.class));
        ServiceRegistry.registerProxy(Runnable.class, RealPage.class);
        assertSame(RealPage.class, SDKProxy.newInstance(Runnable.class));
        assertNull(SDKProxy.getProxyRealClass(RealPage.class));
    }

    @Test
    public void caughtExceptionsAreReported() {
        ServiceProvider.reportCacheThrowable(t -> { }); // what earlier tests left in the cache
        RuntimeException e = new RuntimeException("boom");
        ServiceProvider.reportSdkCaughtException(e);
        assertTrue(TheaterLogger.getReported().contains(e));

        // Kept until the crash collector is ready, then handed over once; later ones go straight to it.
        List<Throwable> handedOver = new ArrayList<>();
        ServiceProvider.reportCacheThrowable(handedOver::add);
        assertTrue(handedOver.contains(e));
        List<Throwable> gathered = new ArrayList<>();
        ServiceProvider.put(ExceptionGatherer.class, new ExceptionGatherer() {
            @Override
            public void addCustomMessage(CrashCustomKeyValue customKeyValue) {
            }

            @Override
            public void addOnCrashOccurListener(OnCrashOccurListener listener) {
            }

            @Override
            public void gatherException(Throwable throwable) {
                gathered.add(throwable);
            }
        });
        RuntimeException later = new RuntimeException("later");
        ServiceProvider.reportSdkCaughtException(later);
        assertEquals(Collections.singletonList(later), gathered);
        handedOver.clear();
        ServiceProvider.reportCacheThrowable(handedOver::add);
        assertTrue(handedOver.isEmpty());
    }
}
