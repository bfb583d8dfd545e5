package com.kwai.theater.component.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.component.web.page.KwaiYodaWebViewActivity;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.yoda.Yoda;
import com.kwai.yoda.YodaInitConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * An H5 page link (schemeType 2, pageType 11) handed to the plug-in's page service, on the
 * program's own start: the web component, set up through the host's Yoda service, has given Yoda
 * the app's config, and the host's Yoda page opens the link's URL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Its own sandbox (the start's loader package instrumented, nothing shadowed): the start leaves the
// app's registries and services in static state, which the other tests must not inherit.
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class H5SchemeYodaTest {

    @BeforeClass
    public static void startServer() {
        appserver.AppServer.start();
    }

    @Test
    public void h5LinkOpensItsUrlInAYodaPageOfTheInitialisedSdk() {
        ActivityController<FragmentActivity> current = Robolectric.buildActivity(FragmentActivity.class).setup();
        String url = "https://h5.example.com/activity?id=7";
        String link = "xifan://theater/web?schemeType=2&pageType=11&url="
                + Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8));

        assertTrue(HostServerProvider.getPluginPageService().openSchemePage(link));
        shadowOf(Looper.getMainLooper()).idle();

        YodaInitConfig config = Yoda.get().getConfig();
        assertNotNull(config);
        assertEquals(HostServerProvider.getPluginDataService().getApiHost(), config.getApiHost());

        Intent started = shadowOf(current.get()).getNextStartedActivity();
        assertEquals(KwaiYodaWebViewActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<KwaiYodaWebViewActivity> page =
                Robolectric.buildActivity(KwaiYodaWebViewActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf(findWebView(page.get().getWindow().getDecorView())).getLastLoadedUrl());
        PageViews.savePng(page.get().getWindow().getDecorView(), "web-h5");
        page.pause().stop().destroy();
        current.pause().stop().destroy();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
