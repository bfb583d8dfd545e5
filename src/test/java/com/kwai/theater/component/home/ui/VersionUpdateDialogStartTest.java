package com.kwai.theater.component.home.ui;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.consent;
import static com.kwai.theater.PageViews.find;
import static com.kwai.theater.PageViews.startHome;
import static com.kwai.theater.PageViews.tap;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.component.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import appserver.AppServer;

/**
 * The server's update popup from the start: after the consent, a new version that is not forced
 * shows its version and features 10 s later, and "not now" closes it. The consent is given in this
 * class's own sandbox, so it names a second instrumented package.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"com.kwai.theater.api.loader", "com.kwai.theater.component.home.tab.presenter"})
public class VersionUpdateDialogStartTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer server = AppServer.start();
        server.data().popups.put(new JSONObject().put("id", "updateVersion").put("launchType", 1)
                .put("data", new JSONObject().put("latest", "2.0.0").put("forceUpdate", false)
                        .put("features", new JSONArray().put("播放更流畅")).toString()));
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void updatePopupShowsTheNewVersionAndNotNowClosesIt() throws Exception {
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home");
        HomeActivity activity = controller.get();
        consent(activity);
        View decor = activity.getWindow().getDecorView();

        await(Duration.ofMillis(500), () -> find(decor, "发现新版本") != null);
        assertNotNull(find(decor, "V2.0.0"));
        assertNotNull(find(decor, "播放更流畅"));
        PageViews.savePng(decor, "home_version_update");
        tap(find(decor, "暂不更新"));
        await(Duration.ofMillis(200), () -> find(decor, "发现新版本") == null);
        controller.pause().stop().destroy();
    }
}
