/*
 * Maps a JsHandlerSetNavigationBarStyle.NavigationStyle, made of a navigation color string and a
 * recover flag, to and from JSON. An empty color and false are omitted on write and come back as
 * "" and false on read.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerSetNavigationBarStyle;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class NavigationStyleHolder implements JsonHolder<JsHandlerSetNavigationBarStyle.NavigationStyle> {
    @Override
    public void fromJson(JsHandlerSetNavigationBarStyle.NavigationStyle navigationStyle, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // The color text is taken as given; a JSON null, which optString turns into "null", is
        // reset to empty.
        navigationStyle.navColor = jsonObject.optString("navColor");
        if (JSONObject.NULL.toString().equals(navigationStyle.navColor)) {
            navigationStyle.navColor = "";
        }

        navigationStyle.isRecover = jsonObject.optBoolean("isRecover");
    }

    @Override
    public JSONObject toJson(JsHandlerSetNavigationBarStyle.NavigationStyle navigationStyle, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (navigationStyle.navColor != null && !navigationStyle.navColor.equals("")) {
            JsonUtils.putString(jsonObject, "navColor", navigationStyle.navColor);
        }
        // Only true is written because parsing a missing isRecover already gives false.
        if (navigationStyle.isRecover) {
            JsonUtils.putBoolean(jsonObject, "isRecover", navigationStyle.isRecover);
        }
        return jsonObject;
    }
}
