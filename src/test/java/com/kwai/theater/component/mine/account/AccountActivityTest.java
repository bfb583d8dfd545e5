package com.kwai.theater.component.mine.account;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.consent;
import static com.kwai.theater.PageViews.delegate;
import static com.kwai.theater.PageViews.find;
import static com.kwai.theater.PageViews.savePng;
import static com.kwai.theater.PageViews.startHome;
import static com.kwai.theater.PageViews.tap;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.login.LoginViewIds;
import com.kwai.theater.component.mine.MineFragment;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.framework.core.LoginManager;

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
import appserver.LoginRoutes;

/**
 * The account page from the program's start, for an account signed in on the phone login page:
 * the mine tab's avatar opens phone login, the SMS code signs the number's account in, and the
 * settings icon, then the settings page's "account and safety" row, open the account page. It shows
 * the account's phone, masked, as the server answers it, beside the Kwai binding row with the Kwai
 * account the server finds bound to the signed-in user (the app's request carries the login
 * cookie). Its native graphics give it a sandbox of its own, where it gives the privacy consent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
    public void phoneSignedInUserSeesTheirKwaiBindOnTheAccountPage() throws Exception {
        ActivityController<HomeActivity> home = startHome("xifan://theater/home?schemeType=2&pageType=6");
        consent(home.get());
        MineFragment mine = delegate(home.get().getSupportFragmentManager().getFragments(), MineFragment.class);
        assertNotNull(mine);

        tap(mine.getView().findViewById(R.id.theater_avatar_area));
        ActivityController<ProxyFragmentActivity.PhoneLoginActivityProxy> login =
                Robolectric.buildActivity(ProxyFragmentActivity.PhoneLoginActivityProxy.class,
                        next(ProxyFragmentActivity.PhoneLoginActivityProxy.class)).setup();
        Activity page = login.get();
        ((EditText) page.findViewById(LoginViewIds.phone_et)).setText(PHONE);
        tap(page.findViewById(LoginViewIds.fetch_code_btn));
        await(() -> LoginRoutes.smsInbox(PHONE) != null
                && page.findViewById(LoginViewIds.captcha_code_layout).getVisibility() == View.VISIBLE);
        ((EditText) page.findViewById(LoginViewIds.captcha_code_et)).setText(LoginRoutes.smsInbox(PHONE));
        tap(page.findViewById(LoginViewIds.fetch_code_btn));
        tap(page.findViewById(LoginViewIds.agree_and_login));
        await(page::isFinishing);
        login.pause().stop().destroy();

        tap(mine.getView().findViewById(R.id.ksad_mine_iv_settings));
        ActivityController<ProxyFragmentActivity.SettingsActivityProxy> settings =
                Robolectric.buildActivity(ProxyFragmentActivity.SettingsActivityProxy.class,
                        next(ProxyFragmentActivity.SettingsActivityProxy.class)).setup();
        View decor = settings.get().getWindow().getDecorView();
        await(() -> find(decor, "账号与安全") != null);
        savePng(decor, "settings");
        tap((View) find(decor, "账号与安全").getParent().getParent());

        ActivityController<ProxyFragmentActivity.AccountActivityProxy> account =
                Robolectric.buildActivity(ProxyFragmentActivity.AccountActivityProxy.class,
                        next(ProxyFragmentActivity.AccountActivityProxy.class)).setup();
        View root = account.get().getWindow().getDecorView();
        await(() -> find(root, "138****0002") != null && find(root, "（观众二的绑定账号）") != null);
        assertNotNull(find(root, "快手账号绑定"));
        savePng(root, "account-signed-in");
        account.pause().stop().destroy();
        settings.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /** The next activity started of the shell given (others started on the way are passed over). */
    private static Intent next(Class<? extends Activity> shell) throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null && shell.getName().equals(started[0].getComponent().getClassName()));
        return started[0];
    }
}
