package com.kwai.theater.component.search.widget;

import com.kwai.theater.component.search.manager.SearchHistoryManager;

/**
 * What the search home's boards do with a tapped word: it joins the home page's search history,
 * as a word typed or picked from the suggestions does.
 */
public final class SearchWidgetUtils {
    private static final String HISTORY_PAGE_HOME = "HOME";

    private SearchWidgetUtils() {
    }

    /**
     * @param source the board the word was tapped on ("TUBE", "CLASSIFY"); the history keeps the
     *               word alone, as for the other ways in.
     */
    public static void saveSearchKeyword(String keyword, String source) {
        SearchHistoryManager.getInstance().updateHistory(HISTORY_PAGE_HOME, keyword);
    }
}
