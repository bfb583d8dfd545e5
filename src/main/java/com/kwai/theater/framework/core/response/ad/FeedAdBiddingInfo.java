/*
 * Holds one bidding entry parsed from JSON: the ad type as text and as a number, ecpm, a session
 * id and a title. It also has a toString that renders these fields.
 */
package com.kwai.theater.framework.core.response.ad;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class FeedAdBiddingInfo extends BaseJsonParse implements Serializable {
  private static final long serialVersionUID = 9007663945439448657L;

  public String adTypeStr;
  public int adType;
  public long ecpm;
  public String sessionId;
  public String title;

  @NonNull
  @Override
  public String toString() {
    // When PatchProxy returns anything other than the PatchProxyResult class marker, that value is
    // returned instead of the text built below.
    Object result = PatchProxy.apply(this, FeedAdBiddingInfo.class, "1");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return "{adTypeStr='" + adTypeStr + ", adType=" + adType + ", ecpm=" + ecpm + ", title='" + title + "}";
  }

}
