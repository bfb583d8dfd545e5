package com.kwai.theater.component.home.ui;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.consent;
import static com.kwai.theater.PageViews.startHome;
import static com.kwai.theater.PageViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.component.home.R;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import appserver.AppServer;

/**
 * The home's popups from the start: once the consent is given, the host hands the plug-in the
 * device id's success, which asks the server for the cold start's popups; two homeCommon dialogs
 * show one after the other on the home tab. The consent is given in this class's own sandbox, so
 * it names a second instrumented package.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"com.kwai.theater.api.loader", "com.kwai.theater.component.home.ui"})
public class HomeCommonDialogStartTest {
    private static final String LINK = "xifan://theater/home?pageType=6";

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer server = AppServer.start();
        server.data().popups.put(new JSONObject().put("id", "homeCommon").put("launchType", 1)
                .put("data", new JSONObject().put("popupPicUrl", server.url("/popup/1.png")).put("tabName", "HOME").toString()));
        server.data().popups.put(new JSONObject().put("id", "homeCommon")
                .put("data", new JSONObject().put("popupPicUrl", server.url("/popup/2.png"))
                        .put("conversionUrl", LINK).put("showCloseBtn", false).toString()));
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void homeCommonDialogsShowAfterConsentAndCloseOrOpenTheirLink() throws Exception {
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home");
        HomeActivity activity = controller.get();
        consent(activity);
        View decor = activity.getWindow().getDecorView();

        // The popups are asked for once the token check's delay has passed.
        await(Duration.ofMillis(200), () -> decor.findViewById(R.id.pic) != null);
        PageViews.savePng(decor, "home_common_dialog");
        View first = decor.findViewById(R.id.pic);
        View close = ((View) first.getParent()).findViewById(R.id.close_btn);
        assertTrue(close.isShown());
        tap(close);

        // The next one shows once the first is gone: without a close button, its picture opens
        // the link and closes it.
        await(Duration.ofMillis(200), () -> decor.findViewById(R.id.pic) != null && decor.findViewById(R.id.pic) != first);
        View second = decor.findViewById(R.id.pic);
        assertEquals(View.GONE, ((View) second.getParent()).findViewById(R.id.close_btn).getVisibility());
        tap(second);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LINK, opened.getDataString());
        await(Duration.ofMillis(200), () -> decor.findViewById(R.id.pic) == null);

        controller.pause().stop().destroy();
    }
}
