package com.kwai.theater.component.slide.detail;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.core.webview.zalnedex.helper.TkLoadStatusHelper;
import com.kwai.theater.component.base.core.webview.zalnedex.listener.TkLoadListenerAdapter;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import appserver.AppServer;

/**
 * The locked episode of a drama sold by episode (the app server's drama 1006, paid from episode 4
 * on): its page asks the TK engine for the serial-pay panel, which the engine's stand-in does not
 * render, so the panel stays hidden, and the speed and clear-screen buttons hide while the episode
 * has no play permission. A free episode of the same drama asks for no panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class PaidEpisodeTest {
    private static final Duration STEP = Duration.ofMillis(20);

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void lockedEpisodeAsksForThePayPanel() throws Exception {
        // An animation of the episode pages loops without end: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        TkLoadListenerAdapter listener = new TkLoadListenerAdapter() {
            @Override
            public void onTkLoadFailed(String templateId, String tkReaderScene) {
                asked.add(templateId + " " + tkReaderScene);
            }
        };
        TkLoadStatusHelper.getInstance().register(listener);
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        ComponentsManager.get(SlideDetailComponent.class).openTubeSlidePage(caller.get(),
                SlideHomeParam.obtain().setTubeId("1006").setFirstShowEpisodeNum(3));
        ActivityController<ProxyFragmentActivity.TubeEpisodeHomeActivityProxy> page = Robolectric.buildActivity(
                ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        try {
            View root = page.get().getWindow().getDecorView();
            View titleBar = root.findViewById(R.id.title_bar_container);
            View speed = titleBar.findViewById(R.id.slide_detail_speed_icon_container);
            SlidePlayViewPager pager = find(root, SlidePlayViewPager.class);
            await(STEP, () -> episodeShown(pager) == 3);
            assertTrue(asked.isEmpty());
            assertEquals(View.VISIBLE, speed.getVisibility());

            pager.playNext(false);
            await(STEP, () -> episodeShown(pager) == 4 && !asked.isEmpty());
            assertEquals(Collections.singletonList("CommercialXifanTubeSerialPay tk_tube_serial_pay"), asked);
            View episode = pager.getAdapter().getCurrentFragment().getView();
            assertEquals(View.GONE, episode.findViewById(R.id.tube_pay_panel_container).getVisibility());
            assertFalse(episode.findViewById(R.id.ksad_play_error_container).isShown());
            assertEquals(View.INVISIBLE, speed.getVisibility());
            assertEquals(View.INVISIBLE, titleBar.findViewById(R.id.new_clear_screen_btn_container).getVisibility());
        } finally {
            TkLoadStatusHelper.getInstance().unRegister(listener);
            page.pause().stop().destroy();
            caller.pause().stop().destroy();
        }
    }

    /** The episode number of the pager's current page once its view is there, else 0. */
    private static int episodeShown(SlidePlayViewPager pager) {
        if (pager.getCurrentData() == null || pager.getAdapter().getCurrentFragment() == null
                || pager.getAdapter().getCurrentFragment().getView() == null) {
            return 0;
        }
        return DetailInfoHelper.getPhotoInfoEpisodeNumber(pager.getCurrentData());
    }
}
