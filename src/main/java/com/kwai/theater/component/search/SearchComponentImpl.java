/*
 * Implements the search component interface by delegation. History calls go to the
 * SearchHistoryManager singleton, keyed by page source. The two open calls record the start of a
 * search entry with SearchMonitor and then hand off to SearchActivity.launch, whose onCreate
 * reports the matching end.
 */
package com.kwai.theater.component.search;

import android.app.Activity;
import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.search.SearchComponent;
import com.kwai.theater.component.search.manager.SearchHistoryManager;
import com.kwai.theater.component.search.widget.SearchMonitor;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.search.SearchHistoryData;

import java.util.List;

public class SearchComponentImpl extends DefaultComponents implements SearchComponent {
    @Override
    public void clearSearchHistory(String pageSource) {
        if (!PatchProxy.applyVoidOneRefs(pageSource, this, SearchComponentImpl.class, "6")) {
            SearchHistoryManager.getInstance().clearHistory(pageSource);
        }
    }

    @Override
    public Class<SearchComponent> getComponentsType() {
        return SearchComponent.class;
    }

    /**
     * Nothing is set up here; each method reaches its collaborators only when it is called.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public List<SearchHistoryData> loadSearchHistory(String pageSource) {
        // A result other than the PatchProxyResult.class marker means PatchProxy supplied the
        // list, and it is returned as is.
        Object result = PatchProxy.applyOneRefs(pageSource, this, SearchComponentImpl.class, "3");
        if (result != PatchProxyResult.class) {
            return (List)result;
        } else {
            return SearchHistoryManager.getInstance().loadHistory(pageSource);
        }
    }

    @Override
    public void openSearchActivity(Activity activity, String pageEnterSource) {
        if (!PatchProxy.applyVoidTwoRefs(activity, pageEnterSource, this, SearchComponentImpl.class, "1")) {
            // The start is marked before launching, so the elapsed time SearchActivity reports
            // also covers starting the activity.
            SearchMonitor.reportSearchEnterStart();
            SearchActivity.launch(activity, pageEnterSource);
        }
    }

    @Override
    public void openSearchTagActivity(Activity activity, String curPage, String keyWords) {
        if (!PatchProxy.applyVoidThreeRefs(activity, curPage, keyWords, this, SearchComponentImpl.class, "2")) {
            SearchMonitor.reportSearchEnterStart();
            // The current page becomes the entry source, and the tag-page flag is always true on
            // this path.
            SearchActivity.launch(activity, curPage, keyWords, true);
        }
    }

    @Override
    public void removeHistory(String pageSource, String searchKeyword) {
        if (!PatchProxy.applyVoidTwoRefs(pageSource, searchKeyword, this, SearchComponentImpl.class, "5")) {
            SearchHistoryManager.getInstance().removeHistory(pageSource, searchKeyword);
        }
    }

    @Override
    public void saveSearchHistory(String pageSource, String searchHistory) {
        if (!PatchProxy.applyVoidTwoRefs(pageSource, searchHistory, this, SearchComponentImpl.class, "4")) {
            // Saving goes through updateHistory, under the same page-source key that load, remove
            // and clear use.
            SearchHistoryManager.getInstance().updateHistory(pageSource, searchHistory);
        }
    }
}
