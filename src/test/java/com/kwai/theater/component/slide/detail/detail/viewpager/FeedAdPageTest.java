package com.kwai.theater.component.slide.detail.detail.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.core.fragment.KSFragmentManager;
import com.kwai.theater.component.base.widget.AdDownloadProgressView;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.feedAd.actionbar.normal.AdSmallActionBar;
import com.kwai.theater.component.feedAd.kwai.DetailFeedAdFragment;
import com.kwai.theater.component.model.response.model.DetailInfo;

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
 * A feed ad in the slide pager: with the program started (KSApplication, whose start runs the
 * feed-ad registration among the others), the pager gives a feed ad item the feed-ad component's
 * page (not an episode page), whose small action bar holds its download button.
 */
@RunWith(RobolectricTestRunner.class)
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
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            FragmentActivity activity = controller.get();
            SlidePlayPagerAdapter adapter = new SlidePlaySmoothUpdatePagerAdapter(
                    new KSFragmentManager(activity.getSupportFragmentManager()), false);
            DetailInfo ad = new DetailInfo();
            ad.contentType = 3;

            KSFragment page = adapter.createFragment(ad);
            assertTrue(page instanceof DetailFeedAdFragment);
            assertEquals(R.layout.play_detail_feedad_layout, ((DetailFeedAdFragment) page).getLayoutResId());

            AdSmallActionBar smallBar = new AdSmallActionBar(activity);
            assertTrue(smallBar.findViewById(R.id.ad_btn) instanceof AdDownloadProgressView);
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
