/*
 * Recycler context for hot board items, adding the mIsFromRecHot flag and board id that item
 * presenters read.
 */
package com.kwai.theater.component.recslide.hotboard.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.framework.core.model.TubeInfo;

public class HotBoardItemCallerContext extends PresenterHolder.RecyclerContext<TubeInfo> {
  public boolean mIsFromRecHot;
  public int hotBoardId;
}
