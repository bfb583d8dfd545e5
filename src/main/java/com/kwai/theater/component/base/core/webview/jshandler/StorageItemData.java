package com.kwai.theater.component.base.core.webview.jshandler;

import com.kwai.theater.framework.core.json.JsonModel;

import org.json.JSONObject;

/**
 * The page's storage as GetStorageItemHandler reads it: an item is a key and its stored value.
 */
public class StorageItemData {

    /** A stored item: the page asks with its key and is answered with its value. */
    public static class Item extends JsonModel {
        public String key;
        public String value;

        @Override
        public void afterParseJson(JSONObject json) {
            key = json.optString("key");
            value = json.optString("value");
        }

        @Override
        public void afterToJson(JSONObject json) {
            try {
                if (key != null) {
                    json.put("key", key);
                }
                if (value != null) {
                    json.put("value", value);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
