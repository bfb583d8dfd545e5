package com.kwai.theater.component.login.activity;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.tap;
import static com.kwai.theater.SmsSignIn.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.host.login.IBindPhoneListener;
import com.kwai.theater.api.host.login.IGetPhoneInfoListener;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.component.login.LoginViewIds;
import com.kwai.theater.framework.core.LoginManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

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
 * Binding a phone as the host asks the plug-in for it (IPluginPageService.showBindPhoneDialog, on
 * the program's own start): the bind page opens, a code sent to the new number binds it to the
 * signed-in account, the host's listener hears of it and the account's phone is the new one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class BindPhoneActivityImplTest {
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
    public void codeSentToTheNewNumberBindsItToTheAccount() throws Exception {
        signIn("13800000001");
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        AtomicBoolean bound = new AtomicBoolean();
        HostServerProvider.getPluginPageService().showBindPhoneDialog(caller.get(), new IBindPhoneListener() {
            @Override
            public void onBindPhoneFailed(String reason) {
            }

            @Override
            public void onBindPhoneSuccess() {
                bound.set(true);
            }
        });
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.BindPhoneActivityProxy.class.getName(), started.getComponent().getClassName());
        ActivityController<ProxyFragmentActivity.BindPhoneActivityProxy> page =
                Robolectric.buildActivity(ProxyFragmentActivity.BindPhoneActivityProxy.class, started).setup();
        Activity bind = page.get();
        PageViews.savePng(bind.getWindow().getDecorView(), "bind_phone");

        ((EditText) bind.findViewById(LoginViewIds.phone_et)).setText("13900000001");
        tap(bind.findViewById(LoginViewIds.fetch_code_tv));
        await(() -> LoginRoutes.smsInbox("13900000001") != null);
        ((EditText) bind.findViewById(LoginViewIds.captcha_code_et)).setText(LoginRoutes.smsInbox("13900000001"));
        tap(bind.findViewById(LoginViewIds.fetch_code_btn));
        await(() -> bound.get() && bind.isFinishing());

        AtomicReference<String> phone = new AtomicReference<>();
        LoginManager.getInstance().getPhoneInfo(new IGetPhoneInfoListener() {
            @Override
            public void onSuccess(String phoneNumber, String maskedPhone) {
                phone.set(maskedPhone);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }

            @Override
            public void onFailed(Throwable throwable) {
            }
        });
        await(() -> phone.get() != null);
        assertEquals("139****0001", phone.get());
        page.pause().stop().destroy();
        caller.pause().stop().destroy();
    }
}
