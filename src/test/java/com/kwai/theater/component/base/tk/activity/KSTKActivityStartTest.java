package com.kwai.theater.component.base.tk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.CardEngine;
import com.kwai.theater.PageViews;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.core.offline.api.tk.TachikomaComponents;
import com.kwai.theater.framework.core.components.ComponentsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A TK page (the withdraw page the mine tab opens, here by its pageType 10 link) that the TK engine
 * does not render shows the error view with its retry and back buttons; the retry loads the page
 * again, and once the engine renders it the card shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KSTKActivityStartTest {
    private boolean mRenders;

    @Test
    public void failedTkPageRetriesFromItsErrorView() {
        TachikomaComponents engine = ComponentsManager.get(TachikomaComponents.class);
        CardEngine cards = new CardEngine(context -> mRenders ? new View(context) : null);
        ComponentsManager.register(TachikomaComponents.class, cards);
        ActivityController<FragmentActivity> caller = Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            assertTrue(HostServerProvider.getPluginPageService().openSchemePage(
                    "xifan://theater/home?schemeType=2&pageType=10&bundleId=CommercialXifanWithDrawalPage"));
            ActivityController<ProxyFragmentActivity.KSTKActivityProxy> page = Robolectric.buildActivity(
                    ProxyFragmentActivity.KSTKActivityProxy.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
            shadowOf(Looper.getMainLooper()).idle();
            View root = page.get().getWindow().getDecorView();
            assertEquals("CommercialXifanWithDrawalPage", cards.templateId);
            assertNotNull(PageViews.find(root, "网络不给力，请点击重试"));
            assertEquals(View.VISIBLE, root.findViewById(R.id.detail_home_title_bar_back).getVisibility());
            PageViews.savePng(root, "tk-page-error");

            mRenders = true;
            PageViews.tap(PageViews.find(root, "重试"));
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup container = root.findViewById(R.id.ksad_js_container);
            assertSame(cards.card, container.getChildAt(0));
            assertEquals(View.GONE, root.findViewById(R.id.tk_page_loading).getVisibility());
            page.pause().stop().destroy();
        } finally {
            ComponentsManager.register(TachikomaComponents.class, engine);
            caller.pause().stop().destroy();
        }
    }
}
