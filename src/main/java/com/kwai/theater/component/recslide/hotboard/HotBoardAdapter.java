/*
 * Adapter for the items of one hot board. It picks the item layout from the mIsFromRecHot flag of
 * the board's shared context. Each item gets a presenter chain holding one info presenter, plus
 * its own context with values copied from the board context.
 */
package com.kwai.theater.component.recslide.hotboard;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.rec.slide.R;
import com.kwai.theater.component.recslide.hotboard.item.mvp.HotBoardItemCallerContext;
import com.kwai.theater.component.recslide.hotboard.item.presenter.HotBoardItemInfoPresenter;
import com.kwai.theater.component.recslide.hotboard.mvp.HotBoardCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class HotBoardAdapter extends RecyclerAdapter<TubeInfo, HotBoardItemCallerContext> {

  private final HotBoardCallerContext mHotBoardCallerContext;

  /**
   * hotBoardCallerContext must be non-null by the time items are created, because onCreateItemView
   * and onCreateCallerContext read its fields.
   */
  public HotBoardAdapter(
      KSFragment fragment,
      RecyclerView recyclerView,
      HotBoardCallerContext hotBoardCallerContext) {
    super(fragment, recyclerView);
    mHotBoardCallerContext = hotBoardCallerContext;
  }

  @Override
  public View onCreateItemView(ViewGroup parent, int viewType) {
    int layoutId;
    // viewType is ignored, so every item uses the same layout: the rec-slide layout when the flag
    // is true, otherwise the rec-feed layout.
    if (mHotBoardCallerContext.mIsFromRecHot) {
      layoutId = R.layout.hot_board_item_rec_slide_layout;
    } else {
      layoutId = R.layout.hot_board_item_rec_feed_layout;
    }
    return ViewUtils.inflate(parent, layoutId, false);
  }

  @Override
  public Presenter onCreatePresenter(int viewType) {
    Presenter presenter = new Presenter();
    presenter.addPresenter(
        new HotBoardItemInfoPresenter());
    return presenter;
  }

  @Override
  public HotBoardItemCallerContext onCreateCallerContext() {
    HotBoardItemCallerContext callerContext =
        new HotBoardItemCallerContext();
    // The id and flag are copied as primitives when the context is created, so later changes to
    // the board context do not reach existing item contexts.
    callerContext.hotBoardId = mHotBoardCallerContext.mHotBoardId;
    callerContext.mIsFromRecHot = mHotBoardCallerContext.mIsFromRecHot;
    return callerContext;
  }
}
