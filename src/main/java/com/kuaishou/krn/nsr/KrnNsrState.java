package com.kuaishou.krn.nsr;

/** NSR 开关状态：ON_LINE 走线上配置；TRUE 开启；FALSE 关闭 */
public enum KrnNsrState {
  /**
   * Default state: the online config decides instead of a debug override.
   */
  ON_LINE,
  TRUE,
  FALSE
}
