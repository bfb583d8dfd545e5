package com.kwai.theater.component.splash.splashad;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.delegate;
import static com.kwai.theater.PageViews.startHome;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import com.kwai.theater.KSApplication;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.component.home.tab.HomeTabFragment;
import com.kwai.theater.component.splash.R;
import com.kwai.theater.framework.config.config.item.SplashInfoConfItem;
import com.kwai.theater.framework.core.utils.KvUtils;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * The cold start's splash ad: on a start with the consent and the splash config (CSJ in its union
 * list) kept from an earlier one, the home's logo gives way to the splash ad page, which shows the
 * ad SDK stand-in's ad, and the tabs come once it is dismissed. Its own sandbox, so that the
 * process starts with both kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashAdStartTest.LaterStartApplication.class,
        instrumentedPackages = {"com.kwai.theater.api.loader", "com.kwai.theater.component.splash.splashad"})
public class SplashAdStartTest {
    /** The app of a later start: its storage keeps the consent and the config of an earlier one. */
    public static class LaterStartApplication extends KSApplication {
        @Override
        public void onCreate() {
            KvUtils.setTubePrivacyAgree(this);
            try {
                JSONObject adConfig = new JSONObject().put("splashAdSwitch", true).put("timeOutMills", 3000)
                        .put("displayCount", 10).put("displayIntervalTime", 0)
                        .put("unionList", new JSONArray().put(new JSONObject().put("name", "csj")));
                getSharedPreferences("ksadsdk_config_items", Context.MODE_PRIVATE).edit()
                        .putString(SplashInfoConfItem.KEY, new JSONObject().put("adConfig", adConfig).toString()).commit();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void splashAdShowsBetweenTheLogoAndTheTabs() throws Exception {
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home");
        HomeActivity activity = controller.get();
        Duration step = Duration.ofMillis(200);

        await(step, () -> delegate(activity.getSupportFragmentManager().getFragments(), SplashAdFragment.class) != null);
        assertNull(delegate(activity.getSupportFragmentManager().getFragments(), HomeTabFragment.class));
        ViewGroup container = activity.findViewById(R.id.splash_container);
        assertTrue(container.getChildCount() > 0);

        await(step, () -> delegate(activity.getSupportFragmentManager().getFragments(), HomeTabFragment.class) != null);
        assertNull(delegate(activity.getSupportFragmentManager().getFragments(), SplashAdFragment.class));

        controller.pause().stop().destroy();
    }
}
