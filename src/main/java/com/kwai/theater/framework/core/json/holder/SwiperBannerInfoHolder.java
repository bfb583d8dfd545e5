/*
 * Maps a SwiperBannerInfo from TubeRewardInfo to and from JSON: a list of icon URL strings and a
 * subtitle string. parseJson rebuilds the list from the "topIconUrls" array and reads the
 * subtitle. toJson hands the list to JsonHelper as is while adding the subtitle only when
 * non-empty. A null target makes toJson create a new object, and every method defers first to
 * PatchProxy.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwiperBannerInfoHolder implements IJsonParseHolder<TubeRewardInfo.SwiperBannerInfo> {
  public void parseJson(TubeRewardInfo.SwiperBannerInfo swiperBannerInfo, JSONObject object) {
    if (PatchProxy.applyVoidTwoRefs(swiperBannerInfo, object, this, SwiperBannerInfoHolder.class, "1")) {
      return;
    }
    if (object == null) {
      return;
    }
    // The list is replaced before reading, so it is empty, not null, when the array is missing.
    swiperBannerInfo.topIconUrls = new ArrayList();
    JSONArray topIconUrls = object.optJSONArray("topIconUrls");
    if (topIconUrls != null) {
      for (int i = 0; i < topIconUrls.length(); i++) {
        // opt returns each entry untyped, so entries must be JSON strings; any other type fails
        // the cast with a ClassCastException. Order follows the array.
        swiperBannerInfo.topIconUrls.add((String) topIconUrls.opt(i));
      }
    }
    swiperBannerInfo.topSubTitle = object.optString("topSubTitle");
    if (JSONObject.NULL.toString().equals(swiperBannerInfo.topSubTitle)) {
      swiperBannerInfo.topSubTitle = "";
    }
  }

  public JSONObject toJson(TubeRewardInfo.SwiperBannerInfo swiperBannerInfo, JSONObject object) {
    Object patchResult = PatchProxy.applyTwoRefs(swiperBannerInfo, object, this, SwiperBannerInfoHolder.class, "2");
    if (patchResult != PatchProxyResult.class) {
      return (JSONObject) patchResult;
    }
    JSONObject result = object == null ? new JSONObject() : object;
    // Unlike the subtitle, the list is written without an empty or null check.
    JsonHelper.putValue(result, "topIconUrls", swiperBannerInfo.topIconUrls);
    String topSubTitle = swiperBannerInfo.topSubTitle;
    if (topSubTitle != null && !topSubTitle.equals("")) {
      JsonHelper.putValue(result, "topSubTitle", swiperBannerInfo.topSubTitle);
    }
    return result;
  }

  public JSONObject toJson(TubeRewardInfo.SwiperBannerInfo swiperBannerInfo) {
    Object patchResult = PatchProxy.applyOneRefs(swiperBannerInfo, this, SwiperBannerInfoHolder.class, "3");
    return patchResult != PatchProxyResult.class ? (JSONObject) patchResult : toJson(swiperBannerInfo, null);
  }
}
