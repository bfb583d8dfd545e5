/*
 * Serializable wrapper around a KwaiAdInfo, attached to live entries. It is built with obtain()
 * and the chained setter.
 */
package com.kwai.theater.component.model.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;

import java.io.Serializable;

@KsJson
public class LiveExtAdInfo extends BaseJsonParse implements Serializable {

  private static final long serialVersionUID = -309094942362446306L;
  public KwaiAdInfo adInfo;

  /**
   * Returns a new instance unless PatchProxy supplies a result.
   */
  public static LiveExtAdInfo obtain() {
    Object result = PatchProxy.apply(null, LiveExtAdInfo.class, "1");
    if (result != PatchProxyResult.class) {
      return (LiveExtAdInfo) result;
    }
    return new LiveExtAdInfo();
  }

  /**
   * Returns this so it can be chained right after obtain().
   */
  public LiveExtAdInfo setAdInfo(KwaiAdInfo adInfo) {
    this.adInfo = adInfo;
    return this;
  }
}
