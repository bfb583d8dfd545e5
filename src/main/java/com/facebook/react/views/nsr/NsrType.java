package com.facebook.react.views.nsr;

/**
 * Selects how a cached string is used: full UI, structured template, or no NSR.
 */
public enum NsrType {
  NSR_TYPE_UI,    // 完整的ui字符串
  NSR_TYPE_TEMPLATE,    // 结构化的模版字符串
  NSR_TYPE_NONE,    // 不使用NSR技术
}
