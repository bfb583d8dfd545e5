package com.kwai.theater.component.login.auth;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.find;
import static com.kwai.theater.SmsSignIn.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.component.merchant.MerchantWebViewActivity;
import com.kwai.theater.api.component.web.page.KwaiYodaWebViewFragment;
import com.kwai.theater.api.host.yoda.YodaWebParam;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.framework.core.LoginManager;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * A merchant link (schemeType 2, pageType 13) handed to the plug-in's page service, on the
 * program's own start, for an account signed in by SMS: the login component's Kwai auth asks the
 * server for the bound Kwai account's token, which it keeps, and the merchant page opens; signed in
 * again (the passport then asks a visitor token) to an account with no Kwai account bound, the
 * server refuses the auth and no page opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class MerchantSchemeAuthTest {
    private static final String URL = "https://m.example.com/order?id=3";
    private static final String LINK = "xifan://theater/web?schemeType=2&pageType=13&url="
            + Base64.getEncoder().encodeToString(URL.getBytes(StandardCharsets.UTF_8));

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        LoginManager.getInstance().logout();
        AppServer.stop();
    }

    @Test
    public void merchantLinkOpensThePageForAKwaiBoundAccountOnly() throws Exception {
        ActivityController<FragmentActivity> current = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The data set's second user has a Kwai account bound.
        signIn("13800000002");
        assertTrue(HostServerProvider.getPluginPageService().openSchemePage(LINK));
        await(() -> shadowOf(current.get()).peekNextStartedActivity() != null);
        Intent started = shadowOf(current.get()).getNextStartedActivity();
        assertEquals(MerchantWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(URL, ((YodaWebParam) started.getSerializableExtra(KwaiYodaWebViewFragment.KEY_WEB_VIEW_PARAM)).url);
        assertEquals("900020002", LoginManager.getInstance().getKwaiUserId());

        LoginManager.getInstance().logout();
        signIn("13800000001");
        assertTrue(HostServerProvider.getPluginPageService().openSchemePage(LINK));
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("获取订单信息异常，请稍后重试, code-7",
                find(ShadowToast.getLatestToast().getView(), TextView.class).getText().toString());
        assertNull(shadowOf(current.get()).getNextStartedActivity());
        current.pause().stop().destroy();
    }
}
