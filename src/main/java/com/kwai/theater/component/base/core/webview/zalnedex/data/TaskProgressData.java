/*
 * JSON model for task progress. Its state string is tested against four literals, and its count
 * text is parsed to an int only when asked.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class TaskProgressData extends JsonModel {
  public String state;
  public int progress;
  public String countText;
  public int total;

  public int parseCount() {
    int count = 0;
    try {
      // Parsed as long and then cast, so out-of-range values wrap (4294967297 gives 1); null or
      // non-numeric text is logged and gives 0.
      count = (int) Long.parseLong(countText);
    } catch (NumberFormatException e) {
      Logger2.printStackTrace(e);
    }
    return count;
  }

  /**
   * Calling equals on the literal makes a null state return false from each of these checks rather
   * than throw.
   */
  public boolean isEnd() {
    return "end".equals(state);
  }

  public boolean isFailed() {
    return "failed".equals(state);
  }

  public boolean isProgress() {
    return "progress".equals(state);
  }

  public boolean isStart() {
    return "start".equals(state);
  }
}
