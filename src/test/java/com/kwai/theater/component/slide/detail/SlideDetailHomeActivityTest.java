package com.kwai.theater.component.slide.detail;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.find;
import static com.kwai.theater.component.slide.detail.SlidePages.STEP;
import static com.kwai.theater.component.slide.detail.SlidePages.showsEpisode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.core.components.ComponentsManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import appserver.AppServer;

/**
 * The episode player as the detail component opens it (SlideDetailComponent.openTubeSlidePage, on
 * the program's own start): the proxy shell shows the drama's episode pager, loaded from the app
 * server, on the episode asked for, its page showing the video view; an episode played to its end
 * moves the pager on to the next (PhotoPlayNextPresenter).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class SlideDetailHomeActivityTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void episodePageShowsTheDramasEpisode() throws Exception {
        ShadowChoreographer.setPaused(true);
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        ComponentsManager.get(SlideDetailComponent.class).openTubeSlidePage(caller.get(),
                SlideHomeParam.obtain().setTubeId("1003").setFirstShowEpisodeNum(2));
        Intent started = shadowOf(caller.get()).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class.getName(),
                started.getComponent().getClassName());
        ActivityController<ProxyFragmentActivity.TubeEpisodeHomeActivityProxy> page =
                Robolectric.buildActivity(ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class, started).setup();
        try {
            View root = page.get().getWindow().getDecorView();
            SlidePlayViewPager pager = find(root, SlidePlayViewPager.class);
            assertNotNull(pager);
            await(STEP, () -> showsEpisode(pager, 2));
            assertEquals(1003002L, DetailInfoHelper.getPhotoId(pager.getCurrentData()));
        } finally {
            page.pause().stop().destroy();
            caller.pause().stop().destroy();
        }
    }

    @Test
    public void anEpisodePlayedToItsEndMovesOnToTheNext() throws Exception {
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        ComponentsManager.get(SlideDetailComponent.class).openTubeSlidePage(caller.get(),
                SlideHomeParam.obtain().setTubeId("1003").setFirstShowEpisodeNum(2));
        ActivityController<ProxyFragmentActivity.TubeEpisodeHomeActivityProxy> page = Robolectric.buildActivity(
                ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        try {
            SlidePlayViewPager pager = find(page.get().getWindow().getDecorView(), SlidePlayViewPager.class);
            await(STEP, () -> showsEpisode(pager, 2));
            await(STEP, () -> showsEpisode(pager, 3));
        } finally {
            page.pause().stop().destroy();
            caller.pause().stop().destroy();
        }
    }
}
