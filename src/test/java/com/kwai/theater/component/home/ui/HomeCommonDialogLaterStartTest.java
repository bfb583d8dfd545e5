package com.kwai.theater.component.home.ui;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.startHome;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.kwai.theater.KSApplication;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.home.R;
import com.kwai.theater.framework.core.utils.KvUtils;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import appserver.AppServer;

/**
 * The home's popups on a later start: the consent was given before, so no privacy bubble shows;
 * the host's security service, set up with the app, hands the EGid success on, and the cold
 * start's homeCommon dialog shows. Its own sandbox, so that the process starts with the consent
 * already kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomeCommonDialogLaterStartTest.ConsentKeptApplication.class,
        instrumentedPackages = {"com.kwai.theater.api.loader", "com.kwai.theater.component.base.popup"})
public class HomeCommonDialogLaterStartTest {
    /** The app of a later start: its storage keeps the consent given on an earlier one. */
    public static class ConsentKeptApplication extends KSApplication {
        @Override
        public void onCreate() {
            KvUtils.setTubePrivacyAgree(this);
            super.onCreate();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer server = AppServer.start();
        server.data().popups.put(new JSONObject().put("id", "homeCommon").put("launchType", 1)
                .put("data", new JSONObject().put("popupPicUrl", server.url("/popup/1.png")).put("tabName", "HOME").toString()));
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void homeCommonDialogShowsOnAStartWithTheConsentGivenBefore() throws Exception {
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home");
        HomeActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.getAppEnterTime() + 1000L));
        assertNull(activity.findViewById(R.id.ksad_tube_privacy_confirm_view));
        View decor = activity.getWindow().getDecorView();
        await(Duration.ofMillis(200), () -> decor.findViewById(R.id.pic) != null);
        controller.pause().stop().destroy();
    }
}
