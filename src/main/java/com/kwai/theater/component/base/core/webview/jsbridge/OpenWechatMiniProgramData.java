package com.kwai.theater.component.base.core.webview.jsbridge;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The JSON model of {@link
 * com.kwai.theater.framework.core.json.holder.OpenWechatMiniProgramDataHolder}: a WeChat mini
 * program the page asks to open: its original id, path, ad cache id and creative id (written from
 * its holder's fields).
 */
@KsJson
public class OpenWechatMiniProgramData extends BaseJsonParse {
    public String originalID;
    public String path;
    public int adCacheId;
    public String creativeId;
}
