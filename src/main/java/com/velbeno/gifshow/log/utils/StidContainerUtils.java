package com.velbeno.gifshow.log.utils;

import androidx.annotation.Nullable;

import com.kuaishou.protobuf.log.nano.StidContainerProto;
import com.velbeno.gifshow.log.stid.StidData;
import com.velbeno.utility.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Merges a stid container that a page receives into the stid data it already holds: each stid
 * that the new container names replaces the held one, the others stay. The result is a new
 * StidData; neither input is changed.
 */
public final class StidContainerUtils {
    private StidContainerUtils() {
    }

    @Nullable
    public static StidData merge(@Nullable StidData current, @Nullable StidContainerProto.StidContainer update) {
        return merge(current, update, null);
    }

    @Nullable
    public static StidData merge(@Nullable StidData current, @Nullable StidContainerProto.StidContainer update,
            @Nullable String stExParams) {
        if (current == null && update == null && TextUtils.isEmpty(stExParams)) {
            return null;
        }
        StidContainerProto.StidContainer held = current != null ? current.getStidContainer() : null;
        StidContainerProto.StidContainer merged = new StidContainerProto.StidContainer();
        if (held != null) {
            copy(held, merged);
        }
        if (update != null) {
            copy(update, merged);
        }
        StidData result = new StidData();
        result.setStidContainer(merged);
        result.setStExParams(!TextUtils.isEmpty(stExParams) ? stExParams
                : current != null ? current.getStExParams() : null);
        result.setStidMergeArray(current != null ? current.getStidMergeArray() : null);
        return result;
    }

    /**
     * Reads a feed's stid container from its JSON form (keys stRecoId, stAdId, stKsOrderId, stSsid,
     * stPushId, stDplinkId, stRecoStgyId; a missing key reads as ""). Null, empty or not JSON gives
     * null.
     */
    @Nullable
    public static StidContainerProto.StidContainer buildStidContainerFromString(@Nullable String stidContainer) {
        if (TextUtils.isEmpty(stidContainer)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stidContainer);
            StidContainerProto.StidContainer container = new StidContainerProto.StidContainer();
            container.stRecoId = json.optString("stRecoId");
            container.stAdId = json.optString("stAdId");
            container.stKsOrderId = json.optString("stKsOrderId");
            container.stSsid = json.optString("stSsid");
            container.stPushId = json.optString("stPushId");
            container.stDplinkId = json.optString("stDplinkId");
            container.stRecoStgyId = json.optString("stRecoStgyId");
            return container;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Copies the stids that {@code from} names over those of {@code to}. */
    private static void copy(StidContainerProto.StidContainer from, StidContainerProto.StidContainer to) {
        to.stRecoId = pick(from.stRecoId, to.stRecoId);
        to.stAdId = pick(from.stAdId, to.stAdId);
        to.stKsOrderId = pick(from.stKsOrderId, to.stKsOrderId);
        to.stSsid = pick(from.stSsid, to.stSsid);
        to.stPushId = pick(from.stPushId, to.stPushId);
        to.stDplinkId = pick(from.stDplinkId, to.stDplinkId);
        to.stRecoStgyId = pick(from.stRecoStgyId, to.stRecoStgyId);
    }

    private static String pick(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }
}
