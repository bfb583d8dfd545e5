/*
 * KsJson-annotated JSON model carrying one reward task state int, limited by a nested annotation
 * to fail 0, success 1 or installed 2.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@KsJson
public class UpdateRewardTaskState extends JsonModel {
  public @RewardTaskState int rewardTaskState;

  /**
   * Source retention and a field-only target limit this to compile-time checks; an unset field
   * reads 0, which is TASK_FAIL.
   */
  @Retention(RetentionPolicy.SOURCE)
  @Target(ElementType.FIELD)
  public @interface RewardTaskState {
    int TASK_FAIL = 0;
    int TASK_SUCCESS = 1;
    int TASK_INSTALLED = 2;
  }
}
