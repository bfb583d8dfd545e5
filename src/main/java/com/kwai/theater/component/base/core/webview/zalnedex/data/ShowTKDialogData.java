package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The JSON model of {@link com.kwai.theater.framework.core.json.holder.ShowTKDialogDataHolder}:
 * the TK dialog template the page asks to show (written from its holder's fields).
 */
@KsJson
public class ShowTKDialogData extends BaseJsonParse {
    public String templateId;
}
