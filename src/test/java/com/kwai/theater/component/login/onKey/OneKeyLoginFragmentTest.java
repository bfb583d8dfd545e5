package com.kwai.theater.component.login.onKey;

import static com.kwai.theater.PageViews.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.login.R;
import com.kwai.theater.framework.core.components.ComponentsManager;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowTelephonyManager;

import appserver.AppServer;

/**
 * One-key login, as the login component reaches it on the program's own start on a device whose
 * SIM's operator offers it: the Kwai login page's phone icon opens the one-key page, which asks the
 * operator's sign-in SDK for the SIM's number. The SDK is a stand-in whose gateway can't be reached,
 * so the page's button turns to phone login, which opens the phone login page and closes this one.
 * The page's background columns scroll every 5 ms for as long as it is shown, each step asking for
 * a frame: with the Choreographer running, each frame moved the clock to the next step, so the
 * looper never went idle. The Choreographer is paused, so frames come only as the clock moves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class OneKeyLoginFragmentTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void oneKeyPageWithoutTheOperatorsNumberTurnsToPhoneLogin() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager sim = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        sim.setSimState(TelephonyManager.SIM_STATE_READY);
        sim.setSimOperator("46001");
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        ComponentsManager.get(LoginComponent.class).goLoginPage(caller.get());
        Intent[] started = new Intent[1];
        await(Duration.ofMillis(20), () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        ActivityController<ProxyFragmentActivity.KwaiLoginActivityProxy> kwai =
                Robolectric.buildActivity(ProxyFragmentActivity.KwaiLoginActivityProxy.class, started[0]).setup();
                PageViews.savePng(kwai.get().getWindow().getDecorView(), "login_kwai_sim");

        PageViews.tap(kwai.get().findViewById(R.id.phone_login_icon));
        Intent oneKey = shadowOf(app).getNextStartedActivity();
        assertTrue(oneKey.getBooleanExtra("forceOneKeyLogin", false));
        ActivityController<ProxyFragmentActivity.KwaiLoginActivityProxy> page =
                Robolectric.buildActivity(ProxyFragmentActivity.KwaiLoginActivityProxy.class, oneKey).setup();
        TextView button = page.get().findViewById(R.id.one_key_phone_login_txt);
        await(Duration.ofMillis(20), () -> "手机号快捷登录".contentEquals(button.getText()));
        PageViews.savePng(page.get().getWindow().getDecorView(), "login_one_key");

        PageViews.tap(page.get().findViewById(R.id.one_key_phone_login));
        assertEquals(ProxyFragmentActivity.PhoneLoginActivityProxy.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        kwai.pause().stop().destroy();
        caller.pause().stop().destroy();
    }
}
