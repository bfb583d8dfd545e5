package com.kwai.theater.component.slide.detail;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.core.components.ComponentsManager;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** What the slide job tests look for in a drama's pager. */
public final class SlidePages {
    /**
     * How far the tests move the main looper's clock between looks: a page's bullet comments
     * (DanmakuView) ask for frames for as long as they play, so the tests pause the Choreographer
     * (ShadowChoreographer.setPaused) and frames come only as the clock moves.
     */
    public static final Duration STEP = Duration.ofMillis(20);

    private SlidePages() {
    }

    /** An opened episode page: the caller, the shell it started and the shell's pager. */
    public static final class EpisodeHome implements AutoCloseable {
        public final ActivityController<Activity> caller;
        public final ActivityController<ProxyFragmentActivity.TubeEpisodeHomeActivityProxy> shell;
        public final SlidePlayViewPager pager;

        EpisodeHome(ActivityController<Activity> caller,
                ActivityController<ProxyFragmentActivity.TubeEpisodeHomeActivityProxy> shell) {
            this.caller = caller;
            this.shell = shell;
            this.pager = find(root(), SlidePlayViewPager.class);
        }

        public View root() {
            return shell.get().getWindow().getDecorView();
        }

        @Override
        public void close() {
            shell.pause().stop().destroy();
            caller.pause().stop().destroy();
        }
    }

    /**
     * Opens the drama's episode page as the detail component does (openTubeSlidePage from a plain
     * caller: the episode home's shell is started), with the Choreographer paused, and moves the
     * clock until the pager shows the episode; the page is closed again if it never does.
     */
    public static EpisodeHome openEpisode(String tubeId, int number) throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        ComponentsManager.get(SlideDetailComponent.class).openTubeSlidePage(caller.get(),
                SlideHomeParam.obtain().setTubeId(tubeId).setFirstShowEpisodeNum(number));
        Intent started = shadowOf(caller.get()).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class.getName(),
                started.getComponent().getClassName());
        EpisodeHome home = new EpisodeHome(caller,
                Robolectric.buildActivity(ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class, started).setup());
        try {
            await(STEP, () -> showsEpisode(home.pager, number));
        } catch (Throwable e) {
            home.close();
            throw e;
        }
        return home;
    }

    /**
     * Moves the clock a second, a step at a time, so that the page's later frames (its layout,
     * its loaded art) are drawn before a picture of it is saved.
     */
    public static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(STEP);
        }
    }

    /** The view of the pager's current page when it is the given episode's, else null. */
    public static View episodePage(SlidePlayViewPager pager, int number) {
        DetailInfo current = pager.getCurrentData();
        if (current == null || DetailInfoHelper.getPhotoInfoEpisodeNumber(current) != number) {
            return null;
        }
        KSFragment page = pager.getAdapter().getCurrentFragment();
        return page == null ? null : page.getView();
    }

    /** The pager's current page is the given episode and its video view shows. */
    public static boolean showsEpisode(SlidePlayViewPager pager, int number) {
        View page = episodePage(pager, number);
        View video = page == null ? null : page.findViewById(R.id.ksad_video_player);
        return video != null && video.isShown();
    }
}
