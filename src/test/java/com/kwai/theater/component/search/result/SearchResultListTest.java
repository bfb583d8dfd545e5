package com.kwai.theater.component.search.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.annotation.NonNull;

import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.search.result.reuqest.SearchResultData;
import com.kwai.theater.component.search.result.reuqest.SearchResultRequest;
import com.kwai.theater.framework.core.model.TubeSearchParam;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;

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
 * The search result list: a typed word goes out in the request that the result page's list builds
 * (first page, 15 items, from the input bar) and the dramas whose name holds it come back as the
 * list's items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchResultListTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    private static SearchResultData search(final String word) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<SearchResultData> answer = new AtomicReference<>();
        new Networking<SearchResultRequest, SearchResultData>() {
            @NonNull
            @Override
            public SearchResultRequest createRequest() {
                TubeSearchParam param = TubeSearchParam.obtain().setPageSource(1).setModuleSource("USER_INPUT_BAR")
                        .setSearchContent(word).setPcount(15).setPcursor(1);
                return new SearchResultRequest(param, false);
            }

            @NonNull
            @Override
            public SearchResultData parseData(String json) throws JSONException {
                SearchResultData data = new SearchResultData();
                data.parseJson(new JSONObject(json));
                return data;
            }
        }.request(new RequestListenerAdapter<SearchResultRequest, SearchResultData>() {
            @Override
            public void onSuccess(@NonNull SearchResultRequest request, @NonNull SearchResultData data) {
                answer.set(data);
                done.countDown();
            }

            @Override
            public void onError(@NonNull SearchResultRequest request, int code, String msg) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return answer.get();
    }

    @Test
    public void wordFindsTheDramasNamedWithIt() throws Exception {
        SearchResultData data = search("城");
        assertEquals(1, data.drawDetailList.size());
        assertEquals("1005", DetailInfoHelper.getTubeId(data.drawDetailList.get(0)));
        assertEquals("雾城", DetailInfoHelper.getTubeName(data.drawDetailList.get(0)));
        assertTrue(data.isSingleStyle());
        assertFalse(data.hasMore);

        assertEquals(0, search("无此剧").drawDetailList.size());
    }
}
