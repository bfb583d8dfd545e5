/*
 * Converts FeedSlideConf to and from a JSONObject using its two int fields under the keys
 * "maxRange" and "minRange". parseJson reads both with optInt, so a missing key yields 0. toJson
 * writes only non-zero values, so a zero field is stored as an absent key. Each method first
 * offers the call to PatchProxy and returns that outcome when it takes over.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.FeedSlideConf;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class FeedSlideConfHolder implements IJsonParseHolder<FeedSlideConf> {
    @Override
    public void parseJson(FeedSlideConf feedSlideConf, JSONObject json) {
        // Returns early when PatchProxy handles the call or there is no JSON, and leaves the
        // object's fields untouched.
        if (PatchProxy.applyVoidTwoRefs(feedSlideConf, json, this, FeedSlideConfHolder.class, "1") || json == null) {
            return;
        }
        feedSlideConf.maxRange = json.optInt("maxRange");
        feedSlideConf.minRange = json.optInt("minRange");
    }

    @Override
    public JSONObject toJson(FeedSlideConf feedSlideConf, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(feedSlideConf, json, this, FeedSlideConfHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        int maxRange = feedSlideConf.maxRange;
        // Example: maxRange 5 and minRange 0 give {"maxRange":5}, and parsing that back restores
        // minRange as 0.
        if (maxRange != 0) {
            JsonHelper.putValue(json, "maxRange", maxRange);
        }
        int minRange = feedSlideConf.minRange;
        if (minRange != 0) {
            JsonHelper.putValue(json, "minRange", minRange);
        }
        return json;
    }

    @Override
    public JSONObject toJson(FeedSlideConf feedSlideConf) {
        Object result = PatchProxy.applyOneRefs(feedSlideConf, this, FeedSlideConfHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(feedSlideConf, (JSONObject) null);
    }
}
