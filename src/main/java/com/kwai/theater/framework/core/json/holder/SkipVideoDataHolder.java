package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.tachikoma.data.SkipVideoData;
import com.kwai.theater.framework.core.json.IJsonParseHolder;

import org.json.JSONObject;

/**
 * Maps SkipVideoData, which declares no field: nothing is read, and it is written as an empty object.
 */
public class SkipVideoDataHolder implements IJsonParseHolder<SkipVideoData> {
    @Override
    public void parseJson(SkipVideoData skipVideoData, JSONObject json) {
    }

    @Override
    public JSONObject toJson(SkipVideoData skipVideoData, JSONObject json) {
        return json == null ? new JSONObject() : json;
    }
}
