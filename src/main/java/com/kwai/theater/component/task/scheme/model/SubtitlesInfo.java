/*
 * Serializable JSON model for one styled subtitle line, used as an element of the ExtraTaskInfo
 * subtitles list. It holds text plus font size and color strings.
 */
package com.kwai.theater.component.task.scheme.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class SubtitlesInfo extends BaseJsonParse implements Serializable {
  private static final long serialVersionUID = 265642356750097715L;

  public String text;
  public String fontSize; // s：小号 其余为正常
  public String fontColor;
}
