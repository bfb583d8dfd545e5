package com.velbeno.gifshow.log.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A feed's log context: its stid container (the recommendation ids, as text) and its extra stid
 * parameters, carried onto the events that the feed causes.
 */
public class FeedLogCtx {
    public String stidContainer;
    public String stExParams;

    public FeedLogCtx() {
    }

    public FeedLogCtx(String stidContainer, String stExParams) {
        this.stidContainer = stidContainer;
        this.stExParams = stExParams;
    }

    /** Reads "stidContainer" and "stExParams" of a feed's "feedLogCtx" object; a null object gives nulls. */
    public FeedLogCtx(JsonObject feedLogCtx) {
        if (feedLogCtx != null) {
            stidContainer = optString(feedLogCtx, "stidContainer");
            stExParams = optString(feedLogCtx, "stExParams");
        }
    }

    private static String optString(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }
}
