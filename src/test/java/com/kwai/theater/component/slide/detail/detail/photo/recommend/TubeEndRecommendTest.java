package com.kwai.theater.component.slide.detail.detail.photo.recommend;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.component.slide.detail.SlidePages.STEP;
import static com.kwai.theater.component.slide.detail.SlidePages.episodePage;
import static com.kwai.theater.component.slide.detail.SlidePages.openEpisode;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.PageViews;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.SlidePages;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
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
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Drama 1001 has six episodes: open its last.
        try (SlidePages.EpisodeHome home = openEpisode("1001", 6)) {
            View side = episodePage(home.pager, 6).findViewById(R.id.slide_detail_tube_reco_side_container);
            RecyclerView list = side.findViewById(R.id.tube_reco_side_list);
            await(STEP, () -> side.isShown() && list.getChildCount() > 0);
            // The five other dramas of the data set, the first 1002.
            assertEquals(5, list.getAdapter().getItemCount());
            assertEquals("长夜", ((TextView) list.getChildAt(0).findViewById(R.id.tube_reco_side_item_name)).getText().toString());
            SlidePages.settle();
            PageViews.savePng(home.root(), "slide-tube-end-reco");
        }
    }
}
