/*
 * Names the int source-type codes 0 through 23, each used exactly once; constants are sorted by
 * name, so the numbering has to be read from the values.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DpaSourceType {
  public static final int DPA_AIBANGBAOXIAN = 21;

  public static final int DPA_ALI = 2;

  public static final int DPA_ANJUKE = 13;

  /**
   * Holds the highest code, 23, so the next unused value is 24.
   */
  public static final int DPA_COMMON = 23;

  public static final int DPA_COURSE = 14;

  public static final int DPA_DIANZHONG = 12;

  public static final int DPA_FICTION = 11;

  public static final int DPA_HEINIUBAOXIAN = 22;

  public static final int DPA_HUASHENG = 15;

  public static final int DPA_JD = 4;

  public static final int DPA_MOGU = 5;

  public static final int DPA_PDD = 6;

  public static final int DPA_QIYUE = 10;

  public static final int DPA_SHUIDIBAOXIAN = 20;

  public static final int DPA_SUNING = 3;

  public static final int DPA_TAOBAO_JUHUASUAN = 9;

  public static final int DPA_TAOBAO_SPECIAL = 7;

  public static final int DPA_VIP = 1;

  public static final int DPA_WANGYIWENXUE = 19;

  public static final int DPA_WEIMIAO = 16;

  public static final int DPA_XIANYU = 8;

  public static final int DPA_XIAOPENG = 17;

  public static final int DPA_ZHONGAN = 18;

  /**
   * Zero is the default of an unset Java int, so a value never assigned reads as this unknown
   * type.
   */
  public static final int UNKNOWN_DPA_SOURCE_TYPE = 0;
}
