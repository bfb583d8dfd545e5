package com.kwai.theater.component.login.activity;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.login.LoginViewIds;
import com.kwai.theater.component.login.R;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;

import org.junit.After;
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

import java.time.Duration;

import appserver.AppServer;
import appserver.LoginRoutes;

/**
 * SMS login on the phone login page, as the login component opens it on the program's own start
 * (no Kwai app installed, so the phone page): the number gets a code from the server's passport,
 * the code typed in signs the account in with the server's profile once the privacy sheet is agreed
 * to, and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class PhoneLoginActivityImplTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @After
    public void signOut() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void smsCodeSignsThePhonesAccountIn() throws Exception {
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        ComponentsManager.get(LoginComponent.class).goLoginPage(caller.get());
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ProxyFragmentActivity.PhoneLoginActivityProxy.class.getName(), started[0].getComponent().getClassName());
        ActivityController<ProxyFragmentActivity.PhoneLoginActivityProxy> page =
                Robolectric.buildActivity(ProxyFragmentActivity.PhoneLoginActivityProxy.class, started[0]).setup();
        Activity login = page.get();
        PageViews.savePng(login.getWindow().getDecorView(), "login_phone");

        ((EditText) login.findViewById(LoginViewIds.phone_et)).setText("13800000002");
        tap(login.findViewById(LoginViewIds.fetch_code_btn));
        await(() -> LoginRoutes.smsInbox("13800000002") != null
                && login.findViewById(LoginViewIds.captcha_code_layout).getVisibility() == View.VISIBLE);

        ((EditText) login.findViewById(LoginViewIds.captcha_code_et)).setText(LoginRoutes.smsInbox("13800000002"));
        PageViews.savePng(login.getWindow().getDecorView(), "login_phone_code");
        tap(login.findViewById(LoginViewIds.fetch_code_btn));
        // Privacy not ticked: the consent sheet comes first, and its agree goes on with the login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PageViews.savePng(login.getWindow().getDecorView(), "login_privacy_sheet");
        tap(login.findViewById(R.id.agree_and_login));
        await(login::isFinishing);
        assertTrue(LoginManager.getInstance().isLogin());
        assertEquals("20002", LoginManager.getInstance().getUserID());
        assertEquals("观众二", LoginManager.getInstance().getUserNickName());
        page.pause().stop().destroy();
        caller.pause().stop().destroy();
    }
}
