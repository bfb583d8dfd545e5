package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The JSON model of {@link com.kwai.theater.framework.core.json.holder.OpenURLDataHolder}: a URL
 * the page asks to open, its title, and whether to confirm first (written from its holder's
 * fields).
 */
@KsJson
public class OpenURLData extends BaseJsonParse {
    public String url;
    public String title;
    public boolean showConfirmDialog;
}
