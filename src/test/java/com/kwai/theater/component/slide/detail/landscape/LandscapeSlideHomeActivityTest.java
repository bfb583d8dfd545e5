package com.kwai.theater.component.slide.detail.landscape;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.find;
import static com.kwai.theater.component.slide.detail.SlidePages.STEP;
import static com.kwai.theater.component.slide.detail.SlidePages.openEpisode;
import static com.kwai.theater.component.slide.detail.SlidePages.showsEpisode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.SlidePages;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * The landscape player as the episode page opens it: on an episode of a drama shot wide, the
 * full-screen entrance under the video opens the landscape shell, whose pager shows the same
 * drama's episode, loaded from the app server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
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
            View entrance = home.pager.getAdapter().getCurrentFragment().getView().findViewById(R.id.hor_screen_btn_container);
            await(STEP, entrance::isShown);
            entrance.performClick();

            Intent started = shadowOf(home.shell.get()).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(ProxyFragmentActivity.TubeLandscapeHomeActivityProxy.class.getName(),
                    started.getComponent().getClassName());
            ActivityController<ProxyFragmentActivity.TubeLandscapeHomeActivityProxy> landscape =
                    Robolectric.buildActivity(ProxyFragmentActivity.TubeLandscapeHomeActivityProxy.class, started).setup();
            try {
                SlidePlayViewPager landscapePager = find(landscape.get().getWindow().getDecorView(), SlidePlayViewPager.class);
                assertNotNull(landscapePager);
                await(STEP, () -> showsEpisode(landscapePager, 3));
                assertEquals(1002003L, DetailInfoHelper.getPhotoId(landscapePager.getCurrentData()));
            } finally {
                landscape.pause().stop().destroy();
            }
        }
    }
}
