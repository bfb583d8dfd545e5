package com.kwai.theater.component.recslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.kuaishou.krn.page.KrnReactContainerView;
import com.kwai.theater.SchemeActivity;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.core.fragment.base.ProxyFragment;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.game.GameDetailFragment;
import com.kwai.theater.component.game.GameSlideHomeFragment;
import com.kwai.theater.component.recslide.hottube.HotTubeHomeFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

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
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xifan://theater/home"));
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).create().get();
        Intent home = Shadows.shadowOf(scheme).getNextStartedActivity();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
        HomeActivity activity = controller.get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.getAppEnterTime() + 1000L));
        View confirm = activity.getWindow().getDecorView().findViewById(com.kwai.theater.component.home.R.id.ksad_tube_privacy_confirm_view);
        if (confirm != null) {
            confirm.performClick();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup strip = activity.getWindow().getDecorView().findViewById(com.kwai.theater.component.rec.slide.R.id.tab_strip_with_drama);
        View tab = find(strip, tabName);
        assertNotNull(tabName, tab);
        tab.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return controller;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first plug-in fragment of the given class among the fragments and their children. */
    private static <T extends KSFragment> T delegate(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof ProxyFragment
                    && type.isInstance(((ProxyFragment) fragment).getCurDelegate())) {
                return type.cast(((ProxyFragment) fragment).getCurDelegate());
            }
            T child = delegate(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
