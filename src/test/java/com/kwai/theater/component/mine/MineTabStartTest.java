package com.kwai.theater.component.mine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.component.slide.detail.detail.photo.watch.TubeWatchRequest;
import com.kwai.theater.component.slide.detail.detail.photo.watch.TubeWatchResultData;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        final CountDownLatch reported = new CountDownLatch(1);
        new Networking<TubeWatchRequest, TubeWatchResultData>() {
            @NonNull
            @Override
            public TubeWatchRequest createRequest() {
                return new TubeWatchRequest(TubeParam.obtain().setTubeId("1004").setWatchEpisodeNum(3));
            }

            @NonNull
            @Override
            public TubeWatchResultData parseData(String json) throws org.json.JSONException {
                TubeWatchResultData data = new TubeWatchResultData();
                data.parseJson(new JSONObject(json));
                return data;
            }
        }.request(new RequestListenerAdapter<TubeWatchRequest, TubeWatchResultData>() {
            @Override
            public void onSuccess(@NonNull TubeWatchRequest request, @NonNull TubeWatchResultData data) {
                reported.countDown();
            }
        });
        assertTrue(reported.await(10, TimeUnit.SECONDS));

        ActivityController<HomeActivity> controller = PageViews.startHome("xifan://theater/home?schemeType=2&pageType=6");
        HomeActivity activity = controller.get();
        PageViews.consent(activity);
        MineFragment mine = PageViews.delegate(activity.getSupportFragmentManager().getFragments(), MineFragment.class);
        assertNotNull(mine);
        PageViews.await(() -> PageViews.find(mine.getView(), "晚风") != null);
        assertNotNull(PageViews.find(mine.getView(), "3/18集"));
        controller.pause().stop().destroy();
    }
}
