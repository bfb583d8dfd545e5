package com.kwai.theater.component.base.core.webview.jsbridge;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The JSON model of {@link com.kwai.theater.framework.core.json.holder.OpenNewPageDataHolder}: a
 * new page the page asks to open: its URL, title and params (written from its holder's fields).
 */
@KsJson
public class OpenNewPageData extends BaseJsonParse {
    public String url;
    public String title;
    public String params;
}
