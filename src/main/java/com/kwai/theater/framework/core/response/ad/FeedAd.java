/*
 * Holds one feed ad response: a list of parsed KwaiAdInfo entries, bidding info as a list and as a
 * map, a replace count and a transient ThirdAdInfo. After the generic JSON parse, afterParseJson
 * gives each entry its raw JSON text, which KwaiAdInfo.createAdResultData later hands to
 * AdResultData.
 */
package com.kwai.theater.framework.core.response.ad;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@KsJson
public class FeedAd extends BaseJsonParse implements Serializable {
  private static final long serialVersionUID = -4417350593993635801L;
  public int replaceCount;
  public List<FeedAdBiddingInfo> biddingInfos;
  public transient ThirdAdInfo mThirdAdInfo;
  public List<KwaiAdInfo> adInfoList;
  public HashMap<String, List<FeedAdBiddingInfo>> biddingInfosMap;

  public FeedAd() {
    // If PatchProxy handles the call, the constructor returns early and none of the defaults below
    // are set.
    if (PatchProxy.applyVoid(this, FeedAd.class, "1")) {
      return;
    }
    mThirdAdInfo = new ThirdAdInfo();
    biddingInfos = new ArrayList<>();
    biddingInfosMap = new HashMap<>();
  }

  @Override
  public void afterParseJson(@Nullable JSONObject json) {
    if (PatchProxy.applyVoidOneRefs(json, this, FeedAd.class, "2")) {
      return;
    }
    super.afterParseJson(json);
    try {
      if (adInfoList != null) {
        for (int i = 0; i < adInfoList.size(); i++) {
          // Pairs the i-th parsed entry with the i-th element of the raw adInfoList array by
          // index, so both must match in order and length. A null json or a shorter array throws,
          // and the catch leaves the later entries without originString.
          adInfoList.get(i).originString = json.optJSONArray("adInfoList").get(i).toString();
        }
      }
    } catch (Throwable e) {

    }
  }
}
