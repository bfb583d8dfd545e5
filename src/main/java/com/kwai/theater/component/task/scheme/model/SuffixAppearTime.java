/*
 * Serializable JSON model that pairs a suffix string with integer start and end times. It is the
 * element type of TaskInfo.taskSuffixAppearTimes.
 */
package com.kwai.theater.component.task.scheme.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class SuffixAppearTime extends BaseJsonParse implements Serializable {
  private static final long serialVersionUID = 1568389213253365224L;

  public String suffix;
  public int startTime;
  public int endTime;
}
