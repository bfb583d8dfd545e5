package com.kwai.theater.component.recfeed.ui;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.consent;
import static com.kwai.theater.PageViews.delegate;
import static com.kwai.theater.PageViews.find;
import static com.kwai.theater.PageViews.savePng;
import static com.kwai.theater.PageViews.startHome;
import static com.kwai.theater.PageViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.FindDramaFragment;
import com.kwai.theater.component.slide.detail.detail.photo.watch.TubeWatchRequest;
import com.kwai.theater.component.slide.detail.detail.photo.watch.TubeWatchResultData;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;

/**
 * The last watched drama's pendant: with a watch in the server's history (reported as the episode
 * page reports it) and the remote config's newer rule off (that rule shows it only to a home
 * opened on the find-drama page), the home's find-drama page shows the drama's name and episode
 * in its strip, which opens the drama's episode page. ConfigManagerSingle keeps the config it first reads, so
 * this class runs in a sandbox of its own, where it gives the consent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"com.kwai.theater.api.loader", "com.kwai.theater.component.recfeed.ui"})
public class TubeLastWatchStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start().data().config.getJSONObject("appConfig").put("tubeShowLastWatchViewNewRule", false);
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void findDramaPageShowsTheLastWatchedDrama() throws Exception {
        watch(TubeParam.obtain().setTubeId("1001").setWatchEpisodeNum(3));
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home");
        HomeActivity activity = controller.get();
        consent(activity);

        View page = delegate(activity.getSupportFragmentManager().getFragments(), FindDramaFragment.class).getView();
        await(() -> find(page, "归途") != null);
        View strip = page.findViewById(R.id.ksad_tube_last_watch_small_view);
        assertTrue(strip.isShown());
        View decor = activity.getWindow().getDecorView();
        find(decor.findViewById(com.kwai.theater.component.rec.slide.R.id.tab_strip_with_drama), "找剧").performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        savePng(decor, "last-watch");

        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // The activities started before.
        }
        tap(strip);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class.getName(), started.getComponent().getClassName());

        controller.pause().stop().destroy();
    }

    /** A watch as the episode page reports it when the episode plays. */
    private static void watch(final TubeParam param) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        new Networking<TubeWatchRequest, TubeWatchResultData>() {
            @NonNull
            @Override
            public TubeWatchRequest createRequest() {
                return new TubeWatchRequest(param);
            }

            @NonNull
            @Override
            public TubeWatchResultData parseData(String json) throws JSONException {
                TubeWatchResultData data = new TubeWatchResultData();
                data.parseJson(new JSONObject(json));
                return data;
            }
        }.request(new RequestListenerAdapter<TubeWatchRequest, TubeWatchResultData>() {
            @Override
            public void onSuccess(@NonNull TubeWatchRequest request, @NonNull TubeWatchResultData data) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
