package com.kwai.theater.component.search.result.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.search.result.SearchResultFragment;
import com.kwai.theater.component.search.result.SearchResultPageListener;
import com.kwai.theater.component.search.result.SearchResultPageParam;
import com.kwai.theater.component.search.result.reuqest.SearchResultData;
import com.kwai.theater.component.search.result.video.SearchPagePlayController;

import java.util.HashSet;
import java.util.Set;

/**
 * What the presenters of the search result page share besides the list: the searched word and
 * where it came from, the page's listener, its video controller, and the list style that the first
 * loaded page chose.
 */
public class SearchResultCallerContext extends RecyclerViewCallerContext<SearchResultData, DetailInfo> {
    public SearchResultPageParam mPageParam;
    public SearchResultFragment mSearchResultFragment;
    public SearchPagePlayController mSearchResultPagePlayController;
    public SearchResultPageListener mSearchResultPageListener;
    public boolean mIsSingleStyle;
    public boolean mEnableAutoPlay;
    /** The llsids of the results already tapped on this page: a tap is logged finished only once. */
    public final Set<Long> mPlayedLlsids = new HashSet<>();
}
