package com.kwai.theater.component.slide.detail.detail.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.core.fragment.KSFragmentManager;
import com.kwai.theater.component.base.widget.AdDownloadProgressView;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.feedAd.actionbar.normal.AdSmallActionBar;
import com.kwai.theater.component.feedAd.kwai.DetailFeedAdFragment;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeatureadFeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A feed ad in the slide pager: once the feed-ad registration has run, the pager gives a feed ad
 * item the feed-ad component's page (not an episode page), whose small action bar holds its
 * download button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedAdPageTest {

    @Test
    public void feedAdItemGetsTheFeedAdPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentsInit_BusinessFeatureadFeed.init(app);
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
