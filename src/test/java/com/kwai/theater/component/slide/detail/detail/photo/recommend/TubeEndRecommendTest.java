package com.kwai.theater.component.slide.detail.detail.photo.recommend;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.find;
import static com.kwai.theater.component.slide.detail.SlidePages.STEP;
import static com.kwai.theater.component.slide.detail.SlidePages.episodePage;
import static com.kwai.theater.component.slide.detail.SlidePages.showsEpisode;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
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
 * The end-of-drama recommendations (config tubeEndRecommendStyle 1): the episode pager fetches them
 * from the app server as it first loads (TubeEndRecoHomePresenter), and once the last episode has
 * played past its half, its side panel lists the other dramas (PhotoTubeRecommendPresenter).
 * ConfigManagerSingle keeps the config it first reads, so this class runs in a sandbox of its own
 * (a second instrumented package), where the app first reads the config the server gives here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.kwai.theater.api.loader", "com.kwai.theater.component.slide.detail.detail.photo.recommend"})
public class TubeEndRecommendTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start().data().config.getJSONObject("appConfig").put("tubeEndRecommendStyle", 1);
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void lastEpisodePlayedPastHalfShowsTheOtherDramas() throws Exception {
        await(STEP, () -> SdkConfigManager.getIntConfig(ConfigList.tubeEndRecommendStyle) == 1);
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        // Drama 1001 has six episodes: open its last.
        ComponentsManager.get(SlideDetailComponent.class).openTubeSlidePage(caller.get(),
                SlideHomeParam.obtain().setTubeId("1001").setFirstShowEpisodeNum(6));
        ActivityController<ProxyFragmentActivity.TubeEpisodeHomeActivityProxy> page = Robolectric.buildActivity(
                ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        try {
            SlidePlayViewPager pager = find(page.get().getWindow().getDecorView(), SlidePlayViewPager.class);
            await(STEP, () -> showsEpisode(pager, 6));
            View side = episodePage(pager, 6).findViewById(R.id.slide_detail_tube_reco_side_container);
            RecyclerView list = side.findViewById(R.id.tube_reco_side_list);
            await(STEP, () -> side.isShown() && list.getChildCount() > 0);
            // The five other dramas of the data set, the first 1002.
            assertEquals(5, list.getAdapter().getItemCount());
            assertEquals("长夜", ((TextView) list.getChildAt(0).findViewById(R.id.tube_reco_side_item_name)).getText().toString());
        } finally {
            page.pause().stop().destroy();
            caller.pause().stop().destroy();
        }
    }
}
