/*
 * Carries the inputs of a tube search: the query text, a chosen tag, landing-page selections,
 * history queries, paging values and where the search started. obtain() or the public constructor
 * builds an instance whose two lists and tag selection are already non-null. Chained setters then
 * replace fields one at a time. Setters store what they are given by reference and unchecked, so
 * passing null brings back the null case the constructor avoids.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.util.ArrayList;
import java.util.List;

@KsJson
public class TubeSearchParam extends BaseJsonParse {
    public List<String> historyQueryList;
    public List<SelectInfo> landingPageSelectInfos;
    public SelectInfo landingPageTagSelectInfos;
    public String moduleSource;
    public int pageSource;
    public int pcount;
    public int pcursor;
    public String searchContent;
    public int searchTagId;
    public String searchTagName;

    /**
     * Pre-filling both lists and the tag selection lets callers add history queries or selections
     * straight away without a null check.
     */
    public TubeSearchParam() {
        this.landingPageSelectInfos = new ArrayList<>();
        this.landingPageTagSelectInfos = new SelectInfo();
        this.historyQueryList = new ArrayList<>();
    }

    /**
     * Same as calling the public constructor; each call returns a fresh object.
     */
    public static TubeSearchParam obtain() {
        return new TubeSearchParam();
    }

    public TubeSearchParam setHistoryQueryList(List<String> historyQueryList) {
        this.historyQueryList = historyQueryList;
        return this;
    }

    public TubeSearchParam setLandingPageSelectInfos(List<SelectInfo> landingPageSelectInfos) {
        this.landingPageSelectInfos = landingPageSelectInfos;
        return this;
    }

    public TubeSearchParam setLandingPageTagSelectInfos(SelectInfo selectInfo) {
        this.landingPageTagSelectInfos = selectInfo;
        return this;
    }

    public TubeSearchParam setModuleSource(String moduleSource) {
        this.moduleSource = moduleSource;
        return this;
    }

    public TubeSearchParam setPageSource(int pageSource) {
        this.pageSource = pageSource;
        return this;
    }

    public TubeSearchParam setPcount(int pcount) {
        this.pcount = pcount;
        return this;
    }

    public TubeSearchParam setPcursor(int pcursor) {
        this.pcursor = pcursor;
        return this;
    }

    public TubeSearchParam setSearchContent(String searchContent) {
        this.searchContent = searchContent;
        return this;
    }

    public TubeSearchParam setSearchTagId(int searchTagId) {
        this.searchTagId = searchTagId;
        return this;
    }

    public TubeSearchParam setSearchTagName(String searchTagName) {
        this.searchTagName = searchTagName;
        return this;
    }
}
