package com.kwai.theater.component.slide.detail.detail.viewpager;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.component.slide.detail.SlidePages.STEP;
import static com.kwai.theater.component.slide.detail.SlidePages.openEpisode;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.kwai.theater.PageViews;
import com.kwai.theater.component.base.widget.AdDownloadProgressView;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.feedAd.kwai.DetailFeedAdFragment;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.SlidePages;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.model.AdResultData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import appserver.AppServer;

/**
 * A feed ad in the slide pager: with the program started (KSApplication, whose start runs the
 * feed-ad registration among the others), a feed ad item put into a drama's episode pager (as the
 * feed-ad loaders insert theirs) gets the feed-ad component's page (not an episode page), whose
 * small action bar, holding its download button, shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class FeedAdPageTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void feedAdItemGetsTheFeedAdPage() throws Exception {
        try (SlidePages.EpisodeHome home = openEpisode("1003", 2)) {
            View page = showFeedAd(home.pager);
            View smallBar = page.findViewById(R.id.slide_detail_ad_small_bar);
            assertTrue(smallBar.isShown());
            assertTrue(smallBar.findViewById(R.id.ad_btn) instanceof AdDownloadProgressView);
            PageViews.savePng(home.root(), "feed-ad");
        }
    }

    /** Puts an ad (with the episode's video) after the episode shown, as the loaders insert theirs, and waits for its page. */
    public static View showFeedAd(SlidePlayViewPager pager) throws Exception {
        KwaiAdInfo adInfo = new KwaiAdInfo();
        adInfo.adBaseInfo.productName = "广告主";
        adInfo.adBaseInfo.adDescription = "广告的描述";
        adInfo.adBaseInfo.adActionDescription = "立即下载";
        DetailInfo episode = pager.getCurrentData();
        KwaiAdInfo.AdVideoInfo2 video = new KwaiAdInfo.AdVideoInfo2();
        video.videoUrls = List.of(new KwaiAdInfo.AdUrlInfo());
        video.videoUrls.get(0).url = DetailInfoHelper.getVideoUrl(episode);
        adInfo.adMaterialInfo.adVideoInfoList = List.of(video);
        return showAd(pager, adInfo, DetailFeedAdFragment.class);
    }

    /** Puts the ad after the episode shown, as the loaders insert theirs, and waits for its page of the given class. */
    public static View showAd(SlidePlayViewPager pager, KwaiAdInfo adInfo, Class<?> pageClass) throws Exception {
        DetailInfo episode = pager.getCurrentData();
        DetailInfo ad = DetailInfo.createCtAdTemplate(adResult(adInfo));
        ad.mSlideLocalScene = episode.mSlideLocalScene;
        SlidePlayPagerAdapter adapter = pager.getAdapter();
        adapter.insert(adapter.getData().indexOf(episode) + 1, ad, true);
        await(STEP, () -> pageClass.isInstance(adapter.getCurrentFragment())
                && adapter.getCurrentFragment().getView() != null);
        SlidePages.settle();
        return adapter.getCurrentFragment().getView();
    }

    private static AdResultData adResult(KwaiAdInfo adInfo) {
        AdResultData data = new AdResultData();
        data.adType = 2;
        data.mKwaiAdInfo = adInfo;
        return data;
    }
}
