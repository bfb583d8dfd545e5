/*
 * Grid adapter for collected tubes. Each cell inflates the collect-detail item layout and gets a
 * composite presenter made of a click presenter, an info presenter and a show presenter. Before
 * binding, each cell's item context receives the page-level caller context, the detail param and
 * the page's adapter. TubeInfoDiffCallback decides item and content equality when the list is
 * updated.
 */
package com.kwai.theater.component.newmine.chase.tube;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.home.TubeInfoDiffCallback;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.newmine.chase.tube.item.mvp.CollectDetailItemCallerContext;
import com.kwai.theater.component.newmine.chase.tube.item.presenter.CollectDetailItemClickPresenter;
import com.kwai.theater.component.newmine.chase.tube.item.presenter.CollectDetailItemInfoPresenter;
import com.kwai.theater.component.newmine.chase.tube.item.presenter.CollectDetailItemShowPresenter;
import com.kwai.theater.component.newmine.chase.tube.mvp.CollectDetailCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class TubeCollectDetailAdapter
    extends RecyclerAdapter<TubeInfo, CollectDetailItemCallerContext> {
  private final CollectDetailCallerContext mCollectDetailCallerContext;

  public TubeCollectDetailAdapter(
      KSFragment fragment,
      RecyclerView recyclerView,
      CollectDetailCallerContext callerContext) {
    // The diff callback passed here decides which cells are updated, moved or rebound when the
    // page list changes.
    super(fragment, recyclerView, new TubeInfoDiffCallback());
    mCollectDetailCallerContext = callerContext;
  }

  @Override
  public View onCreateItemView(ViewGroup parent, int viewType) {
    return ViewUtils.inflate(parent, R.layout.mine_collect_detail_item, false);
  }

  @Override
  public CollectDetailItemCallerContext onCreateCallerContext() {
    return new CollectDetailItemCallerContext();
  }

  /**
   * A new composite presenter is built for each call; the three child presenters are added in a
   * fixed order and all receive the same item context.
   */
  @Override
  public Presenter onCreatePresenter(int viewType) {
    final Presenter presenter = new Presenter();
    presenter.addPresenter(new CollectDetailItemClickPresenter());
    presenter.addPresenter(new CollectDetailItemInfoPresenter());
    presenter.addPresenter(new CollectDetailItemShowPresenter());
    return presenter;
  }

  @Override
  public void onBindRecyclerContext(CollectDetailItemCallerContext item, int position) {
    // super runs first so the base item fields are set; the shared page fields are then copied
    // from the page context, so the item context must not be bound before the fragment has filled
    // in that context.
    super.onBindRecyclerContext(item, position);
    item.mCollectDetailCallerContext = mCollectDetailCallerContext;
    item.mCollectDetailParam = mCollectDetailCallerContext.mCollectDetailParam;
    item.mRecyclerAdapter = mCollectDetailCallerContext.mRecyclerAdapter;
  }
}
