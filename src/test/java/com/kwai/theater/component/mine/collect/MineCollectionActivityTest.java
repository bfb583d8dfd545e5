package com.kwai.theater.component.mine.collect;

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

import com.kwai.theater.PageViews;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.base.favorite.FavoriteRequest;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;

import java.util.Collections;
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
 * The collection page as the mine page's route opens it (RecFeedComponent.gotoMineCollectionActivity,
 * on the program's own start, which registers the host's login service): a drama followed with
 * the follow button's request shows as a row of its first tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class MineCollectionActivityTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void followedDramaShowsOnTheCollectionPage() throws Exception {
        final CountDownLatch followed = new CountDownLatch(1);
        new Networking<FavoriteRequest, BaseResultData>() {
            @NonNull
            @Override
            public FavoriteRequest createRequest() {
                return new FavoriteRequest(TubeParam.obtain().setTubeIdList(Collections.singletonList("1003")), true);
            }

            @NonNull
            @Override
            public BaseResultData parseData(String json) throws org.json.JSONException {
                BaseResultData data = new BaseResultData();
                data.parseJson(new JSONObject(json));
                return data;
            }
        }.request(new RequestListenerAdapter<FavoriteRequest, BaseResultData>() {
            @Override
            public void onSuccess(@NonNull FavoriteRequest request, @NonNull BaseResultData data) {
                followed.countDown();
            }
        });
        assertTrue(followed.await(10, TimeUnit.SECONDS));

        Application app = RuntimeEnvironment.getApplication();
        ComponentsManager.get(RecFeedComponent.class).gotoMineCollectionActivity(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.FragmentActivity6.class.getName(), started.getComponent().getClassName());
        ActivityController<ProxyFragmentActivity.FragmentActivity6> page =
                Robolectric.buildActivity(ProxyFragmentActivity.FragmentActivity6.class, started).setup();

        View root = page.get().getWindow().getDecorView();
        long end = System.currentTimeMillis() + 10000;
        while (find(root, "山海之间") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(find(root, "全部"));
        assertNotNull(find(root, "山海之间"));
        PageViews.savePng(root, "mine_collection");
        page.pause().stop().destroy();
    }
}
