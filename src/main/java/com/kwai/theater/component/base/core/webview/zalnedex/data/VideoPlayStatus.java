package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

/**
 * What a TK card tells its page about the video it plays ({@code VideoPlayStatusListenerHandler}),
 * read by VideoPlayStatusHolder: the play status, the position, and on an error its code and
 * reason.
 */
@KsJson
public class VideoPlayStatus extends JsonModel {
  public String status;
  public int errorCode;
  public String errorReason;
  public int currentTime;

  /**
   * The error's reason, under the name the pages read it by.
   */
  public String getExtra() {
    return errorReason;
  }
}
