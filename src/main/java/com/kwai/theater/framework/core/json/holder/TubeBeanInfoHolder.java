/*
 * Maps a TubeBeanInfo to and from a JSONObject. Most keys match the field names, but tubeId is
 * stored as "serialId" and buyCount as "episodeCount". parseJson reads every key with org.json's
 * defaulting opt getters. toJson writes only non-empty strings, non-zero numbers and true flags,
 * which parseJson reads back as the same defaults. Both paths first let PatchProxy take the call
 * and return its result when it gives one.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.TubeBeanInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class TubeBeanInfoHolder implements IJsonParseHolder<TubeBeanInfo> {
    @Override
    public void parseJson(TubeBeanInfo mTubeBeanInfo, JSONObject jsonObject) {
        // A true result from PatchProxy ends the call before any field is touched.
        if (PatchProxy.applyVoidTwoRefs(mTubeBeanInfo, jsonObject, this, TubeBeanInfoHolder.class, "1")) {
            return;
        }
        // Null input leaves all fields as they were.
        if (jsonObject == null) {
            return;
        }
        // The JSON key differs from the field name here; changing the key string on one side only
        // makes existing payloads read as "".
        mTubeBeanInfo.tubeId = jsonObject.optString("serialId");
        if (JSONObject.NULL.toString().equals(mTubeBeanInfo.tubeId)) {
            mTubeBeanInfo.tubeId = "";
        }
        mTubeBeanInfo.name = jsonObject.optString("name");
        if (JSONObject.NULL.toString().equals(mTubeBeanInfo.name)) {
            mTubeBeanInfo.name = "";
        }
        // buyCount is read from "episodeCount", and toJson writes it back under that same key.
        mTubeBeanInfo.buyCount = jsonObject.optInt("episodeCount");
        mTubeBeanInfo.orderNo = jsonObject.optInt("orderNo");
        mTubeBeanInfo.consumeCoin = jsonObject.optLong("consumeCoin");
        mTubeBeanInfo.consumeTime = jsonObject.optLong("consumeTime");
        // optBoolean yields false when the key is missing, and it also accepts the strings "true"
        // or "false" in any case.
        mTubeBeanInfo.isHeader = jsonObject.optBoolean("isHeader");
        mTubeBeanInfo.isFooter = jsonObject.optBoolean("isFooter");
        // buyDate is kept as raw text with no date parsing; a JSON null becomes "" through the
        // check below.
        mTubeBeanInfo.buyDate = jsonObject.optString("buyDate");
        if (JSONObject.NULL.toString().equals(mTubeBeanInfo.buyDate)) {
            mTubeBeanInfo.buyDate = "";
        }
    }

    @Override
    public JSONObject toJson(TubeBeanInfo mTubeBeanInfo, JSONObject jsonObject) {
        Object result = PatchProxy.applyTwoRefs(mTubeBeanInfo, jsonObject, this, TubeBeanInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A caller-supplied object is filled in place and returned, so keys for fields skipped
        // below keep any earlier values.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String tubeId = mTubeBeanInfo.tubeId;
        if (tubeId != null && !tubeId.equals("")) {
            JsonHelper.putValue(jsonObject, "serialId", mTubeBeanInfo.tubeId);
        }
        String name = mTubeBeanInfo.name;
        if (name != null && !name.equals("")) {
            JsonHelper.putValue(jsonObject, "name", mTubeBeanInfo.name);
        }
        int buyCount = mTubeBeanInfo.buyCount;
        if (buyCount != 0) {
            JsonHelper.putValue(jsonObject, "episodeCount", buyCount);
        }
        int orderNo = mTubeBeanInfo.orderNo;
        if (orderNo != 0) {
            JsonHelper.putValue(jsonObject, "orderNo", orderNo);
        }
        long consumeCoin = mTubeBeanInfo.consumeCoin;
        if (consumeCoin != 0) {
            JsonHelper.putValue(jsonObject, "consumeCoin", consumeCoin);
        }
        long consumeTime = mTubeBeanInfo.consumeTime;
        if (consumeTime != 0) {
            JsonHelper.putValue(jsonObject, "consumeTime", consumeTime);
        }
        boolean isHeader = mTubeBeanInfo.isHeader;
        // Only true flags are written; a false isHeader leaves the key out and parses back as
        // false.
        if (isHeader) {
            JsonHelper.putValue(jsonObject, "isHeader", isHeader);
        }
        boolean isFooter = mTubeBeanInfo.isFooter;
        if (isFooter) {
            JsonHelper.putValue(jsonObject, "isFooter", isFooter);
        }
        String buyDate = mTubeBeanInfo.buyDate;
        if (buyDate != null && !buyDate.equals("")) {
            JsonHelper.putValue(jsonObject, "buyDate", mTubeBeanInfo.buyDate);
        }
        return jsonObject;
    }

    @Override
    public JSONObject toJson(TubeBeanInfo mTubeBeanInfo) {
        Object result = PatchProxy.applyOneRefs(mTubeBeanInfo, this, TubeBeanInfoHolder.class, "3");
        // A null second argument makes the two-argument form create a new JSONObject.
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(mTubeBeanInfo, null);
    }
}
