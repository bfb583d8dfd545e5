package com.kwai.theater.component.base.scheme;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.consent;
import static com.kwai.theater.PageViews.delegate;
import static com.kwai.theater.PageViews.find;
import static com.kwai.theater.PageViews.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.kuaishou.krn.page.KrnActivity;
import com.kwai.theater.CardEngine;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.core.offline.api.tk.TachikomaComponents;
import com.kwai.theater.component.base.detail.VideoCacheManager;
import com.kwai.theater.component.base.tk.activity.KSTKActivity;
import com.kwai.theater.component.home.R;
import com.kwai.theater.component.home.tab.HomeTabFragment;
import com.kwai.theater.component.mine.preference.PreferenceActivity;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.mine.profile.ProfileEditingActivity;
import com.kwai.theater.component.mine.settings.MineSettingsActivity;
import com.kwai.theater.component.search.SearchActivity;
import com.kwai.theater.component.slide.detail.SlideDetailHomeActivity;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.service.SDKProxy;

import appserver.AppServer;
import appserver.AppServerData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Deep links by landing page type (DeepLinkLandingPageType), on the program's own start. A link
 * that the KRN and TK bridges hand to the plug-in's page service (SchemeUtils.doAction) starts its
 * page's shell, mapped to the page (9: the host's KRN page); a home link through the scheme
 * activity makes the home's tabs open the episode page or select the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (the scheme package instrumented too), as it gives the privacy consent.
@Config(instrumentedPackages = {"com.kwai.theater.api.loader", "com.kwai.theater.component.base.scheme"})
public class SchemeLinksStartTest {
    private static final String LINK = "xifan://theater/home?schemeType=2&pageType=";

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void pageServiceLinksStartTheirPages() {
        Object[][] links = {
                {"3&tubeId=1001&episodeNum=2", ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class, SlideDetailHomeActivity.class},
                {"12", ProxyFragmentActivity.FragmentActivity7.class, PreferenceActivity.class},
                {"15", ProxyFragmentActivity.SettingsActivityProxy.class, MineSettingsActivity.class},
                {"16", ProxyFragmentActivity.FragmentActivity2.class, ProfileEditingActivity.class},
                {"19&keyWords=cat", ProxyFragmentActivity.SearchActivityProxy.class, SearchActivity.class},
                {"9&bundleId=TubeRank&componentName=TubeRank", KrnActivity.class, null},
                // The mine tab's sub-pages go through the home shell (see the home links below).
                {"17", HomeActivity.class, LINK + "17"},
        };
        ActivityController<FragmentActivity> caller = Robolectric.buildActivity(FragmentActivity.class).setup();
        for (Object[] link : links) {
            assertTrue((String) link[0], HostServerProvider.getPluginPageService().openSchemePage(LINK + link[0]));
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(caller.get()).getNextStartedActivity();
            assertNotNull((String) link[0], started);
            assertEquals((String) link[0], ((Class<?>) link[1]).getName(), started.getComponent().getClassName());
            if (link[2] instanceof Class) {
                assertEquals((String) link[0], link[2], SDKProxy.getProxyRealClass((Class<?>) link[1]));
            } else if (link[2] != null) {
                assertEquals(link[2], started.getDataString());
            }
        }
        caller.pause().stop().destroy();
    }

    @Test
    public void tkPageLinkShowsItsTemplate() {
        TachikomaComponents engine = ComponentsManager.get(TachikomaComponents.class);
        CardEngine cards = new CardEngine();
        ComponentsManager.register(TachikomaComponents.class, cards);
        ActivityController<FragmentActivity> caller = Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            assertTrue(HostServerProvider.getPluginPageService().openSchemePage(LINK + "10&bundleId=CommercialXifanEarningsPage"));
            Intent started = shadowOf(caller.get()).getNextStartedActivity();
            ActivityController<ProxyFragmentActivity.KSTKActivityProxy> page = Robolectric.buildActivity(
                    ProxyFragmentActivity.KSTKActivityProxy.class, started).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("CommercialXifanEarningsPage", cards.templateId);
            View root = page.get().getWindow().getDecorView();
            ViewGroup container = root.findViewById(com.kwai.theater.component.base.R.id.ksad_js_container);
            assertSame(cards.card, container.getChildAt(0));
            assertEquals(View.GONE, root.findViewById(com.kwai.theater.component.base.R.id.tk_page_loading).getVisibility());
            page.pause().stop().destroy();
        } finally {
            ComponentsManager.register(TachikomaComponents.class, engine);
            caller.pause().stop().destroy();
        }
    }

    @Test
    public void homesFirstTabPreloadsTheShownDramasNextEpisode() throws Exception {
        ActivityController<HomeActivity> home = startHome(LINK + "1");
        consent(home.get());
        AppServerData.Drama[] shown = new AppServerData.Drama[1];
        await(() -> {
            for (AppServerData.Drama drama : AppServer.start().data().dramas) {
                if (VideoCacheManager.getInstance().getPreloadData(String.valueOf(drama.id)) != null) {
                    shown[0] = drama;
                }
            }
            return shown[0] != null;
        });
        VideoCacheManager.PreloadTubeData preload = VideoCacheManager.getInstance().getPreloadData(String.valueOf(shown[0].id));
        assertEquals(1, CtPhotoInfoHelper.getTubeEpisodeNum(DetailInfoHelper.getPhotoInfo(preload.mLastWatchDetailInfo)));
        assertEquals(2, CtPhotoInfoHelper.getTubeEpisodeNum(DetailInfoHelper.getPhotoInfo(preload.mNextWatchDetailInfo)));
        home.pause().stop().destroy();
    }

    @Test
    public void searchResultLinkSearchesOnTheOpenSearchPage() throws Exception {
        ActivityController<FragmentActivity> caller = Robolectric.buildActivity(FragmentActivity.class).setup();
        HostServerProvider.getPluginPageService().openSchemePage(LINK + "19");
        ActivityController<ProxyFragmentActivity.SearchActivityProxy> search = Robolectric.buildActivity(
                ProxyFragmentActivity.SearchActivityProxy.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(search.get().getWindow().getDecorView(), "雾城"));
        assertTrue(HostServerProvider.getPluginPageService().openSchemePage(LINK + "20&keyWords=%E5%9F%8E"));
        await(() -> find(search.get().getWindow().getDecorView(), "雾城") != null);
        search.pause().stop().destroy();
        caller.pause().stop().destroy();
    }

    @Test
    public void homeLinksOpenTheEpisodePageOrSelectTheMineTab() {
        ActivityController<HomeActivity> episode = startHome(LINK + "3&tubeId=1001&episodeNum=2");
        consent(episode.get());
        Intent started = shadowOf(episode.get()).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class.getName(), started.getComponent().getClassName());
        SlideHomeParam param = (SlideHomeParam) started.getSerializableExtra("KEY_SLIDE_PARAM");
        assertEquals("1001", param.mTubeId);
        assertEquals(2, param.mFirstShowEpisodeNum);
        episode.pause().stop().destroy();

        ActivityController<HomeActivity> history = startHome(LINK + "17");
        consent(history.get());
        HomeTabFragment tabs = delegate(history.get().getSupportFragmentManager().getFragments(), HomeTabFragment.class);
        ViewPager pager = tabs.getView().findViewById(R.id.ksad_view_pager);
        // The mine tab is the last; without a link the first is shown.
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
        history.pause().stop().destroy();
    }
}
