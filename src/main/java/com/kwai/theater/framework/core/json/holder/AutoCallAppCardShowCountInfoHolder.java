/*
 * Maps lastShowCardTimeStamp and cardShowCount of AutoCallAppCardShowCountInfo to and from a
 * JSONObject, using keys with the same names. Zero values are left out on write. Because a missing
 * key reads back as 0, a round trip still keeps them.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.reward.reward.model.AutoCallAppCardShowCountInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class AutoCallAppCardShowCountInfoHolder implements IJsonParseHolder<AutoCallAppCardShowCountInfo> {
    @Override
    public void parseJson(AutoCallAppCardShowCountInfo autoCallAppCardShowCountInfo, JSONObject jsonObject) {
        // A null object leaves the target untouched. optLong and optInt give 0 for missing or
        // non-numeric keys.
        if (jsonObject == null) {
            return;
        }
        autoCallAppCardShowCountInfo.lastShowCardTimeStamp = jsonObject.optLong("lastShowCardTimeStamp");
        autoCallAppCardShowCountInfo.cardShowCount = jsonObject.optInt("cardShowCount");
    }

    @Override
    public JSONObject toJson(AutoCallAppCardShowCountInfo autoCallAppCardShowCountInfo, JSONObject jsonObject) {
        // Writes into the given object, or into a new one when it is null. The one-argument
        // overload always passes null.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        long lastShowCardTimeStamp = autoCallAppCardShowCountInfo.lastShowCardTimeStamp;
        if (lastShowCardTimeStamp != 0) {
            JsonHelper.putValue(jsonObject, "lastShowCardTimeStamp", lastShowCardTimeStamp);
        }
        int cardShowCount = autoCallAppCardShowCountInfo.cardShowCount;
        if (cardShowCount != 0) {
            JsonHelper.putValue(jsonObject, "cardShowCount", cardShowCount);
        }
        return jsonObject;
    }

    @Override
    public JSONObject toJson(AutoCallAppCardShowCountInfo autoCallAppCardShowCountInfo) {
        return toJson(autoCallAppCardShowCountInfo, null);
    }
}
