package com.kwai.theater.component.recfeed.novel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.kwai.theater.PageViews;
import com.kwai.theater.SchemeActivity;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.core.fragment.base.ProxyFragment;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;

import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The home's novel tab, shown when the app server's config has the novel module on
 * (disableNovel false): the home link of the novel page type selects it, and its first gender page
 * shows the books the server sends for that gender.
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
    public void novelTabShowsTheGendersBooksFromTheServer() throws Exception {
        PageViews.await(() -> !SdkConfigManager.getBooleanConfig(ConfigList.disableNovel));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xifan://theater/home?schemeType=2&pageType=7"));
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).create().get();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(scheme).getNextStartedActivity()).setup();
        HomeActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.getAppEnterTime() + 1000L));
        View confirm = activity.findViewById(com.kwai.theater.component.home.R.id.ksad_tube_privacy_confirm_view);
        if (confirm != null) {
            confirm.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        NovelRecoFragment novelTab = find(activity.getSupportFragmentManager().getFragments());
        assertNotNull(novelTab);
        assertNotNull(novelTab.getView());
        View male = novelTab.getTabFragmentDelegates().get(0).getKSFragment().getView();
        PageViews.await(() -> PageViews.find(male, "星河旧梦") != null);
        assertNotNull(PageViews.find(male, "南方小镇"));
        assertNull(PageViews.find(male, "白塔"));
        controller.pause().stop().destroy();
    }

    /** The novel tab's page among the shown plug-in fragments and their children. */
    private static NovelRecoFragment find(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment.isVisible() && fragment instanceof ProxyFragment
                    && ((ProxyFragment) fragment).getCurDelegate() instanceof NovelRecoFragment) {
                return (NovelRecoFragment) ((ProxyFragment) fragment).getCurDelegate();
            }
            NovelRecoFragment child = find(fragment.getChildFragmentManager().getFragments());
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
