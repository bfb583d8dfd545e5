package com.kuaishou.krn.nsr;

/** 调试时强制直出：ON_LINE 走线上配置；FORCE_OPEN 强制开启；FORCE_CLOSE 强制关闭 */
public enum KrnForceNsrType {
  ON_LINE,
  FORCE_OPEN,
  FORCE_CLOSE
}
