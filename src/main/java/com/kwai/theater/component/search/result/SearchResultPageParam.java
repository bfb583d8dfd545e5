/*
 * A serializable bundle of settings for opening a search result page: the search word, its source,
 * and the tag and landing-page selections. It is created through obtain() and filled through
 * setters that each return this, so calls can be chained. An instance is stored in the fragment's
 * arguments Bundle and read back from it.
 */
package com.kwai.theater.component.search.result;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.framework.core.model.SelectInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchResultPageParam implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances stored in a Bundle readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 6380383631153015488L;
    /**
     * Starts as an empty ArrayList; a setter can replace it with the caller's own list, including
     * null.
     */
    public List<SelectInfo> landingPageSelectInfos;
    public List<SelectInfo> landingPageTagSelectInfos;
    /**
     * On the fragment side, this flag picks the page name and, together with a config switch,
     * decides whether a header presenter is added.
     */
    public boolean needOpenSearchTagResult;
    public boolean needShowSummary;
    public String mSearchPageSource;
    /**
     * Defaults to 0 when never set.
     */
    public int searchTagId;
    public String searchTagName;
    /**
     * The fragment logs this through toString(), or as an empty string when it is null.
     */
    public SearchSource mSearchSource;
    public String mSearchWord;

    /**
     * Private, so obtain() is the only way to create an instance; both lists begin empty instead
     * of null.
     */
    private SearchResultPageParam() {
        // A true result from PatchProxy skips the list setup, leaving both lists null.
        if (PatchProxy.applyVoid(this, SearchResultPageParam.class, "1")) {
            return;
        }
        this.landingPageSelectInfos = new ArrayList();
        this.landingPageTagSelectInfos = new ArrayList();
    }

    public static SearchResultPageParam obtain() {
        Object result = PatchProxy.apply(null, SearchResultPageParam.class, "2");
        // Returns the object that PatchProxy supplies, unless it is the PatchProxyResult.class
        // sentinel, in which case it returns a new instance.
        return result != PatchProxyResult.class ? (SearchResultPageParam) result : new SearchResultPageParam();
    }

    public SearchResultPageParam setLandingPageSelectInfos(List<SelectInfo> selectInfos) {
        // Stores the given list reference as is, without copying it.
        this.landingPageSelectInfos = selectInfos;
        return this;
    }

    public SearchResultPageParam setLandingPageTagSelectInfos(List<SelectInfo> selectInfos) {
        this.landingPageTagSelectInfos = selectInfos;
        return this;
    }

    public SearchResultPageParam setNeedOpenSearchTagResult(boolean needOpenSearchTagResult) {
        this.needOpenSearchTagResult = needOpenSearchTagResult;
        return this;
    }

    public SearchResultPageParam setNeedShowSummary(boolean needShowSummary) {
        this.needShowSummary = needShowSummary;
        return this;
    }

    public SearchResultPageParam setSearchPageSource(String searchPageSource) {
        this.mSearchPageSource = searchPageSource;
        return this;
    }

    public SearchResultPageParam setSearchSource(SearchSource searchSource) {
        this.mSearchSource = searchSource;
        return this;
    }

    public SearchResultPageParam setSearchTagId(int searchTagId) {
        this.searchTagId = searchTagId;
        return this;
    }

    public SearchResultPageParam setSearchTagName(String searchTagName) {
        this.searchTagName = searchTagName;
        return this;
    }

    public SearchResultPageParam setSearchWord(String searchWord) {
        this.mSearchWord = searchWord;
        return this;
    }
}
