/*
 * Converts RewardCallbackInfo.BidInfo to and from JSON: an int "winSource" plus a "sourceInfos"
 * array whose entries are each parsed by RewardCallbackInfo.SourceInfo.parseJson. Reading always
 * installs a new list. Writing always passes the list to JsonHelper.putValue, unlike winSource,
 * which is skipped at 0. PatchProxy gets the first chance at each call.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.reward.RewardCallbackInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BidInfoHolder implements IJsonParseHolder<RewardCallbackInfo.BidInfo> {
  @Override
  public void parseJson(RewardCallbackInfo.BidInfo bidInfo, JSONObject jsonObject) {
    if (PatchProxy.applyVoidTwoRefs(bidInfo, jsonObject, this, BidInfoHolder.class, "1")) {
      return;
    }
    if (jsonObject == null) {
      return;
    }
    bidInfo.winSource = jsonObject.optInt("winSource");
    // The list is replaced even when "sourceInfos" is absent, so a missing array leaves an empty
    // list rather than the old contents.
    bidInfo.sourceInfos = new ArrayList();
    JSONArray optJSONArray = jsonObject.optJSONArray("sourceInfos");
    if (optJSONArray != null) {
      // One SourceInfo is added per array index, in array order. optJSONObject gives null for an
      // entry that is not an object, and that null is what SourceInfo.parseJson receives.
      for (int i = 0; i < optJSONArray.length(); i++) {
        RewardCallbackInfo.SourceInfo sourceInfo = new RewardCallbackInfo.SourceInfo();
        sourceInfo.parseJson(optJSONArray.optJSONObject(i));
        bidInfo.sourceInfos.add(sourceInfo);
      }
    }
  }

  @Override
  public JSONObject toJson(RewardCallbackInfo.BidInfo bidInfo, JSONObject jsonObject) {
    Object result = PatchProxy.applyTwoRefs(bidInfo, jsonObject, this, BidInfoHolder.class, "2");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    int winSource = bidInfo.winSource;
    if (winSource != 0) {
      JsonHelper.putValue(jsonObject, "winSource", winSource);
    }
    // Written with no empty or null check, unlike winSource just above.
    JsonHelper.putValue(jsonObject, "sourceInfos", bidInfo.sourceInfos);
    return jsonObject;
  }

  @Override
  public JSONObject toJson(RewardCallbackInfo.BidInfo bidInfo) {
    Object result = PatchProxy.applyOneRefs(bidInfo, this, BidInfoHolder.class, "3");
    return result != PatchProxyResult.class ? (JSONObject) result : toJson(bidInfo, null);
  }
}
