/*
 * Serializable, mutable options for a search home page, built with obtain() and chained setters.
 */
package com.kwai.theater.component.search.home;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;

public class SearchHomePageParam implements Serializable {
    private static final long serialVersionUID = 6380383631153015488L;
    public boolean isOpenSearchTagPage;
    /**
     * mNeedToLazyBuild and mNeedToRequestFocus have no setters; SearchHomeFragment writes them
     * directly as pages open and close.
     */
    public boolean mNeedToLazyBuild;
    public boolean mNeedToRequestFocus;
    public boolean mOpenFromSearchResult;
    public String mSearchPageSource;
    public String mSearchWord;

    private SearchHomePageParam() {
    }

    /**
     * The constructor is private, so instances come only from obtain(), whose result PatchProxy
     * may replace.
     */
    public static SearchHomePageParam obtain() {
        Object result = PatchProxy.apply(null, SearchHomePageParam.class, "1");
        return result != PatchProxyResult.class ? (SearchHomePageParam) result : new SearchHomePageParam();
    }

    /**
     * Each setter returns this so calls chain, e.g.
     * obtain().setSearchWord(word).setOpenSearchTagPage(true).
     */
    public SearchHomePageParam setOpenFromSearchResult(boolean openFromSearchResult) {
        this.mOpenFromSearchResult = openFromSearchResult;
        return this;
    }

    public SearchHomePageParam setOpenSearchTagPage(boolean openSearchTagPage) {
        this.isOpenSearchTagPage = openSearchTagPage;
        return this;
    }

    public SearchHomePageParam setSearchPageSource(String searchPageSource) {
        this.mSearchPageSource = searchPageSource;
        return this;
    }

    public SearchHomePageParam setSearchWord(String searchWord) {
        this.mSearchWord = searchWord;
        return this;
    }
}
