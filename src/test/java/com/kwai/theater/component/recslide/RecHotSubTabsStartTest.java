package com.kwai.theater.component.recslide;

import static com.kwai.theater.PageViews.consent;
import static com.kwai.theater.PageViews.delegate;
import static com.kwai.theater.PageViews.find;
import static com.kwai.theater.PageViews.savePng;
import static com.kwai.theater.PageViews.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuaishou.krn.page.KrnReactContainerView;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.component.game.GameDetailFragment;
import com.kwai.theater.component.game.GameSlideHomeFragment;
import com.kwai.theater.component.recslide.hottube.HotTubeHomeFragment;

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
 * The home's first tab with the sub-tabs that the remote config turns on (showGameTab,
 * disableDramaBoard off): the game tab's page loads its games from the server, the drama board
 * binds its KRN page. ConfigManagerSingle keeps the config it first reads, so this class runs in a
 * sandbox of its own (a second instrumented package), where the app first reads the config that
 * the server gives here; the consent is given in that sandbox too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"com.kwai.theater.api.loader", "com.kwai.theater.component.recslide.hottube"})
public class RecHotSubTabsStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start().data().config.getJSONObject("appConfig")
                .put("showGameTab", true).put("disableDramaBoard", false);
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void gameTabShowsTheServersGames() {
        ActivityController<HomeActivity> controller = startHomeAt("休闲");
        HomeActivity activity = controller.get();

        GameSlideHomeFragment games = delegate(activity.getSupportFragmentManager().getFragments(), GameSlideHomeFragment.class);
        assertNotNull(games);
        GameDetailFragment first = delegate(activity.getSupportFragmentManager().getFragments(), GameDetailFragment.class);
        assertNotNull(first);
        TextView title = first.getView().findViewById(com.kwai.theater.component.game.R.id.game_title);
        assertEquals("消消乐", title.getText().toString());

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

        controller.pause().stop().destroy();
    }

    /** From the scheme link to the home's first tab (consent given), then a click on the sub-tab named. */
    private static ActivityController<HomeActivity> startHomeAt(String tabName) {
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home");
        HomeActivity activity = controller.get();
        consent(activity);
        ViewGroup strip = activity.getWindow().getDecorView().findViewById(com.kwai.theater.component.rec.slide.R.id.tab_strip_with_drama);
        View tab = find(strip, tabName);
        assertNotNull(tabName, tab);
        tab.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        savePng(activity.getWindow().getDecorView(), "rec-hot-" + tabName);
        return controller;
    }
}
