package com.kwai.theater.component.history;

import static com.kwai.theater.PageViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.base.like.PhotoLikeActionRequest;
import com.kwai.theater.component.base.like.PhotoLikeActionResult;
import com.kwai.theater.component.like.request.LikeEpisodeInfo;
import com.kwai.theater.component.like.request.LikeEpisodeInfoDiffCallback;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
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
 * The mine tab's likes row goes through the feed component's route, on the program's own start:
 * the likes page in its shell, under its title, lists the episode liked through the like
 * button's own request, loaded from the app server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class MineFavoriteRouteTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void theLikesRouteListsTheLikedEpisode() throws Exception {
        // As the like button sends it: the drama, the episode's photo and its number.
        like(TubeParam.obtain().setTubeId("1002").setEpisodePhotoId("1002003").setWatchEpisodeNum(3));

        Application app = RuntimeEnvironment.getApplication();
        ComponentsManager.get(RecFeedComponent.class).gotoMineFavoriteActivity(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.FragmentActivity3.class.getName(), started.getComponent().getClassName());
        ActivityController<ProxyFragmentActivity.FragmentActivity3> controller =
                Robolectric.buildActivity(ProxyFragmentActivity.FragmentActivity3.class, started).setup();
        Activity page = controller.get();
        assertEquals("我的点赞", ((TextView) page.findViewById(R.id.title_content)).getText().toString());
        View root = page.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 10000;
        while (find(root, "长夜") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(find(root, "长夜"));
        assertNotNull(find(root, "第3集"));
        PageViews.savePng(root, "mine_like");

        controller.pause().stop().destroy();
    }

    @Test
    public void aRefreshedLikeCountRedrawsTheRow() {
        LikeEpisodeInfo old = new LikeEpisodeInfo();
        old.tubeId = "1002";
        old.episodePhotoId = "1002003";
        LikeEpisodeInfo refreshed = new LikeEpisodeInfo();
        refreshed.tubeId = "1002";
        refreshed.episodePhotoId = "1002003";
        refreshed.likeCount = 5;
        assertFalse(new LikeEpisodeInfoDiffCallback().areContentsTheSame(old, refreshed));
    }

    private static void like(final TubeParam param) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] liked = new boolean[1];
        new Networking<PhotoLikeActionRequest, PhotoLikeActionResult>() {
            @NonNull
            @Override
            public PhotoLikeActionRequest createRequest() {
                return new PhotoLikeActionRequest(param, true);
            }

            @NonNull
            @Override
            public PhotoLikeActionResult parseData(String json) throws JSONException {
                PhotoLikeActionResult result = new PhotoLikeActionResult();
                result.parseJson(new JSONObject(json));
                return result;
            }
        }.request(new RequestListenerAdapter<PhotoLikeActionRequest, PhotoLikeActionResult>() {
            @Override
            public void onSuccess(@NonNull PhotoLikeActionRequest request, @NonNull PhotoLikeActionResult result) {
                liked[0] = true;
                done.countDown();
            }

            @Override
            public void onError(@NonNull PhotoLikeActionRequest request, int code, String msg) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(liked[0]);
    }
}
