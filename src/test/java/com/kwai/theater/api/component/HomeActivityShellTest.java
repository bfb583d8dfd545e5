package com.kwai.theater.api.component;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The launcher shell asks the loader for its plug-in delegate; when the loader has no plug-in it
 * gets none and closes instead of showing an empty screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityShellTest {

    @Test
    @Config(application = Application.class)
    public void withoutPluginTheShellHasNoDelegateAndFinishes() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        assertNull(home.getDelegate());
        assertTrue(home.isFinishing());
    }
}
