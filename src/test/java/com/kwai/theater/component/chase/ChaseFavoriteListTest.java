package com.kwai.theater.component.chase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.annotation.NonNull;

import com.kwai.theater.NoAccountHost;
import com.kwai.theater.component.base.favorite.FavoriteRequest;
import com.kwai.theater.component.chase.request.CollectDetailPageList;
import com.kwai.theater.component.chase.request.CollectDetailRequest;
import com.kwai.theater.component.chase.request.CollectDetailResultData;
import com.kwai.theater.component.chase.tube.collect.TubeCollectDetailParam;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.framework.network.core.network.IRequest;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * The chase page's list: a followed drama appears in the page that CollectDetailRequest asks for
 * (as CollectDetailPageList asks: page 1, 15 items), read by CollectDetailResultData, and leaves
 * it when the follow is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChaseFavoriteListTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
        NoAccountHost.install();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    private static <R extends IRequest, T extends BaseResultData> T send(final R request, final T result) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<T> answer = new AtomicReference<>();
        new Networking<R, T>() {
            @NonNull
            @Override
            public R createRequest() {
                return request;
            }

            @NonNull
            @Override
            public T parseData(String json) throws JSONException {
                result.parseJson(new JSONObject(json));
                return result;
            }
        }.request(new RequestListenerAdapter<R, T>() {
            @Override
            public void onSuccess(@NonNull R r, @NonNull T t) {
                answer.set(t);
                done.countDown();
            }

            @Override
            public void onError(@NonNull R r, int code, String msg) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return answer.get();
    }

    private static CollectDetailResultData firstPage() throws InterruptedException {
        return send(new CollectDetailRequest(TubeParam.obtain().setPcount(15).setPcursor(1)), new CollectDetailResultData());
    }

    /** Follows or unfollows a drama through the follow button's FavoriteRequest. */
    private static void follow(boolean follow) throws Exception {
        TubeParam param = TubeParam.obtain().setTubeIdList(Collections.singletonList("1003"));
        assertNotNull(send(new FavoriteRequest(param, follow), new BaseResultData()));
    }

    @Test
    public void followedDramaIsListedUntilCancelled() throws Exception {
        follow(true);

        CollectDetailResultData page = firstPage();
        assertEquals(1, page.total);
        assertFalse(page.hasMore);
        assertEquals("1003", page.tubes.get(0).tubeId);
        assertEquals("山海之间", page.tubes.get(0).name);
        assertEquals(14, page.tubes.get(0).totalEpisodeCount);

        follow(false);
        assertEquals(0, firstPage().tubes.size());
    }

    /** A refresh after a loaded page asks for the newest page again: page 1, no last watch time. */
    @Test
    public void refreshAsksForTheNewestPage() throws Exception {
        CollectDetailPageList list = new CollectDetailPageList(new TubeCollectDetailParam());
        CollectDetailResultData page = new CollectDetailResultData();
        TubeInfo tube = new TubeInfo();
        tube.tubeId = "1003";
        tube.lastWatchTime = 1700L;
        page.tubes.add(tube);
        page.hasMore = true;
        list.getCurrentPageItemsFromResponse(page, true);

        list.beforeRefresh();
        JSONObject param = list.onCreateRequest().createRequest().getBody().getJSONObject("tubeParam");
        assertEquals(1, param.getInt("pcursor"));
        assertEquals(-1L, param.getLong("startTime"));
    }
}
