/*
 * Reads and writes BiddingInfoReportMsg through the keys "status", "win_notice_Data", "win_status"
 * and "ad_type". The three int fields default to 0 and the one string field defaults to "".
 * parseJson produces these defaults for missing keys and toJson omits them, so absent and default
 * mean the same thing in both directions. Each method is routed through PatchProxy before its own
 * body.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.base.bidding.BiddingInfoReportMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class BiddingInfoReportMsgHolder implements IJsonParseHolder<BiddingInfoReportMsg> {
  @Override
  public void parseJson(BiddingInfoReportMsg biddingInfoReportMsg, JSONObject jsonObject) {
    if (PatchProxy.applyVoidTwoRefs(biddingInfoReportMsg, jsonObject, this, BiddingInfoReportMsgHolder.class, "1")) {
      return;
    }
    if (jsonObject == null) {
      return;
    }
    biddingInfoReportMsg.status = jsonObject.optInt("status");
    // The key is "win_notice_Data", with a capital D, in both directions, so changing one spelling
    // alone breaks the round trip. A JSON null arrives here as the text "null" and is reset to "".
    biddingInfoReportMsg.winNoticeData = jsonObject.optString("win_notice_Data");
    if (JSONObject.NULL.toString().equals(biddingInfoReportMsg.winNoticeData)) {
      biddingInfoReportMsg.winNoticeData = "";
    }
    biddingInfoReportMsg.winStatus = jsonObject.optInt("win_status");
    biddingInfoReportMsg.adType = jsonObject.optInt("ad_type");
  }

  /**
   * Fills and returns jsonObject, creating one when null is passed. For example, status 1,
   * winStatus 0, adType 2 and an empty winNoticeData give {"status":1,"ad_type":2} in a fresh
   * object.
   */
  @Override
  public JSONObject toJson(BiddingInfoReportMsg biddingInfoReportMsg, JSONObject jsonObject) {
    Object result = PatchProxy.applyTwoRefs(biddingInfoReportMsg, jsonObject, this, BiddingInfoReportMsgHolder.class, "2");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    int status = biddingInfoReportMsg.status;
    if (status != 0) {
      JsonHelper.putValue(jsonObject, "status", status);
    }
    if (biddingInfoReportMsg.winNoticeData != null && !biddingInfoReportMsg.winNoticeData.equals("")) {
      JsonHelper.putValue(jsonObject, "win_notice_Data", biddingInfoReportMsg.winNoticeData);
    }
    int winStatus = biddingInfoReportMsg.winStatus;
    if (winStatus != 0) {
      JsonHelper.putValue(jsonObject, "win_status", winStatus);
    }
    int adType = biddingInfoReportMsg.adType;
    if (adType != 0) {
      JsonHelper.putValue(jsonObject, "ad_type", adType);
    }
    return jsonObject;
  }

  /**
   * Delegates with null, so the output always starts empty unless a patch supplies the result.
   */
  @Override
  public JSONObject toJson(BiddingInfoReportMsg biddingInfoReportMsg) {
    Object result = PatchProxy.applyOneRefs(biddingInfoReportMsg, this, BiddingInfoReportMsgHolder.class, "3");
    return result != PatchProxyResult.class ? (JSONObject) result : toJson(biddingInfoReportMsg, null);
  }
}
