package com.kwai.theater.component.recfeed.teenagemode;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.consent;
import static com.kwai.theater.PageViews.delegate;
import static com.kwai.theater.PageViews.find;
import static com.kwai.theater.PageViews.savePng;
import static com.kwai.theater.PageViews.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.home.tab.HomeTabFragment;
import com.kwai.theater.component.rec.feed.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import appserver.AppServer;

/**
 * With teenage mode on (a teenage-mode password kept, as mine's settings page keeps it), the home
 * shows the teenage-mode feed in place of the tabs: the server's dramas in its grid, and its way
 * out opens the password page. It gives the consent, so it runs in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"com.kwai.theater.api.loader", "com.kwai.theater.component.recfeed.teenagemode"})
public class TeenageModeStartTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void teenageModeHomeShowsTheFeedAndItsWayOut() throws Exception {
        // KvUtils.setTeenageModePwd's file and key.
        RuntimeEnvironment.getApplication().getSharedPreferences("th_sp_login", Context.MODE_PRIVATE)
                .edit().putString("sp_key_teenage_mode_pwd", "1234").commit();
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home");
        HomeActivity activity = controller.get();
        consent(activity);

        assertNull(delegate(activity.getSupportFragmentManager().getFragments(), HomeTabFragment.class));
        TeenageModeRecoFragment feed = delegate(activity.getSupportFragmentManager().getFragments(), TeenageModeRecoFragment.class);
        assertNotNull(feed);
        await(() -> find(feed.getView(), "归途") != null);
        savePng(activity.getWindow().getDecorView(), "teenage-mode-feed");

        feed.getView().findViewById(R.id.quit_teenage_mode_layout).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.FragmentActivity8.class.getName(), started.getComponent().getClassName());

        controller.pause().stop().destroy();
    }
}
