/*
 * Serializable model for the JSON framework that holds extra task layout. It has an amount, a
 * title, a list of styled subtitle lines, an animation show time and a button, for display on the
 * claim page.
 */
package com.kwai.theater.component.task.scheme.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.model.ButtonInfo;

import java.io.Serializable;
import java.util.List;

@KsJson
public class ExtraTaskInfo extends BaseJsonParse implements Serializable {
  private static final long serialVersionUID = 184660416176171288L;
  public String amount; // 普通线的任务额外布局(去开宝箱接口下发用于展示在领取页面)
  public String title;
  public List<SubtitlesInfo> subtitles;
  public long animShowTime;
  public ButtonInfo buttonInfo;
}
