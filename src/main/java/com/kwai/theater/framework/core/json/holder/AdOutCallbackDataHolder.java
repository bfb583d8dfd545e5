package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps AdOutCallbackHandler.AdOutCallbackData to and from JSON, one key a field under the field's
 * name; toJson leaves out the values that equal their defaults (0, false, empty or null).
 */
public class AdOutCallbackDataHolder implements IJsonParseHolder<AdOutCallbackHandler.AdOutCallbackData> {
    @Override
    public void parseJson(AdOutCallbackHandler.AdOutCallbackData adOutCallbackData, JSONObject json) {
        if (json == null) {
            return;
        }
    }

    @Override
    public JSONObject toJson(AdOutCallbackHandler.AdOutCallbackData adOutCallbackData, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        return json;
    }
}
