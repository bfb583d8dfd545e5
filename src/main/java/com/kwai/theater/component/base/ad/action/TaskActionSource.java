/*
 * Defines string constants naming the sources a task action can come from; as an annotation with
 * no elements, it is used only through these constants.
 */
package com.kwai.theater.component.base.ad.action;

public @interface TaskActionSource {
  String UNION = "union";
  String KUAISHOU = "kuaishou";
  // 穿山甲
  String CSJ = "csj";
  // 优量汇
  String YLH = "ylh";

  String DEFAULT = "default";
}
