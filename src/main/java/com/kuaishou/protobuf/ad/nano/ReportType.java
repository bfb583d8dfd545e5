/*
 * Source-retained int annotation listing report reason codes whose values are not contiguous: 1–5,
 * then 11–20, then OTHER at 100. Code that maps or validates these must not assume a dense range,
 * and 6–10 and 21–99 have no name here.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReportType {
  int UNKNOWN_REPORT_TYPE = 0;
  int FALSE = 1;
  int SIMILAR = 2;
  int CLICKBAIT = 3;
  int BORING = 4;
  int UNPLEASANT = 5;
  /**
   * 色情低俗
   */
  int PORN = 11;
  /**
   * 诈骗
   */
  int FRAUD = 12;
  /**
   * 内容和评论不符
   */
  int NOT_MATCH = 13;
  /**
   * 侵权
   */
  int INFRINGEMENT = 14;
  int DECOY_CLICK = 15;
  /**
   * 标题不一致
   */
  int INCONSISTENT_TITLES = 16;
  /**
   * 虚假宣传
   */
  int FALSE_PROPAGANDA = 17;
  /**
   * 负能量
   */
  int NEGATIVE_ENERGY = 18;
  /**
   * 内容不适
   */
  int CONTENT_UNCOMFORTABLE = 19;
  /**
   * 未落实未成年人防沉迷要求
   */
  int LACK_ANTI_ADDICTION = 20;
  int OTHER = 100;
}
