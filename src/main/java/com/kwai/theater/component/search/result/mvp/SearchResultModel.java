package com.kwai.theater.component.search.result.mvp;

import com.kwai.theater.component.search.result.SearchResultPageParam;
import com.kwai.theater.component.search.result.video.SearchPlayController;

import java.util.Set;

/**
 * The result page as the older result-item presenters read it (through their item context's
 * {@code resultModel}): the page's parameters and the list style the loaded page chose, taken from
 * the page's {@link SearchResultCallerContext}. The page plays its videos through that context's
 * {@code SearchPagePlayController}; {@link #playController}, the older controller, is read only by
 * presenters the result page does not add, and stays unset.
 */
public class SearchResultModel {
    public SearchResultPageParam pageParam;
    /** One item a row. */
    public boolean singleColumn;
    /** Two a row, with the videos playing in the list. */
    public boolean doubleColumn;
    public SearchPlayController playController;
    /** The page's tapped llsids ({@link SearchResultCallerContext#mPlayedLlsids}). */
    public Set<Long> playedLlsids;

    public static SearchResultModel from(SearchResultCallerContext callerContext) {
        SearchResultModel model = new SearchResultModel();
        model.pageParam = callerContext.mPageParam;
        model.singleColumn = callerContext.mIsSingleStyle;
        model.doubleColumn = callerContext.mEnableAutoPlay;
        model.playedLlsids = callerContext.mPlayedLlsids;
        return model;
    }
}
