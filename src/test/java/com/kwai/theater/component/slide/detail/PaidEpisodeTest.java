package com.kwai.theater.component.slide.detail;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.component.slide.detail.SlidePages.STEP;
import static com.kwai.theater.component.slide.detail.SlidePages.episodePage;
import static com.kwai.theater.component.slide.detail.SlidePages.openEpisode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.CardEngine;
import com.kwai.theater.component.base.core.offline.api.tk.TachikomaComponents;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.core.components.ComponentsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * The locked episode of a drama sold by episode (the app server's drama 1006, paid from episode 4
 * on): its page shows the TK engine's serial-pay card in its pay panel, and the speed and
 * clear-screen buttons hide while the episode has no play permission. A free episode of the same
 * drama asks for no card. The card's order ("gotoPay") ends unpaid: billing is not rebuilt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class PaidEpisodeTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void lockedEpisodeShowsThePayPanel() throws Exception {
        TachikomaComponents engine = ComponentsManager.get(TachikomaComponents.class);
        CardEngine cards = new CardEngine();
        ComponentsManager.register(TachikomaComponents.class, cards);
        try (SlidePages.EpisodeHome home = openEpisode("1006", 3)) {
            View titleBar = home.root().findViewById(R.id.title_bar_container);
            View speed = titleBar.findViewById(R.id.slide_detail_speed_icon_container);
            SlidePlayViewPager pager = home.pager;
            assertNull(cards.templateId);
            assertEquals(View.VISIBLE, speed.getVisibility());

            pager.playNext(false);
            await(STEP, () -> episodePage(pager, 4) != null && cards.card != null);
            assertEquals("CommercialXifanTubeSerialPay", cards.templateId);
            ViewGroup panel = episodePage(pager, 4).findViewById(R.id.tube_pay_panel_container);
            await(STEP, () -> panel.getVisibility() == View.VISIBLE);
            assertSame(panel, cards.card.getParent());
            assertFalse(episodePage(pager, 4).findViewById(R.id.ksad_play_error_container).isShown());
            assertEquals(View.INVISIBLE, speed.getVisibility());
            assertEquals(View.INVISIBLE, titleBar.findViewById(R.id.new_clear_screen_btn_container).getVisibility());

            // The card's order goes to the pay component; billing answers unpaid, and the card hears it failed.
            List<String> paid = new ArrayList<>();
            cards.call("gotoPay", "{\"payUrl\":\"pay\",\"orderNo\":\"order-1\"}", paid);
            assertEquals(0, new JSONObject(paid.get(0)).getInt("result"));
        } finally {
            ComponentsManager.register(TachikomaComponents.class, engine);
        }
    }
}
