package com.kwai.theater.component.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.component.merchant.MerchantWebViewActivity;
import com.kwai.theater.api.component.web.page.KwaiYodaWebViewFragment;
import com.kwai.theater.api.component.web.webView.KwaiYodaWebView;
import com.kwai.theater.api.host.yoda.YodaWebParam;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.framework.core.components.ComponentsManager;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A merchant page on the program's start: the web component opens it through the host's Yoda
 * service in the merchant screen, its "Kwai" object's call reaches its BridgeCenter module and
 * answers the page's callback, and its merchant call reaches the merchant module, which opens the
 * next page through the plug-in's web service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class MerchantWebPageTest {

    @BeforeClass
    public static void startServer() {
        appserver.AppServer.start();
    }

    @Test
    public void merchantPageLoadsAnswersItsKwaiCallAndOpensTheNextPage() throws Exception {
        ActivityController<FragmentActivity> current = Robolectric.buildActivity(FragmentActivity.class).setup();
        String url = "https://m.example.com/shop?id=7";
        assertTrue(ComponentsManager.get(WebComponent.class).openMerchantWeb(current.get(), url));

        Intent started = shadowOf(current.get()).getNextStartedActivity();
        assertEquals(MerchantWebViewActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<MerchantWebViewActivity> page =
                Robolectric.buildActivity(MerchantWebViewActivity.class, started).setup();
        KwaiYodaWebViewFragment fragment = (KwaiYodaWebViewFragment) page.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        KwaiYodaWebView webView = fragment.getWebView();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(((YodaWebParam) started.getSerializableExtra(KwaiYodaWebViewFragment.KEY_WEB_VIEW_PARAM)).useMerchantConfig);

        // The page's script: Kwai.hasInstalledApp('{"identifier": <this app>, "callback": "onApp"}').
        Object kwai = shadowOf(webView).getJavascriptInterface("Kwai");
        assertNotNull(kwai);
        Method hasInstalledApp = kwai.getClass().getMethod("hasInstalledApp", String.class);
        hasInstalledApp.invoke(kwai, "{\"identifier\":\"" + page.get().getPackageName() + "\",\"callback\":\"onApp\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("typeof onApp === 'function' && onApp(\"true\")", shadowOf(webView).getLastEvaluatedJavascript());

        // Kwai.loadUrlOnNewMerchantPage goes to the merchant module (through the app's function
        // registry), which opens the URL as the next merchant page through the plug-in's web service.
        String next = "https://m.example.com/order?id=8";
        kwai.getClass().getMethod("loadUrlOnNewMerchantPage", String.class).invoke(kwai, "{\"url\":\"" + next + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent nextPage = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(MerchantWebViewActivity.class.getName(), nextPage.getComponent().getClassName());
        assertEquals(next, ((YodaWebParam) nextPage.getSerializableExtra(KwaiYodaWebViewFragment.KEY_WEB_VIEW_PARAM)).url);

        page.pause().stop().destroy();
        current.pause().stop().destroy();
    }
}
