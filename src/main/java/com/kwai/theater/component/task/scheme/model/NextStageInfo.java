/*
 * Serializable JSON model for the next stage of a staged task. It holds the stage number and
 * title, reward amounts, cooldown and countdown values, status flags, a task token, tip titles, a
 * popup and optional extra layout.
 */
package com.kwai.theater.component.task.scheme.model;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.model.TitleInfo;

import java.io.Serializable;
import java.util.List;

@KsJson
public class NextStageInfo extends BaseJsonParse implements Serializable {
  private static final long serialVersionUID = 1138438042491012140L;

  public int stage;
  public String stageTitle; // 可无 无就是第几阶段
  public String icon;
  public int id; // 任务id
  public int cdStatus;
  public int amount;
  public int receivedAmount; // 已领取的总金币数量
  public int cd;
  public int status; // 当前阶段任务满足 0:不满足 1:可以领取奖励
  public long countdown;
  public String finishedToast;
  public String taskToken;
  public int taskStatus; // 任务去往下个阶段后 是否是已领取状态的胶囊
  public int taskId; // 任务Id
  public String taskFinishedIcon;
  public List<TitleInfo> titles;
  /**
   * popupInfo starts as an empty PopupInfo instead of null. extraTaskInfo below has no default and
   * is marked Nullable, so only that one needs a null check.
   */
  public PopupInfo popupInfo = new PopupInfo();
  @Nullable public ExtraTaskInfo extraTaskInfo;
}
