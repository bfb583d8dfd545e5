/*
 * Annotation kept only in source, whose String constants name welfare coin display styles. There
 * is a base style and two capsule styles, each limited to a single WelfareCoinTaskStatus value.
 */
package com.kwai.theater.component.task.scheme.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface WelfareCoinStyleType {

  // 基础样式
  String BASE = "base";

  // 领奖胶囊样式 只针对状态 COMPLETED
  String EXP1_STYLE = "exp1";

  // 倒计时胶囊样式 只针对状态 PROGRESSING
  String EXP2_STYLE = "exp2";
}
