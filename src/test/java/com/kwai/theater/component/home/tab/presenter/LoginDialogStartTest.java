package com.kwai.theater.component.home.tab.presenter;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.consent;
import static com.kwai.theater.PageViews.startHome;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.login.LoginComponentImpl;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.components.ComponentsManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/**
 * The home's login reminder, from the start: once the consent is given it counts down the config's
 * loginRemind seconds, then offers the login dialog on the rec tab to a signed-out user. The config
 * is read once a process, so this class has a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.kwai.theater.api.loader", "com.kwai.theater.component.home.logindialog"})
public class LoginDialogStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start().data().config.getJSONObject("appConfig").put("loginRemind", 0);
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void aReminderOfZeroSecondsOffersTheLoginDialog() throws Exception {
        await(() -> SdkConfigManager.getLoginRemindOpenAppTime() == 0);
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home");
        LoginComponent login = ComponentsManager.get(LoginComponent.class);
        List<Activity> offered = new ArrayList<>();
        ComponentsManager.register(LoginComponent.class, new LoginComponentImpl() {
            @Override
            public void goLoginDialog(Activity activity, boolean isLandscape) {
                offered.add(activity);
            }
        });
        consent(controller.get());

        await(Duration.ofMillis(500), () -> !offered.isEmpty());
        assertSame(controller.get(), offered.get(0));

        ComponentsManager.register(LoginComponent.class, login);
        controller.pause().stop().destroy();
    }
}
