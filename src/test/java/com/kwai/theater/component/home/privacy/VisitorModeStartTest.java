package com.kwai.theater.component.home.privacy;

import static com.kwai.theater.PageViews.delegate;
import static com.kwai.theater.PageViews.startHome;
import static com.kwai.theater.PageViews.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.privacy.TubePrivacyMonitorManager;
import com.kwai.theater.component.home.R;
import com.kwai.theater.component.home.tab.HomeTabFragment;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.KvUtils;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import appserver.AppServer;

/**
 * Visitor mode from the start: the privacy bubble declined, then the visitor confirmation declined,
 * the home shows its tabs in visitor mode with no consent; a sign-in asked there shows the visitor
 * edit dialog, whose confirm leaves visitor mode and gives the consent. The consent is kept for the
 * sandbox, so this class has a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"com.kwai.theater.api.loader", "com.kwai.theater.component.home.privacy"})
public class VisitorModeStartTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void decliningTwiceEntersVisitorModeAndSignInLeavesIt() {
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home");
        HomeActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.getAppEnterTime() + 1000L));
        tap(activity.findViewById(R.id.ksad_tube_privacy_cancel_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View visitorDialog = activity.findViewById(R.id.ksad_tube_visitor_confirm_dialog_layout);
        assertNotNull(visitorDialog);
        PageViews.savePng(activity.getWindow().getDecorView(), "visitor_confirm");
        tap(((View) visitorDialog.getParent()).findViewById(R.id.ksad_tube_privacy_cancel_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(KvUtils.isTubeVisitorMode(activity));
        assertFalse(TubePrivacyMonitorManager.getInstance().isAgreePrivacy());
        assertNotNull(delegate(activity.getSupportFragmentManager().getFragments(), HomeTabFragment.class));

        ComponentsManager.get(LoginComponent.class).goLoginPage(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PageViews.savePng(activity.getWindow().getDecorView(), "visitor_edit");
        tap(activity.findViewById(R.id.ksad_tube_privacy_confirm_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(KvUtils.isTubeVisitorMode(activity));
        assertTrue(TubePrivacyMonitorManager.getInstance().isAgreePrivacy());

        controller.pause().stop().destroy();
    }
}
