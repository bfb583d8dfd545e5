/*
 * Annotation kept only in source, whose int constants are the welfare coin task states. The values
 * 1, 10 and 15 are not consecutive, so always compare against the named constants.
 */
package com.kwai.theater.component.task.scheme.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface WelfareCoinTaskStatus {

  // 初始
  int NO_START = 1;

  // 任务开始 -】 进行中
  int PROGRESSING = 10;

  // 任务完成【得金币】
  int COMPLETED = 15;
}
