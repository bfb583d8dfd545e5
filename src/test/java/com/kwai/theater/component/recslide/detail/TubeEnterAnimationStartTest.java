package com.kwai.theater.component.recslide.detail;

import static com.kwai.theater.PageViews.consent;
import static com.kwai.theater.PageViews.delegate;
import static com.kwai.theater.PageViews.find;
import static com.kwai.theater.PageViews.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.PageViews;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.rec.slide.R;
import com.kwai.theater.component.recslide.RecSlideHomeFragment;
import com.kwai.theater.component.slide.detail.SlidePages;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import appserver.AppServer;

/**
 * The swipe feed's first page from the start: 20 s after it shows, its enter bar plays the guide
 * animation that it loads from the CDN (the app server's placeholder art); 25 s after, the page
 * still stands, the animation loaded and played, and the bar asks to watch. Its own sandbox: the
 * consent is given here, and the animation shows once a day. Native graphics: only then are
 * Robolectric's windows visible, and an animation in a window that is not plays no frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"com.kwai.theater.api.loader", "com.kwai.theater.component.recslide.detail"})
public class TubeEnterAnimationStartTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void feedsFirstPageStandsWithTheEnterBarsAnimation25SecondsAfterItShows() throws Exception {
        ShadowChoreographer.setPaused(true);
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home");
        HomeActivity activity = controller.get();
        consent(activity);
        SlidePlayViewPager pager = find(delegate(activity.getSupportFragmentManager().getFragments(),
                RecSlideHomeFragment.class).getView(), SlidePlayViewPager.class);
        PageViews.await(SlidePages.STEP, () -> {
            View page = pager.getAdapter().getCurrentFragment() == null ? null : pager.getAdapter().getCurrentFragment().getView();
            return page != null && page.findViewById(R.id.rec_slide_enter_tube_name_left).isShown();
        });
        View page = pager.getAdapter().getCurrentFragment().getView();
        assertEquals("归途", DetailInfoHelper.getTubeInfo(pager.getCurrentData()).name);

        // The clock moves 25 s, with real time between steps for the animation's download.
        for (int step = 0; step < 250; step++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertFalse(activity.isFinishing());
        assertSame(page, pager.getAdapter().getCurrentFragment().getView());
        assertNotNull(((LottieAnimationView) page.findViewById(R.id.enter_episode_guide_anim)).getComposition());
        assertEquals("点击立即观看", ((TextView) page.findViewById(R.id.rec_slide_enter_tube_name_left)).getText().toString());
        PageViews.savePng(activity.getWindow().getDecorView(), "tube-enter-animation");
        controller.pause().stop().destroy();
    }
}
