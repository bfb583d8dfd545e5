package com.kwai.theater.component.recslide;

import static com.kwai.theater.PageViews.consent;
import static com.kwai.theater.PageViews.delegate;
import static com.kwai.theater.PageViews.find;
import static com.kwai.theater.PageViews.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuaishou.krn.page.KrnReactContainerView;
import com.kwai.theater.ConfigKeptApplication;
import com.kwai.theater.PageViews;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.component.game.GameDetailFragment;
import com.kwai.theater.component.game.GameSlideHomeFragment;
import com.kwai.theater.component.recslide.hottube.HotTubeHomeFragment;
import com.kwai.theater.framework.core.utils.KvUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import appserver.AppServer;

/**
 * The home's first tab with the sub-tabs that the app server's config turns on (showGameTab,
 * disableDramaBoard off): the game tab's red point shows until the tab is opened, the game tab's
 * page loads its games from the server, the drama board binds its KRN page. ConfigManagerSingle keeps
 * the config it first reads, so this class runs in a sandbox of its own (a second instrumented
 * package), on a start that keeps the server's config from an earlier one; the consent is given in
 * that sandbox too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConfigKeptApplication.class,
        instrumentedPackages = {"com.kwai.theater.api.loader", "com.kwai.theater.component.recslide.hottube"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecHotSubTabsStartTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void gameTabShowsItsRedPointAndTheServersGames() throws Exception {
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home");
        HomeActivity activity = controller.get();
        consent(activity);
        // The config shows the red point (showGameRedPoint, on up to gameRedPointMaxShowCount days):
        // today's show is counted once, and opening the game tab hides it for the day.
        View redPoint = activity.getWindow().getDecorView().findViewById(com.kwai.theater.component.rec.slide.R.id.game_tab_red_point);
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        assertEquals(1, KvUtils.getInt("th_sp_common", "sp_key_game_tab_red_point_total_show_count", 0));
        PageViews.savePng(activity.getWindow().getDecorView(), "rec-hot-game-red-point");
        // The game tab's tip bubble comes 3 s after the feed's tab shows.
        View decor = activity.getWindow().getDecorView();
        PageViews.await(Duration.ofMillis(200), () -> find(decor, "休闲小游戏在这里") != null);
        PageViews.savePng(decor, "game-tab-tip");
        openTab(activity, "休闲");
        assertEquals(View.GONE, redPoint.getVisibility());

        GameSlideHomeFragment games = delegate(activity.getSupportFragmentManager().getFragments(), GameSlideHomeFragment.class);
        assertNotNull(games);
        GameDetailFragment first = delegate(activity.getSupportFragmentManager().getFragments(), GameDetailFragment.class);
        assertNotNull(first);
        TextView title = first.getView().findViewById(com.kwai.theater.component.game.R.id.game_title);
        assertEquals("消消乐", title.getText().toString());
        PageViews.savePng(activity.getWindow().getDecorView(), "game-tab");

        controller.pause().stop().destroy();
    }

    @Test
    public void dramaBoardTabBindsItsKrnPage() {
        ActivityController<HomeActivity> controller = startHomeAt("热剧");
        HomeActivity activity = controller.get();

        HotTubeHomeFragment board = delegate(activity.getSupportFragmentManager().getFragments(), HotTubeHomeFragment.class);
        assertNotNull(board);
        ViewGroup container = board.getView().findViewById(com.kwai.theater.component.rec.slide.R.id.root_container);
        KrnReactContainerView page = (KrnReactContainerView) container.getChildAt(0);
        assertEquals("CommercialXifanDramaCollection", page.getKrnDelegate().getKrnContext().getBundleId());
        PageViews.savePng(activity.getWindow().getDecorView(), "drama-board");

        controller.pause().stop().destroy();
    }

    /** From the scheme link to the home's first tab (consent given), then a click on the sub-tab named. */
    private static ActivityController<HomeActivity> startHomeAt(String tabName) {
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home");
        consent(controller.get());
        openTab(controller.get(), tabName);
        return controller;
    }

    private static void openTab(HomeActivity activity, String tabName) {
        ViewGroup strip = activity.getWindow().getDecorView().findViewById(com.kwai.theater.component.rec.slide.R.id.tab_strip_with_drama);
        View tab = find(strip, tabName);
        assertNotNull(tabName, tab);
        tab.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
