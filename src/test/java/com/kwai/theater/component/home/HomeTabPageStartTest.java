package com.kwai.theater.component.home;

import static com.kwai.theater.PageViews.delegate;
import static com.kwai.theater.PageViews.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.kuaishou.krn.context.KrnContext;
import com.kwai.android.dispatcher.KwaiPush;
import com.kuaishou.krn.page.KrnReactContainerView;
import com.kwai.theater.PageViews;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.component.push.PushServiceManager;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.core.fragment.base.ProxyFragment;
import com.kwai.theater.api.host.security.IHostSecurityService;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.home.login.BaseLoginGuidePendantView;
import com.kwai.theater.component.home.tab.HomeTabFragment;
import com.kwai.theater.component.mine.MineFragment;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.recfeed.tube.FindDramaFragment;
import com.kwai.theater.component.recslide.RecHotTabFragment;
import com.kwai.theater.component.recslide.RecSlideHomeFragment;
import com.kwai.theater.component.recslide.cache.RecSlideColdCache;
import com.kwai.theater.component.splash.SplashFragment;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.service.ServiceProvider;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen from the program's start: the scheme link opens the home shell, whose home
 * fragment shows the splash logo, then the privacy consent; once it is confirmed, the tabs page
 * with its bottom tabs and the first tab's page (the swipe feed with the server's dramas), and
 * the find-drama page with its KRN page; a link with a pageType selects its tab (the mine tab, with
 * the login pendant); the welfare tab shows the server's tip; the swipe feed shows the server's
 * shortcut tabs.
 * <p>
 * The consent, once given, stays given for the JVM (AppEnv keeps it in static state): the consent
 * test runs first (the methods run in name order) and is the only start test that confirms it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeTabPageStartTest {

    @BeforeClass
    public static void beforeApplication() {
        appserver.AppServer.start();
    }

    @Test
    public void consentOnTheFirstStartLeadsToTheTabsAndTheFirstTabPage() throws Exception {
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home");
        HomeActivity activity = controller.get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(activity).contains(SplashFragment.class));
        // The start set the host's push up; its core init waits for the consent.
        assertNotNull(PushServiceManager.getInstance().getContext());
        assertFalse(KwaiPush.isCoreInitialized());

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.getAppEnterTime() + 1000L));
        View confirm = activity.getWindow().getDecorView().findViewById(R.id.ksad_tube_privacy_confirm_view);
        assertNotNull(confirm);
        PageViews.tap(confirm);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PageViews.await(KwaiPush::isCoreInitialized);
        // The consent's deferred work runs too (PrivacyManager's listeners): the security
        // component tells the host's security service.
        Object security = ServiceProvider.get(IHostSecurityService.class);
        Field agreed = security.getClass().getDeclaredField("mPrivacyAgreed");
        agreed.setAccessible(true);
        PageViews.await(() -> {
            try {
                return agreed.getBoolean(security);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });

        View decor = activity.getWindow().getDecorView();
        assertNull(decor.findViewById(R.id.ksad_tube_privacy_confirm_view));
        List<Class<?>> pages = shown(activity);
        assertTrue(pages.contains(HomeTabFragment.class));
        assertTrue(pages.contains(RecHotTabFragment.class));
        // The home's own strip (the novel tab's page holds a strip of that id too).
        PagerSlidingTabStrip bottomTabs = delegate(activity.getSupportFragmentManager().getFragments(), HomeTabFragment.class).mTabStrip;
        List<CharSequence> tabTexts = new ArrayList<>();
        texts(bottomTabs, tabTexts);
        assertTrue(tabTexts.toString(), tabTexts.stream().anyMatch(text -> text.toString().trim().equals("首页")));
        assertTrue(tabTexts.toString(), tabTexts.stream().anyMatch(text -> text.toString().trim().equals("我的")));
        // The welfare tab's label is its text art, an image spanned over one space.
        assertTrue(tabTexts.toString(), tabTexts.stream().anyMatch(text -> text instanceof Spanned
                && ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length > 0));
        assertEquals(View.VISIBLE, decor.findViewById(R.id.searchbar_container).getVisibility());
        assertNotNull(decor.findViewById(R.id.tab_strip_with_drama));
        assertNotNull(decor.findViewById(R.id.view_pager));
        // The first tab's page shown, the swipe feed, holds the server's first drama (drawFeed).
        List<CharSequence> feedTexts = new ArrayList<>();
        texts(delegate(activity.getSupportFragmentManager().getFragments(), RecSlideHomeFragment.class).getView(), feedTexts);
        assertTrue(feedTexts.toString(), feedTexts.stream().anyMatch(text -> text.toString().equals("归途")));
        // The feed's own search button opens the search page.
        View search = delegate(activity.getSupportFragmentManager().getFragments(), RecSlideHomeFragment.class).getView()
                .findViewById(com.kwai.theater.component.slide.detail.R.id.slide_home_search_btn);
        assertTrue(search.isShown());
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // The activities started before.
        }
        PageViews.tap(search);
        assertEquals(ProxyFragmentActivity.SearchActivityProxy.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The feed's first page is kept for the next cold start (the cache's own read).
        PageViews.await(() -> RecSlideColdCache.readSync() != null);
        assertEquals("归途", DetailInfoHelper.getTubeInfo(RecSlideColdCache.readSync().detailInfoList.get(0)).name);

        controller.pause().stop().destroy();
    }

    @Test
    public void findDramaPageWithoutItsBundleStaysEmptyWithNoEngine() {
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home");
        HomeActivity activity = controller.get();
        // Run alone, this test gives the consent that the first test checks.
        PageViews.consent(activity);

        FindDramaFragment findDrama = delegate(activity.getSupportFragmentManager().getFragments(), FindDramaFragment.class);
        assertNotNull(findDrama);
        ViewGroup container = findDrama.getView().findViewById(com.kwai.theater.component.rec.feed.R.id.root_container)
                .findViewById(com.kwai.theater.component.rec.feed.R.id.container);
        KrnReactContainerView page = (KrnReactContainerView) container.getChildAt(0);
        KrnContext krnContext = page.getKrnDelegate().getKrnContext();
        assertEquals("CommercialXifanFindDrama", krnContext.getBundleId());
        assertSame(activity, page.getActivity());
        // The bundle store holds no bundle for it: the load stops before an engine is taken, and
        // the page's root view stays in place with nothing rendered in it.
        assertNull(krnContext.getKrnReactInstance());
        assertSame(page.getKrnDelegate().getReactRootView(), page.getChildAt(0));
        assertFalse(krnContext.isPageLoadCompleted());

        controller.pause().stop().destroy();
    }

    @Test
    public void schemeWithTheMinePageTypeSelectsTheMineTab() throws Exception {
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home?schemeType=2&pageType=6");
        HomeActivity activity = controller.get();
        PageViews.consent(activity);

        HomeTabFragment tabs = delegate(activity.getSupportFragmentManager().getFragments(), HomeTabFragment.class);
        assertNotNull(tabs);
        ViewPager pager = tabs.getView().findViewById(R.id.ksad_view_pager);
        // The mine tab is the last of the bottom tabs; without the link the first tab is shown.
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
        assertTrue(shown(activity).contains(MineFragment.class));
        // Signed out, the mine tab shows the login pendant (LoginGuidePendantPresenter) with the
        // server's title.
        PageViews.await(() -> {
            View pendant = PageViews.find(tabs.getView(), BaseLoginGuidePendantView.class);
            return pendant != null && pendant.getVisibility() == View.VISIBLE && PageViews.find(pendant, "登录领金币") != null;
        });

        controller.pause().stop().destroy();
    }

    @Test
    public void homePageLinkOfTheHomeComponentReachesTheHomeOnTop() {
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home?schemeType=2&pageType=6");
        HomeActivity activity = controller.get();
        PageViews.consent(activity);
        HomeTabFragment tabs = delegate(activity.getSupportFragmentManager().getFragments(), HomeTabFragment.class);
        ViewPager pager = tabs.getView().findViewById(R.id.ksad_view_pager);
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());

        // As the welfare page's task does: the home component's link to the first tab goes to the
        // home shell on top (CLEAR_TOP | SINGLE_TOP), which gets it as a new intent.
        ComponentsManager.get(HomeComponent.class).gotoHomePage("2");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent link = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), link.getComponent().getClassName());
        controller.pause().newIntent(link).resume();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The first tab, the recommendation page, is selected again.
        assertEquals(0, pager.getCurrentItem());

        controller.pause().stop().destroy();
    }

    @Test
    public void welfareTabShowsTheServersTip() throws Exception {
        org.json.JSONArray tips = appserver.AppServer.start().data().tabTips;
        tips.put(new JSONObject()
                .put("title", "HOME_TAB_WELFARE").put("connerText", "领金币").put("priority", 1).put("enable", true));
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home");
        HomeActivity activity = controller.get();
        PageViews.consent(activity);

        // The tabs page asks for its tips (inspire/tab/info) and shows the welfare one on its tab.
        View bottomTabs = delegate(activity.getSupportFragmentManager().getFragments(), HomeTabFragment.class).mTabStrip;
        PageViews.await(() -> PageViews.find(bottomTabs, "领金币") != null);

        controller.pause().stop().destroy();
        // The sandbox's later start tests see the data set's own tips again.
        tips.remove(tips.length() - 1);
    }

    @Test
    public void swipeFeedShowsTheServersShortcutTabsAboveThePlayArea() throws Exception {
        org.json.JSONArray tabs = appserver.AppServer.start().data().drawSelectTabs;
        tabs.put(new JSONObject().put("text", "热播榜").put("scheme", "xifan://theater/home"));
        try {
            ActivityController<HomeActivity> controller = startHome("xifan://theater/home");
            HomeActivity activity = controller.get();
            PageViews.consent(activity);

            // The feed's first page carries the tabs (drawFeed): the shortcut row shows them and the
            // play area slides down under its guide.
            View feed = delegate(activity.getSupportFragmentManager().getFragments(), RecSlideHomeFragment.class).getView();
            View row = feed.findViewById(com.kwai.theater.component.rec.slide.R.id.vajra_recyclerview);
            PageViews.await(() -> PageViews.find(row, "热播榜") != null);
            assertEquals(View.VISIBLE, row.getVisibility());
            TextView guide = feed.findViewById(com.kwai.theater.component.rec.slide.R.id.slide_home_guide_text);
            assertEquals("上滑发现更多好剧", guide.getText().toString());

            controller.pause().stop().destroy();
        } finally {
            // The sandbox's later start tests get feed pages without tabs again.
            tabs.remove(tabs.length() - 1);
        }
    }

    /** The classes of the plug-in fragments shown in the activity, parents before children. */
    private static List<Class<?>> shown(FragmentActivity activity) {
        List<Class<?>> classes = new ArrayList<>();
        collect(activity.getSupportFragmentManager().getFragments(), classes);
        return classes;
    }

    private static void collect(List<Fragment> fragments, List<Class<?>> classes) {
        for (Fragment fragment : fragments) {
            if (!fragment.isVisible()) {
                continue;
            }
            if (fragment instanceof ProxyFragment) {
                KSFragment delegate = ((ProxyFragment) fragment).getCurDelegate();
                classes.add(delegate.getClass());
            }
            collect(fragment.getChildFragmentManager().getFragments(), classes);
        }
    }

    private static void texts(View view, List<CharSequence> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
