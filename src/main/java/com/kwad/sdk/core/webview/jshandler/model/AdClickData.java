package com.kwad.sdk.core.webview.jshandler.model;

import com.kwai.theater.framework.core.json.JsonModel;

import org.json.JSONObject;

/**
 * A click on an ad that a TK card reports to its page ({@code TKLoadInterface.onAdClicked}), as the
 * card's "convert" call ({@code ConvertJsHandler}) sends it; the older pages name it JsEventModel.
 */
public class AdClickData extends JsonModel {
    /** The card asks that the ad be converted (opened or downloaded), not only reported. */
    public boolean needConvert;
    /** Set by the handler: the click came from the card's script. */
    public boolean fromJs;

    @Override
    public void afterParseJson(JSONObject json) {
        needConvert = json.optBoolean("needConvert");
    }
}
