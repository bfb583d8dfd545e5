/*
 * Annotation kept only in source, for fields and parameters. Its String constants name the link
 * types a button may carry, and it leaves nothing in compiled classes.
 */
package com.kwai.theater.component.task.scheme.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface ButtonInfoLinkType {

  // 打开热剧tab
  String HOT_TAB = "hotTab";

  // 打开福利页
  String WELFARE = "welfare";

  // 打开福利页的提现部分
  String WITH_DRAW = "withdraw";
}
