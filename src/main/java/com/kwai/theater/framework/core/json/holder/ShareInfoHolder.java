/*
 * Converts ShareInfo to and from JSON: an Integer list of supportChannels, a URL, an id and a long
 * count. parseJson rebuilds the channel list from scratch and turns missing or null text into "".
 * toJson writes the list unconditionally and the other fields only when they differ from their
 * defaults. Each method first defers to PatchProxy.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.model.ShareInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareInfoHolder implements IJsonParseHolder<ShareInfo> {
    @Override
    public void parseJson(ShareInfo shareInfo, JSONObject json) {
        // No field changes when the proxy returns true or json is null.
        if (!PatchProxy.applyVoidTwoRefs(shareInfo, json, this, ShareInfoHolder.class, "1") && json != null) {
            // A new list is assigned before reading, so a missing or non-array key leaves it empty
            // rather than holding earlier channels.
            shareInfo.supportChannels = new ArrayList();
            JSONArray array = json.optJSONArray("supportChannels");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // opt returns the element object itself, and the cast does no conversion. Each
                    // element must already be an Integer, and the list keeps the array's order.
                    shareInfo.supportChannels.add((Integer) array.opt(i));
                }
            }
            shareInfo.shareUrl = json.optString("shareUrl");
            // A JSON null comes back from optString as "null" and is blanked to "".
            if (JSONObject.NULL.toString().equals(shareInfo.shareUrl)) {
                shareInfo.shareUrl = "";
            }
            shareInfo.shareId = json.optString("shareId");
            if (JSONObject.NULL.toString().equals(shareInfo.shareId)) {
                shareInfo.shareId = "";
            }
            // optLong defaults to 0, which toJson treats as absent.
            shareInfo.shareCount = json.optLong("shareCount");
        }
    }

    @Override
    public JSONObject toJson(ShareInfo shareInfo, JSONObject json) {
        // A non-sentinel proxy result is returned in place of the built object.
        Object result = PatchProxy.applyTwoRefs(shareInfo, json, this, ShareInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        // Written with no null or empty check, unlike the scalar fields below.
        JsonHelper.putValue(json, "supportChannels", shareInfo.supportChannels);
        String shareUrl = shareInfo.shareUrl;
        if (shareUrl != null && !shareUrl.equals("")) {
            JsonHelper.putValue(json, "shareUrl", shareInfo.shareUrl);
        }
        String shareId = shareInfo.shareId;
        if (shareId != null && !shareId.equals("")) {
            JsonHelper.putValue(json, "shareId", shareInfo.shareId);
        }
        long shareCount = shareInfo.shareCount;
        // A count of 0 is omitted. For example, 15 gives "shareCount":15 and 0 gives no key.
        if (shareCount != 0) {
            JsonHelper.putValue(json, "shareCount", shareCount);
        }
        return json;
    }

    @Override
    public JSONObject toJson(ShareInfo shareInfo) {
        Object result = PatchProxy.applyOneRefs(shareInfo, this, ShareInfoHolder.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Null target lets the overload above allocate the JSONObject.
        return toJson(shareInfo, (JSONObject) null);
    }
}
