package com.kuaishou.krn.nsr;

/** 调试时的直出方式：ON_LINE 走线上配置；UI_NSR 界面直出；TEMPLATE_NSR 模板直出 */
public enum KrnNsrType {
  ON_LINE,
  UI_NSR,
  TEMPLATE_NSR
}
