package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The JSON model of {@link com.kwai.theater.framework.core.json.holder.OpenSchemePageDataHolder}:
 * a scheme the page asks to open (written from its holder's fields).
 */
@KsJson
public class OpenSchemePageData extends BaseJsonParse {
    public String scheme;
}
