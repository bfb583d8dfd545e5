/*
 * Serializable JSON model that describes one task. It holds the stage and reward value, icons and
 * tip texts, suffix timing, store and download addresses, toasts, dialog settings and pendant
 * texts. Its lists and dialog object are created non-null, so a fresh instance can be read without
 * null checks on them.
 */
package com.kwai.theater.component.task.scheme.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@KsJson
public class TaskInfo extends BaseJsonParse implements Serializable {
  private static final long serialVersionUID = 184660426176171288L;

  public int stage;
  public long rewardValue;
  public long showTime;
  public String taskStartIcon;
  public String taskFinishedIcon;
  public String taskStartInfoTips;
  public String taskIconText;

  //需要放到奖励tips中
  public String taskRewardToast;
  public long afterStartShowCountdownTime = -1; //开始后显示圆圈的时间， -1表示广告播完了显示

  /**
   * Suffix timing comes in two forms: raw strings here and structured SuffixAppearTime entries on
   * the next line. Both start as empty lists, not null.
   */
  public List<String> taskSuffixAppearTime = new ArrayList<>();
  public List<SuffixAppearTime> taskSuffixAppearTimes = new ArrayList<>();
  public String taskSuffixTips;
  public String marketUrl; // 应用商店的地址
  public String downloadUrl; //应用下载地址
  public String failToast;
  public String successToast;
  //下载类使用，需要处理回传的包名，
  public String backPackageName;
  //下载类使用，可能会从调起 直接转成进入app
  public boolean enableOpenKwaiApp;
  /**
   * The default is an empty TaskDialogInfo, so its fields can be read even when no dialog settings
   * were parsed in.
   */
  public TaskDialogInfo taskDialogInfo = new TaskDialogInfo();


  // 奖励tips 左边tip
  public String tipTitle;
  // 奖励tips 右边tip
  public String tipSubTitle;
  public boolean needShowPendantText;
  // 任务开始悬浮窗金币文案
  public String pendantTextTitle;
  // 任务开始悬浮窗金币上面提示文案
  public String pendantTextSubTitle;

  public boolean needShowEndAnimation;
}
