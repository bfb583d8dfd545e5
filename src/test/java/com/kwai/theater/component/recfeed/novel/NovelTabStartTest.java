package com.kwai.theater.component.recfeed.novel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The home's novel tab, shown when the app server's config has the novel module on
 * (disableNovel false): the home link of the novel page type selects it, and its first gender page
 * shows the books the server sends for that gender and, beside them, the ranking block's boards.
 * <p>
 * The home reads that switch once a process (ConfigManagerSingle), so this test runs in a sandbox of
 * its own (its instrumented packages differ from the other start tests'), started after the config
 * answer came, and gives the privacy consent there itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.kwai.theater.api.loader", "com.kwai.theater.framework.config.config"})
public class NovelTabStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        appserver.AppServer.start().data().config.getJSONObject("appConfig").put("disableNovel", false);
    }

    @Test
    public void novelTabShowsTheGendersBooksAndBoardsFromTheServer() throws Exception {
        PageViews.await(() -> !SdkConfigManager.getBooleanConfig(ConfigList.disableNovel));
        ActivityController<HomeActivity> controller = PageViews.startHome("xifan://theater/home?schemeType=2&pageType=7");
        HomeActivity activity = controller.get();
        PageViews.consent(activity);

        NovelRecoFragment novelTab = PageViews.delegate(activity.getSupportFragmentManager().getFragments(), NovelRecoFragment.class);
        assertNotNull(novelTab);
        assertNotNull(novelTab.getView());
        View male = novelTab.getTabFragmentDelegates().get(0).getKSFragment().getView();
        PageViews.await(() -> PageViews.find(male, "星河旧梦") != null);
        assertNotNull(PageViews.find(male, "南方小镇"));
        assertNull(PageViews.find(male, "白塔"));
        // The ranking block is the row after today's read.
        PageViews.find(male, RecyclerView.class).scrollToPosition(1);
        PageViews.await(() -> PageViews.find(male, "热读榜") != null);
        assertNotNull(PageViews.find(male, "新书榜"));
        controller.pause().stop().destroy();
    }
}
