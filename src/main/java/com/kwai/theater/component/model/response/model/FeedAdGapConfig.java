/*
 * Serializable settings for feed ad gaps: two durations, an ad position id and an ad type, read
 * through the annotation-driven parser.
 */
package com.kwai.theater.component.model.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class FeedAdGapConfig extends BaseJsonParse implements Serializable {

  private static final long serialVersionUID = 1892223948984556817L;

  public long feedAdGapDuration;
  public long feedAdThresholdDuration;
  public long feedAdGapAdPosId;
  public int feedAdGapAdType;

  public FeedAdGapConfig() {
    if (PatchProxy.applyVoid(this, FeedAdGapConfig.class, "1")) {
      return;
    }
    // 3 * 60 * 1000 evaluates to 180000, which is three minutes when read as milliseconds.
    // Position id and type default to 0.
    this.feedAdGapDuration = 3 * 60 * 1000;
    this.feedAdThresholdDuration = 3 * 60 * 1000;
  }
}
