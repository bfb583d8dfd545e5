package com.kwai.theater.component.mine.account;

import static com.kwai.theater.PageViews.find;
import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.SmsSignIn.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.mine.MineComponent;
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

import appserver.AppServer;

/**
 * The account page as the settings page's "account and safety" row opens it, on the program's own
 * start, for an account signed in by SMS: it shows the account's phone, masked, as the server
 * answers it, beside the Kwai binding row with the Kwai account the server finds bound to the
 * signed-in user (its app request carries the login cookie).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class AccountActivityTest {
    private static final String PHONE = "13800000002";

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
    public void accountPageShowsTheSignedInAccountsPhone() throws Exception {
        signIn(PHONE);

        Application app = RuntimeEnvironment.getApplication();
        ComponentsManager.get(MineComponent.class).openSettingsActivity(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.SettingsActivityProxy.class.getName(), started.getComponent().getClassName());
        ActivityController<ProxyFragmentActivity.SettingsActivityProxy> settings =
                Robolectric.buildActivity(ProxyFragmentActivity.SettingsActivityProxy.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View row = find(settings.get().getWindow().getDecorView(), "账号与安全");
        assertNotNull(row);
        PageViews.savePng(settings.get().getWindow().getDecorView(), "settings");
        ((View) row.getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.AccountActivityProxy.class.getName(), next.getComponent().getClassName());
        ActivityController<ProxyFragmentActivity.AccountActivityProxy> account =
                Robolectric.buildActivity(ProxyFragmentActivity.AccountActivityProxy.class, next).setup();
        View root = account.get().getWindow().getDecorView();
        await(() -> find(root, "138****0002") != null);
        assertNotNull(find(root, "快手账号绑定"));
        await(() -> find(root, "（观众二的绑定账号）") != null);
        PageViews.savePng(root, "account");
        account.pause().stop().destroy();
        settings.pause().stop().destroy();
    }
}
