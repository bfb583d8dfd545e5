package com.kwai.kcmp.component.kwui.android.component.scroller;

/**
 * 分页逻辑回调接口
 */

public interface PagingCallback {
  /**
   * 处理分页逻辑
   */
  void handlePagingLogic();
}
