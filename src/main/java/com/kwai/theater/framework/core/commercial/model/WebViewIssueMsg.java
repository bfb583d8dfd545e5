package com.kwai.theater.framework.core.commercial.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

/**
 * The message of a web page that failed ({@code webview_issue}): the page's url, title, page name
 * and data, whether it was to open in Yoda, with the base message's status (1 no url, 2 SSL error,
 * 3 load error) and error.
 */
@KsJson
public class WebViewIssueMsg extends BaseKCReportMsg {
    public String url;
    public String title;
    public String pageName;
    public String h5Data;
    public boolean useYodaWebView;

    public static WebViewIssueMsg obtain() {
        return new WebViewIssueMsg();
    }

    public WebViewIssueMsg setUrl(String url) {
        this.url = url;
        return this;
    }

    public WebViewIssueMsg setTitle(String title) {
        this.title = title;
        return this;
    }

    public WebViewIssueMsg setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public WebViewIssueMsg setH5Data(String h5Data) {
        this.h5Data = h5Data;
        return this;
    }

    public WebViewIssueMsg setUseYodaWebView(boolean useYodaWebView) {
        this.useYodaWebView = useYodaWebView;
        return this;
    }
}
