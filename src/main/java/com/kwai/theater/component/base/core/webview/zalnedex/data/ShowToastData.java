package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The JSON model of {@link com.kwai.theater.framework.core.json.holder.ShowToastDataHolder}: a
 * toast the page asks to show: its type, message, icons and tips (written from its holder's
 * fields).
 */
@KsJson
public class ShowToastData extends BaseJsonParse {
    public String type;
    public String message;
    public String iconSrc;
    public String rightIcon;
    public String rightTips;
    public String bottomTips;
}
