package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The JSON model of {@link com.kwai.theater.framework.core.json.holder.ShowEndDataHolder}: the end
 * card the page asks to show: its type and whether the user forced it (written from its holder's
 * fields).
 */
@KsJson
public class ShowEndData extends BaseJsonParse {
    public int type;
    public boolean userForce;
}
