package com.kwai.theater.api.host.azeroth.model;

/**
 * The current page as the log knows it, with its entry page and experiment tags.
 */
public class Auto_UrlPackage {
    public int category;
    public int page;
    public String pageName;
    public String page2;
    public String identity;
    public String pageType;
    public String params;
    public String subPages;
    public int pageSeq;
    public String entryPageId;
    public String entryPageSource;
    public Auto_ExpTagTransList expTagList;
    public String topPage;
    public boolean coPage;

    public Auto_UrlPackage() {
    }

    public Auto_UrlPackage(String pageName, String identity, String page2, String params) {
        this.pageName = pageName;
        this.identity = identity;
        this.page2 = page2;
        this.params = params;
    }

    public Auto_UrlPackage(int category, int page, String page2, String identity, String pageType, String params, String subPages, int pageSeq, String entryPageId, String entryPageSource, Auto_ExpTagTransList expTagList, String topPage, boolean coPage) {
        this.category = category;
        this.page = page;
        this.page2 = page2;
        this.identity = identity;
        this.pageType = pageType;
        this.params = params;
        this.subPages = subPages;
        this.pageSeq = pageSeq;
        this.entryPageId = entryPageId;
        this.entryPageSource = entryPageSource;
        this.expTagList = expTagList;
        this.topPage = topPage;
        this.coPage = coPage;
    }
}
