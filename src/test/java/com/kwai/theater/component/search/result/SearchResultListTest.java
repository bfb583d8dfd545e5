package com.kwai.theater.component.search.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.kwai.theater.NoAccountHost;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.component.search.result.reuqest.SearchResultPageList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * The search result list: a word typed in the search bar goes out in the request of the result
 * page's list (SearchResultPageList: first page, 15 items, from the input bar) and the dramas whose
 * name holds it become the list's items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchResultListTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
        NoAccountHost.install();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    /** Loads the first page as the result page does, and waits until the list has its answer. */
    private static SearchResultPageList search(String word) throws InterruptedException {
        SearchResultPageList pageList = new SearchResultPageList(SearchResultPageParam.obtain()
                .setSearchWord(word).setSearchPageSource("INPUT").setSearchSource(SearchSource.INPUT_BAR));
        pageList.refresh();
        long end = System.currentTimeMillis() + 10000;
        while (pageList.getPageResultData() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(pageList.getPageResultData());
        return pageList;
    }

    @Test
    public void wordFindsTheDramasNamedWithIt() throws Exception {
        SearchResultPageList pageList = search("城");
        assertEquals(1, pageList.getItems().size());
        assertEquals("1005", DetailInfoHelper.getTubeId(pageList.getItems().get(0)));
        assertEquals("雾城", DetailInfoHelper.getTubeName(pageList.getItems().get(0)));
        assertTrue(pageList.getPageResultData().isSingleStyle());
        assertFalse(pageList.hasMore());

        assertEquals(0, search("无此剧").getItems().size());
    }
}
