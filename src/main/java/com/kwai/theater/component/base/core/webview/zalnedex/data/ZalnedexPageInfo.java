package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;

/**
 * The "clickCall" bridge's payload, the page that asks for the call, handed as a whole to its listener.
 */
public class ZalnedexPageInfo extends JsonModel {
}
