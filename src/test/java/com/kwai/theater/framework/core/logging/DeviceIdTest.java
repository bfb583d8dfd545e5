package com.kwai.theater.framework.core.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kwai.theater.framework.core.service.ServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The device id that requests and logs carry (AppEnv.getDeviceId, made by DidHelper). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceIdTest {
    @Test
    public void theDeviceIdIsMadeOnceAndKeptAcrossStarts() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        AppEnv.setHasInit(false);

        String first = AppEnv.getDeviceId();
        assertTrue(first, first.startsWith("ANDROID_") && first.length() > "ANDROID_".length());

        // A new start reads the id again: it is the one kept, not a new one.
        AppEnv.setHasInit(false);
        assertEquals(first, AppEnv.getDeviceId());
    }
}
