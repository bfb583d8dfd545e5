package com.kwai.theater.component.search.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kwai.theater.framework.core.search.SearchHistoryData;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The search history that the search page saves and shows: words kept per page, newest first,
 * a repeated word counted once, a removed word gone, a cleared page empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistoryManagerTest {

    /** updateHistory writes on the async pool: waits until the page holds {@code size} words. */
    private static List<SearchHistoryData> awaitHistory(String page, int size, int firstCount) {
        long end = System.currentTimeMillis() + 5000;
        List<SearchHistoryData> list;
        do {
            list = SearchHistoryManager.getInstance().loadHistory(page);
            if (list.size() == size && list.get(0).mSearchCount == firstCount) {
                return list;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        return list;
    }

    @Test
    public void savedWordsComeBackNewestFirstOncePerWord() throws Exception {
        ServiceProvider.holderContext(RuntimeEnvironment.getApplication());
        SearchHistoryManager manager = SearchHistoryManager.getInstance();

        manager.updateHistory("home", "drama");
        awaitHistory("home", 1, 0);
        Thread.sleep(5);
        manager.updateHistory("home", "novel");
        awaitHistory("home", 2, 0);
        Thread.sleep(5);
        manager.updateHistory("home", "drama");
        List<SearchHistoryData> list = awaitHistory("home", 2, 1);

        assertEquals("drama", list.get(0).mSearchWord);
        assertEquals(1, list.get(0).mSearchCount);
        assertEquals("novel", list.get(1).mSearchWord);
        assertTrue(manager.loadHistory("result").isEmpty());

        manager.removeHistory("home", "drama");
        list = manager.loadHistory("home");
        assertEquals(1, list.size());
        assertEquals("novel", list.get(0).mSearchWord);

        manager.clearHistory("home");
        assertTrue(manager.loadHistory("home").isEmpty());
    }

    @Test
    public void showingFewerWordsKeepsTheSavedOnes() throws Exception {
        ServiceProvider.holderContext(RuntimeEnvironment.getApplication());
        SearchHistoryManager manager = SearchHistoryManager.getInstance();
        for (int i = 0; i < 3; i++) {
            manager.updateHistory("shown", "word" + i);
        }
        awaitHistory("shown", 3, 0);

        // The home page shows at most 20 words, fewer than are saved here; showing 2 of 3 must
        // keep all 3.
        assertEquals(2, manager.getHistoryList("shown", 2).second.size());
        assertEquals(3, manager.loadHistory("shown").size());
    }
}
