/*
 * Serializable set of public fields describing a web page to open: URL, title, display and WebView
 * flags, extra H5 data and an H5PageName value.
 */
package com.kwai.theater.component.api.webview;

import java.io.Serializable;

public class WebViewContainerParam implements Serializable {
    private static final long serialVersionUID = -8670400338537944015L;

    public String url;
    public String title;
    public boolean showPrivacy;

    // 是否使用 Yoda WebView
    public boolean useYodaWebView;
    public boolean useCommonJsBridge;
    public String h5Data;
    @H5PageName
    public String pageName;
    public boolean fromTask;
    // 是否为小游戏页面
    public boolean isGame;
}
