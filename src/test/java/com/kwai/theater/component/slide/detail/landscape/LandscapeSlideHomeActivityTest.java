package com.kwai.theater.component.slide.detail.landscape;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.find;
import static com.kwai.theater.component.slide.detail.SlidePages.STEP;
import static com.kwai.theater.component.slide.detail.SlidePages.openEpisode;
import static com.kwai.theater.component.slide.detail.SlidePages.showsEpisode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.SlidePages;
import com.kwai.theater.component.slide.detail.detail.viewpager.FeedAdPageTest;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import appserver.AppServer;

/**
 * The landscape player as the episode page opens it: on an episode of a drama shot wide, the
 * full-screen entrance under the video opens the landscape shell, whose pager shows the same
 * drama's episode, loaded from the app server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.kwai.theater.api.loader", qualifiers = "land")
public class LandscapeSlideHomeActivityTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void landscapeEntranceShowsTheSameEpisode() throws Exception {
        try (SlidePages.EpisodeHome home = openEpisode("1002", 3)) {
            ActivityController<ProxyFragmentActivity.TubeLandscapeHomeActivityProxy> landscape = openLandscape(home);
            try {
                SlidePlayViewPager landscapePager = find(landscape.get().getWindow().getDecorView(), SlidePlayViewPager.class);
                assertNotNull(landscapePager);
                await(STEP, () -> showsEpisode(landscapePager, 3));
                assertEquals(1002003L, DetailInfoHelper.getPhotoId(landscapePager.getCurrentData()));
                SlidePages.settle();
                PageViews.savePng(landscape.get().getWindow().getDecorView(), "slide-landscape");
            } finally {
                landscape.pause().stop().destroy();
            }
        }
    }

    /** A feed ad in the landscape pager gets the feed-ad page with its landscape card. */
    @Test
    public void landscapeFeedAdShowsItsCard() throws Exception {
        try (SlidePages.EpisodeHome home = openEpisode("1002", 3)) {
            ActivityController<ProxyFragmentActivity.TubeLandscapeHomeActivityProxy> landscape = openLandscape(home);
            try {
                SlidePlayViewPager landscapePager = find(landscape.get().getWindow().getDecorView(), SlidePlayViewPager.class);
                await(STEP, () -> showsEpisode(landscapePager, 3));
                View page = FeedAdPageTest.showFeedAd(landscapePager);
                assertTrue(page.findViewById(R.id.slide_detail_hor_ad_default_card).isShown());
                PageViews.savePng(landscape.get().getWindow().getDecorView(), "feed-ad-landscape");
            } finally {
                landscape.pause().stop().destroy();
            }
        }
    }

    /** The landscape episode's selection button opens the side panel's episode grid under its title row. */
    @Test
    public void landscapeSelectionPanelShowsItsTitle() throws Exception {
        try (SlidePages.EpisodeHome home = openEpisode("1002", 3)) {
            ActivityController<ProxyFragmentActivity.TubeLandscapeHomeActivityProxy> landscape = openLandscape(home);
            try {
                SlidePlayViewPager landscapePager = find(landscape.get().getWindow().getDecorView(), SlidePlayViewPager.class);
                await(STEP, () -> showsEpisode(landscapePager, 3));
                View button = landscapePager.getAdapter().getCurrentFragment().getView().findViewById(R.id.open_selection_button);
                await(STEP, button::isShown);
                PageViews.tap(button);
                View decor = landscape.get().getWindow().getDecorView();
                String title = "选集(" + DetailInfoHelper.getTubeInfo(landscapePager.getCurrentData()).totalEpisodeCount + ")";
                await(STEP, () -> find(decor, title) != null);
                assertTrue(find(decor, title).isShown());
                SlidePages.settle();
                PageViews.savePng(decor, "slide-landscape-panel");
            } finally {
                landscape.pause().stop().destroy();
            }
        }
    }

    /** The landscape episode's settings button opens the side setting panel, whose report item opens the side report panel. */
    @Test
    public void landscapeSettingsReportItemOpensTheReportPanel() throws Exception {
        try (SlidePages.EpisodeHome home = openEpisode("1002", 3)) {
            ActivityController<ProxyFragmentActivity.TubeLandscapeHomeActivityProxy> landscape = openLandscape(home);
            try {
                SlidePlayViewPager landscapePager = find(landscape.get().getWindow().getDecorView(), SlidePlayViewPager.class);
                await(STEP, () -> showsEpisode(landscapePager, 3));
                View decor = landscape.get().getWindow().getDecorView();
                PageViews.tap(landscapePager.getAdapter().getCurrentFragment().getView().findViewById(R.id.hor_more_btn));
                await(STEP, () -> decor.findViewById(R.id.setting_container) != null);
                SlidePages.settle();
                PageViews.savePng(decor, "slide-landscape-setting-panel");
                PageViews.tap(decor.findViewById(R.id.setting_container).findViewById(R.id.report_item));
                await(STEP, () -> decor.findViewById(R.id.ksad_more_report_commit_btn) != null);
                SlidePages.settle();
                PageViews.savePng(decor, "slide-landscape-report-panel");
            } finally {
                landscape.pause().stop().destroy();
            }
        }
    }

    /** The landscape episode's speed button and bullet-settings icon open their side sheets. */
    @Test
    public void landscapeSpeedAndBulletSettingsOpenTheirSideSheets() throws Exception {
        try (SlidePages.EpisodeHome home = openEpisode("1002", 3)) {
            ActivityController<ProxyFragmentActivity.TubeLandscapeHomeActivityProxy> landscape = openLandscape(home);
            try {
                SlidePlayViewPager landscapePager = find(landscape.get().getWindow().getDecorView(), SlidePlayViewPager.class);
                await(STEP, () -> showsEpisode(landscapePager, 3));
                View decor = landscape.get().getWindow().getDecorView();
                View page = landscapePager.getAdapter().getCurrentFragment().getView();
                PageViews.tap(page.findViewById(R.id.hor_speed_btn));
                await(STEP, () -> decor.findViewById(R.id.hor_speed_2_0X) != null);
                SlidePages.settle();
                PageViews.savePng(decor, "slide-landscape-speed");
                PageViews.tap(decor.findViewById(R.id.hor_speed_2_0X));
                await(STEP, () -> decor.findViewById(R.id.hor_speed_2_0X) == null);

                PageViews.tap(page.findViewById(R.id.hor_danmaku_setting));
                await(STEP, () -> decor.findViewById(R.id.danmaku_settings_title) != null);
                SlidePages.settle();
                PageViews.savePng(decor, "slide-landscape-danmaku-settings");
            } finally {
                landscape.pause().stop().destroy();
            }
        }
    }

    private static ActivityController<ProxyFragmentActivity.TubeLandscapeHomeActivityProxy> openLandscape(SlidePages.EpisodeHome home)
            throws InterruptedException {
        View entrance = home.pager.getAdapter().getCurrentFragment().getView().findViewById(R.id.hor_screen_btn_container);
        await(STEP, entrance::isShown);
        entrance.performClick();

        Intent started = shadowOf(home.shell.get()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ProxyFragmentActivity.TubeLandscapeHomeActivityProxy.class.getName(),
                started.getComponent().getClassName());
        return Robolectric.buildActivity(ProxyFragmentActivity.TubeLandscapeHomeActivityProxy.class, started).setup();
    }
}
