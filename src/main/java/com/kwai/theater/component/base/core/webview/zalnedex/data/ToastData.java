package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The JSON model of {@link com.kwai.theater.framework.core.json.holder.ToastDataHolder}: a toast's
 * id and data (written from its holder's fields).
 */
@KsJson
public class ToastData extends BaseJsonParse {
    public String id;
    public String data;
}
