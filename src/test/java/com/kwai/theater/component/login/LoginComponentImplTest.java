package com.kwai.theater.component.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.PluginConfig;
import com.kwai.theater.api.host.IHostServiceManager;
import com.kwai.theater.api.host.azeroth.IHostAzerothService;
import com.kwai.theater.api.host.login.IHostLoginService;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.login.auth.LoginAction;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.AppInfoProvider;
import com.kwai.theater.framework.core.utils.KvUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import appserver.AppServer;

/**
 * The login page: the login component opens the phone login page and asks the server which login
 * methods this device may use (user/login/info with the device's DeviceInfo); a device the server
 * allows phone login only loses the third-party login. The login dialog (no earlier account) offers
 * the phone login page among its ways; the one for a returning phone account shows that account and
 * its other ways open the phone login page.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (LoginManager's package instrumented, nothing shadowed): LoginManager keeps the
// sign-in service of the first host it meets for the sandbox, and this host names a one-key SIM.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, instrumentedPackages = "com.kwai.theater.framework.core")
public class LoginComponentImplTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void phoneOnlyDeviceOpensPhoneLoginWithoutThirdLogin() throws Exception {
        host("ANDROID_phone_only_1");
        LoginComponentImpl login = new LoginComponentImpl();
        assertTrue(login.enableNewThirdLogin());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        login.goLoginPage(activity);

        long end = System.currentTimeMillis() + 10000;
        while (login.enableNewThirdLogin() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ProxyFragmentActivity.PhoneLoginActivityProxy.class.getName(), started.getComponent().getClassName());
        assertFalse(login.enableNewThirdLogin());
    }

    @Test
    public void loginDialogsPhoneIconOpensThePhoneLoginPage() throws Exception {
        host("ANDROID_dialog_1");
        // A device with no earlier account and no login dialog up.
        KvUtils.writeLastLoginUserNickName("");
        LoginAction.setLoginDialog(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        new LoginComponentImpl().goLoginDialog(activity, false);
        PageViews.await(() -> PageViews.find(window, "使用快手登录") != null);
        PageViews.savePng(window, "login_dialog_new_user");

        PageViews.tap(window.findViewById(R.id.phone_login_icon));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PageViews.find(window, "使用快手登录"));
        assertFalse(LoginAction.mLoginDialogShowing);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.PhoneLoginActivityProxy.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void returningUsersLoginDialogShowsTheLastAccountAndItsOtherWaysOpenPhoneLogin() throws Exception {
        host("ANDROID_dialog_2");
        // What an earlier phone sign-in leaves for the next one.
        KvUtils.writeLastLoginUserNickName("观众二");
        KvUtils.writeLastLoginUserAvatar(AppServer.start().url("/avatar.png"));
        KvUtils.writeLoginUserLoginType("PHONE");
        LoginAction.setLoginDialog(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        new LoginComponentImpl().goLoginDialog(activity, false);
        PageViews.await(() -> PageViews.find(window, "上次通过手机号登录该账号") != null);
        assertNotNull(PageViews.find(window, "观众二"));
        PageViews.savePng(window, "login_dialog_returning");

        PageViews.tap(window.findViewById(R.id.third_login_text));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoginAction.mLoginDialogShowing);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.PhoneLoginActivityProxy.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void newUsersPhoneIconOnAOneKeySimShowsTheOneKeyDialog() throws Exception {
        host("ANDROID_dialog_3", 2);
        KvUtils.writeLastLoginUserNickName("");
        LoginAction.setLoginDialog(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        new LoginComponentImpl().goLoginDialog(activity, false);
        PageViews.await(() -> PageViews.find(window, "使用快手登录") != null);

        PageViews.tap(window.findViewById(R.id.phone_login_icon));
        PageViews.await(() -> PageViews.find(window, "其他手机号登录") != null);
        assertNotNull(PageViews.find(window, "手机号一键登录"));
        PageViews.savePng(window, "login_dialog_one_key");

        PageViews.tap(window.findViewById(R.id.normal_phone_login));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoginAction.mLoginDialogShowing);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.PhoneLoginActivityProxy.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void failedLoginInfoRequestAnswersTheCallerOnce() throws Exception {
        host("ANDROID_info_failed");
        // No server: the login-info request fails.
        AppServer.stop();
        AtomicInteger answers = new AtomicInteger();
        try {
            LoginAction.requestLoginInfo(response -> answers.incrementAndGet());
            PageViews.await(() -> answers.get() > 0);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            AppServer.start();
        }
        assertEquals(1, answers.get());
    }

    /** LoginManager keeps the first test's sign-in service: it reads this at each call. */
    private static int sOperatorType;

    private static void host(String deviceId) {
        host(deviceId, 0);
    }

    /**
     * The host's services and the device (KsAdSDKInit.serviceInjectStep1's AppInfoProvider), whose
     * SIM's operator (0: none) the host's sign-in service names for one-key login.
     */
    private static void host(String deviceId, int operatorType) {
        sOperatorType = operatorType;
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        // The host hands in its Azeroth and sign-in services; here a host whose sign-in service
        // has no account and the given one-key operator (every other call answers its type's default).
        ServiceProvider.holderPluginConfig(new PluginConfig().setApplication(app).setHostService(new IHostServiceManager() {
            @Override
            public <T> T getHostService(Class<T> cls) {
                if (cls != IHostAzerothService.class && cls != IHostLoginService.class) {
                    return null;
                }
                return cls.cast(Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[] {cls},
                        (proxy, method, args) -> "getOperatorType".equals(method.getName())
                                ? sOperatorType : defaultOf(method.getReturnType())));
            }
        }));
        // What KsAdSDKInit.serviceInjectStep1 registers at the start, with this device's id.
        ServiceProvider.put(AppInfoProvider.class, new AppInfoProvider() {
            @Override
            public Context getContext() {
                return app;
            }

            @Override
            public String getDeviceId() {
                return deviceId;
            }
        });
    }

    /** The default value of a method's return type (null, false, 0). */
    private static Object defaultOf(Class<?> type) {
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
