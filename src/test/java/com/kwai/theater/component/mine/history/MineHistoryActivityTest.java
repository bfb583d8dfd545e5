package com.kwai.theater.component.mine.history;

import static com.kwai.theater.PageViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * The watch history page as the mine page's history strip opens it (MineHistoryActivity.launch,
 * on the program's own start): a drama whose episode the player reported watched shows on the
 * page's drama tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class MineHistoryActivityTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void watchedDramaShowsOnTheHistoryPage() throws Exception {
        reportWatched("1004", 3);

        Application app = RuntimeEnvironment.getApplication();
        MineHistoryActivity.launch(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.FragmentActivity5.class.getName(), started.getComponent().getClassName());
        ActivityController<ProxyFragmentActivity.FragmentActivity5> page =
                Robolectric.buildActivity(ProxyFragmentActivity.FragmentActivity5.class, started).setup();

        View root = page.get().getWindow().getDecorView();
        long end = System.currentTimeMillis() + 10000;
        while (find(root, "晚风") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(find(root, "观看历史"));
        assertNotNull(find(root, "晚风"));
        PageViews.savePng(root, "mine_history");
        page.pause().stop().destroy();
    }

    @Test
    public void aHistoryLongerThanTheScreenEndsWithItsLoadMoreFooter() throws Exception {
        for (int id = 1001; id <= 1006; id++) {
            reportWatched(String.valueOf(id), 1);
        }
        Application app = RuntimeEnvironment.getApplication();
        MineHistoryActivity.launch(app);
        ActivityController<ProxyFragmentActivity.FragmentActivity5> page = Robolectric.buildActivity(
                ProxyFragmentActivity.FragmentActivity5.class, shadowOf(app).getNextStartedActivity()).setup();
        View root = page.get().getWindow().getDecorView();
        RecyclerView list = root.findViewById(com.kwai.theater.component.rec.feed.R.id.ksad_history_detail_recycler_view);
        PageViews.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        list.scrollToPosition(6);
        PageViews.await(() -> find(root, "没有更多了") != null);
        page.pause().stop().destroy();
    }

    /** The player's watch report of a drama's episode, as the app sends it; the server has kept it once this returns. */
    public static void reportWatched(final String tubeId, final int episode) throws InterruptedException {
        final CountDownLatch reported = new CountDownLatch(1);
        new Networking<TubeWatchRequest, TubeWatchResultData>() {
            @NonNull
            @Override
            public TubeWatchRequest createRequest() {
                return new TubeWatchRequest(TubeParam.obtain().setTubeId(tubeId).setWatchEpisodeNum(episode));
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
    }
}
