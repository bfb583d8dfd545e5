/*
 * Turns a list of TubeInfo into grid item views: each item gets one inflated layout and a
 * composite presenter made of click, info and show sub-presenters. On every bind, the item context
 * receives the page-level caller context, its param and the adapter reference that page context
 * holds, so item presenters can reach page state without their own lookups.
 */
package com.kwai.theater.component.chase.tube.collect;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.home.TubeInfoDiffCallback;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.chase.tube.collect.item.mvp.CollectDetailItemCallerContext;
import com.kwai.theater.component.chase.tube.collect.item.presenter.CollectDetailItemClickPresenter;
import com.kwai.theater.component.chase.tube.collect.item.presenter.CollectDetailItemInfoPresenter;
import com.kwai.theater.component.chase.tube.collect.item.presenter.CollectDetailItemShowPresenter;
import com.kwai.theater.component.chase.tube.collect.mvp.CollectDetailCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class CollectDetailAdapter
    extends RecyclerAdapter<TubeInfo, CollectDetailItemCallerContext> {
  /**
   * Page-wide context shared by every item context this adapter binds; it is not copied.
   */
  private final CollectDetailCallerContext mCollectDetailCallerContext;

  public CollectDetailAdapter(
      final KSFragment fragment,
      final RecyclerView recyclerView,
      final CollectDetailCallerContext collectDetailCallerContext) {
    // The diff callback lets the base adapter compare old and new TubeInfo lists when data
    // changes.
    super(fragment, recyclerView, new TubeInfoDiffCallback());
    mCollectDetailCallerContext = collectDetailCallerContext;
  }

  @Override
  public View onCreateItemView(ViewGroup parent, int viewType) {
    return ViewUtils.inflate(parent, R.layout.ksad_collect_detail_item, false);
  }

  @Override
  public Presenter onCreatePresenter(int viewType) {
    // The viewType is ignored, so every row gets the same three sub-presenters in this order.
    Presenter presenter = new Presenter();
    presenter.addPresenter(new CollectDetailItemClickPresenter());
    presenter.addPresenter(new CollectDetailItemInfoPresenter());
    presenter.addPresenter(new CollectDetailItemShowPresenter());
    return presenter;
  }

  @Override
  public void onBindRecyclerContext(final CollectDetailItemCallerContext context, int pos) {
    // The base bind runs first so its per-item fields are set before the page-level references are
    // added.
    super.onBindRecyclerContext(context, pos);
    context.mCollectDetailCallerContext = mCollectDetailCallerContext;
    context.mCollectDetailParam = mCollectDetailCallerContext.mCollectDetailParam;

    // Read from the page context at each bind, so a value assigned there later reaches items bound
    // afterwards.
    context.mRecyclerAdapter = mCollectDetailCallerContext.mRecyclerAdapter;
  }

  @Override
  public CollectDetailItemCallerContext onCreateCallerContext() {
    return new CollectDetailItemCallerContext();
  }
}
