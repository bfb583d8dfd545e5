package com.kwai.theater.component.slide.detail.detail.viewpager;

import static com.kwai.theater.component.slide.detail.SlidePages.openEpisode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.kwai.theater.CardEngine;
import com.kwai.theater.PageViews;
import com.kwai.theater.component.adLive.R;
import com.kwai.theater.component.adLive.ad.LiveAdFragment;
import com.kwai.theater.component.base.core.offline.api.tk.TachikomaComponents;
import com.kwai.theater.component.slide.detail.SlidePages;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import appserver.AppServer;

/**
 * A live ad in the slide pager: an ad whose material is a live (material type 2, as the feed-ad
 * answer's JSON gives it, parsed by the ad's own parsing) put into a drama's episode pager gets the
 * live-ad component's page (not the feed-ad page), whose card container, holding the ad's card, shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class LiveAdPageTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void liveAdItemGetsTheLiveAdPage() throws Exception {
        TachikomaComponents engine = ComponentsManager.get(TachikomaComponents.class);
        CardEngine cards = new CardEngine();
        ComponentsManager.register(TachikomaComponents.class, cards);
        try (SlidePages.EpisodeHome home = openEpisode("1003", 2)) {
            KwaiAdInfo adInfo = new KwaiAdInfo();
            adInfo.parseJson(new JSONObject("{\"adBaseInfo\":{\"productName\":\"广告主\",\"adDescription\":\"直播间\"},"
                    + "\"adMaterialInfo\":{\"materialType\":2},"
                    + "\"adLiveInfo\":{\"liveStreamIdEncStr\":\"live-1\",\"authorId\":42},"
                    + "\"adMatrixInfo\":{\"adDataV2\":{\"xifanCardInfo\":{\"templateId\":\"live-ad-card\"}}}}"));
            View page = FeedAdPageTest.showAd(home.pager, adInfo, LiveAdFragment.class);
            assertEquals("live-ad-card", cards.templateId);
            View container = page.findViewById(R.id.live_ad_container);
            assertTrue(container.isShown());
            PageViews.savePng(home.root(), "live-ad");
        } finally {
            ComponentsManager.register(TachikomaComponents.class, engine);
        }
    }
}
