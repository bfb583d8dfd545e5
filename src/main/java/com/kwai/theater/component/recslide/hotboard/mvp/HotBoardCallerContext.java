/*
 * Shared state for the hot board page: a recycler caller context typed to hot board responses and
 * TubeInfo rows, plus entry source and board ID.
 */
package com.kwai.theater.component.recslide.hotboard.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.model.request.hotboard.HotBoardResultData;
import com.kwai.theater.framework.core.model.TubeInfo;

public class HotBoardCallerContext
    extends RecyclerViewCallerContext<HotBoardResultData, TubeInfo> {
  /**
   * 热榜来源，两种入口共用一个页面，有一小部分不同点
   */
  public boolean mIsFromRecHot;

  /**
   * 当前热榜ID
   */
  public int mHotBoardId;
}
