/*
 * Serializable JSON model for the texts and display settings of a task dialog. It holds a carousel
 * tip, action texts, a time tip, a coin unit and a coin value with its font size, an auto-dismiss
 * duration and a title. TaskInfo creates one by default.
 */
package com.kwai.theater.component.task.scheme.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class TaskDialogInfo extends BaseJsonParse implements Serializable {
  private static final long serialVersionUID = 184660426276171288L;
  // 中间轮播文案
  public String titleTip;
  // 短剧任务文案
  public String miniTaskActionDesc;
  // 免费短剧任务文案
  public String taskActionDesc;
  // 需要展示的时间文案+，文案裂变可能用到的，不传空字符串
  public String taskTimeTip;
  // 金币单位
  public String taskUnit;
  // 金币数值
  public String taskValue;
  // 金币字号
  public int taskValueSize;
  // 自动消失时长
  public long autoDismissTime;

  //标题，目前只在广告界面 （按钮文案后置） 时使用
  public String title;


}
