/*
 * Serializable holder for a feed ad pendant task: its visibility, task identity, titles, reward
 * amount, status, animation resource, browse time and error message. It has no parsing logic of
 * its own beyond BaseJsonParse.
 */
package com.kwai.theater.component.model.response.model;

import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

public class FeedAdPendantResult extends BaseJsonParse implements Serializable {
  private static final long serialVersionUID = 2707001909143928818L;

  public boolean show;
  public int taskId;
  public String taskToken;
  public String rewardedTitle;
  public String title;
  public String icon;
  public int amount;

  public int taskStatus;
  public String achievedTitle;
  public String lottie;
  public int browseTime;

  public String errorMessage;
}
