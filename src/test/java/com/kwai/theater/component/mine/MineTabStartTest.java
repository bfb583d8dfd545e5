package com.kwai.theater.component.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.kwai.theater.PageViews;
import com.kwai.theater.R;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.component.mine.history.MineHistoryActivityTest;
import com.kwai.theater.widget.textView.DINTextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * The mine tab as the home's deep link selects it, on the program's own start: MineFragment (the
 * MineComponent's page) asks the server for the mine page (user/home), and its history strip shows
 * the drama the player reported watched. It gives the privacy consent in a sandbox of its own (its
 * instrumented packages differ from the other start tests').
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"com.kwai.theater.api.loader", "com.kwai.theater.component.mine.presenter"})
public class MineTabStartTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void mineTabsHistoryStripShowsTheWatchedDramaFromTheServer() throws Exception {
        MineHistoryActivityTest.reportWatched("1004", 3);

        ActivityController<HomeActivity> controller = PageViews.startHome("xifan://theater/home?schemeType=2&pageType=6");
        HomeActivity activity = controller.get();
        PageViews.consent(activity);
        MineFragment mine = PageViews.delegate(activity.getSupportFragmentManager().getFragments(), MineFragment.class);
        assertNotNull(mine);
        PageViews.await(() -> PageViews.find(mine.getView(), "晚风") != null);
        assertNotNull(PageViews.find(mine.getView(), "3/18集"));
        // The coin count's DIN face comes from the packaged assets (a monospaced placeholder font).
        DINTextView coins = mine.getView().findViewById(R.id.mine_coin_count);
        assertEquals(coins.getPaint().measureText("W"), coins.getPaint().measureText("1"), 0.01f);
        PageViews.savePng(activity.getWindow().getDecorView(), "mine_signed_in");
        controller.pause().stop().destroy();
    }
}
