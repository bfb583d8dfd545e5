package com.kwai.theater.component.slide.detail.detail.photo.guide;

import static com.kwai.theater.PageViews.consent;
import static com.kwai.theater.PageViews.delegate;
import static com.kwai.theater.PageViews.find;
import static com.kwai.theater.PageViews.startHome;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.recslide.RecSlideHomeFragment;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.core.utils.KvUtils;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import appserver.AppServer;

/**
 * The swipe feed's first episode, played past ten seconds, shows the slide-left guide once (the
 * guide switch's default holds its bit). Its own sandbox: the guide's "shown" flag is kept per
 * sandbox, and the consent is given here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.kwai.theater.api.loader", "com.kwai.theater.component.slide.detail.detail.photo.guide"})
public class SlideLeftGuideStartTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void feedsFirstEpisodeShowsTheSlideLeftGuideAfterTenSecondsOfPlay() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowChoreographer.setPaused(true);
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home");
        HomeActivity activity = controller.get();
        consent(activity);
        SlidePlayViewPager pager = find(delegate(activity.getSupportFragmentManager().getFragments(),
                RecSlideHomeFragment.class).getView(), SlidePlayViewPager.class);

        PageViews.await(Duration.ofMillis(100), () -> {
            KSFragment page = pager.getAdapter().getCurrentFragment();
            View guide = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.ksad_guider_left_anim);
            return guide != null && guide.isShown();
        });
        assertFalse(KvUtils.isShowSlideLeftGuider(activity));

        controller.pause().stop().destroy();
    }
}
