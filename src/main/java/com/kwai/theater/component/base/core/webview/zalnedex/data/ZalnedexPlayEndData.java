package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;

/**
 * The "showPlayEnd" bridge's payload, handed as a whole to the page's play-end listener.
 */
public class ZalnedexPlayEndData extends JsonModel {
}
