package com.kwai.theater.component.login.activity;

import static com.kwai.theater.PageViews.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.login.R;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.KvUtils;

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
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * Kwai login, as the login component opens it on the program's own start when the Kwai app is on
 * the device: the third-party login page, whose Kwai button asks the Kwai sign-in SDK. The SDK
 * here is a stand-in that always answers "not installed", so the login fails: the page says so,
 * stays open and nobody is signed in. With an earlier account on the device, the page offers that
 * account back (its name and the way it last signed in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class ThirdLoginActivityImplTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void kwaiLoginRefusedBySdkLeavesTheUserSignedOut() throws Exception {
        PackageInfo kwai = new PackageInfo();
        kwai.packageName = "com.smile.gifmaker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(kwai);
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        ComponentsManager.get(LoginComponent.class).goLoginPage(caller.get());
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ProxyFragmentActivity.KwaiLoginActivityProxy.class.getName(), started[0].getComponent().getClassName());
        ActivityController<ProxyFragmentActivity.KwaiLoginActivityProxy> page =
                Robolectric.buildActivity(ProxyFragmentActivity.KwaiLoginActivityProxy.class, started[0]).setup();
        Activity login = page.get();
        PageViews.savePng(login.getWindow().getDecorView(), "login_kwai");

        tap(login.findViewById(R.id.privacy_checkbox));
        tap(login.findViewById(R.id.third_app_login));
        await(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && texts(ShadowToast.getLatestToast().getView()).contains("登录失败，请稍后再试"));
        assertFalse(LoginManager.getInstance().isLogin());
        assertFalse(login.isFinishing());
        page.pause().stop().destroy();
        caller.pause().stop().destroy();
    }

    @Test
    public void earlierAccountIsOfferedBack() throws Exception {
        PackageInfo kwai = new PackageInfo();
        kwai.packageName = "com.smile.gifmaker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(kwai);
        // What a signed-out account leaves (LoginManager's last login).
        KvUtils.writeLastLoginUserAvatar("avatar.png");
        KvUtils.writeLastLoginUserNickName("观众二");
        KvUtils.writeLoginUserLoginType("PHONE");
        try {
            ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
            ComponentsManager.get(LoginComponent.class).goLoginPage(caller.get());
            Intent[] started = new Intent[1];
            await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            ActivityController<ProxyFragmentActivity.KwaiLoginActivityProxy> page =
                    Robolectric.buildActivity(ProxyFragmentActivity.KwaiLoginActivityProxy.class, started[0]).setup();
            Activity login = page.get();
            shadowOf(Looper.getMainLooper()).idle();
            PageViews.savePng(login.getWindow().getDecorView(), "login_second");

            assertEquals("观众二", ((TextView) login.findViewById(R.id.user_name)).getText().toString());
            assertEquals("上次通过手机号登录该账号", ((TextView) login.findViewById(R.id.second_login_tips)).getText().toString());
            page.pause().stop().destroy();
            caller.pause().stop().destroy();
        } finally {
            KvUtils.writeLastLoginUserNickName("");
        }
    }

    /** The texts a toast's view shows. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** A tap, past the page's fast-click guard. */
    private static void tap(View view) {
        assertNotNull(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
