/*
 * Shows the main tube recommendation feed as a three-column grid, backed by TubeFeedAdapter and
 * TubeFeedPageList that both share the TubeFeedView caller context this fragment creates.
 * createCallerContext must have set the callerContext field before the adapter and page list are
 * built, since both read that field. After the main start, the context also holds this fragment as
 * its loadHelper, giving presenters a route back to it. A chain of presenters handles visibility,
 * back to top, list loading, tag filtering, scroll state, back-press exit, login refresh and the
 * last-viewed item, and loading is lazy.
 */
package com.kwai.theater.component.recfeed.tube;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.fragment.PageFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.GridSpaceItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.refreshview.RefreshLayout;
import com.kwai.theater.component.rec.feed.FeedLayoutIds;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.component.recfeed.tube.mvp.TubeFeedView;
import com.kwai.theater.component.recfeed.tube.presenter.BackPressExitPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.BackToTopPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.LastViewPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.RecFeedListPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.ScrollStatePresenter;
import com.kwai.theater.component.recfeed.tube.presenter.TagFilterPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.TubeLoginRefreshPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.TubeTagFilterPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.VisibilityPresenter;
import com.kwai.theater.component.recfeed.tube.request.RecFeedResultData;
import com.kwai.theater.component.recfeed.tube.request.TubeFeedPageList;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class TubeFeedFragment extends PageFragment<RecFeedResultData, TubeInfo, TubeFeedView> {

  public static TubeFeedFragment newInstance() {
    Bundle arguments = new Bundle();
    TubeFeedFragment fragment = new TubeFeedFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public RecyclerAdapter<TubeInfo, ?> createAdapter() {
    return new TubeFeedAdapter(this, recyclerView, callerContext);
  }

  @Override
  public PageList<RecFeedResultData, TubeInfo> createPageList() {
    return new TubeFeedPageList(callerContext);
  }

  @Override
  public TubeFeedView createCallerContext() {
    // Kept in the field so createAdapter, createPageList and onMainStart all reach the same
    // instance.
    callerContext = new TubeFeedView();
    return callerContext;
  }

  @Override
  public RecyclerView.ItemDecoration createItemDecoration(RecFeedResultData data) {
    // Converted from dp, so on a density 3.0 screen this gives 24px between columns and 36px above
    // and below each cell; the 3 matches the layout manager's span count.
    int hSpacing = ViewUtils2.dp2px(mContext, 8.0F);
    int topSpacing = ViewUtils2.dp2px(mContext, 12.0F);
    int bottomSpacing = ViewUtils2.dp2px(mContext, 12.0F);
    return new GridSpaceItemDecoration(3, hSpacing, topSpacing, bottomSpacing);
  }

  @NonNull
  @Override
  public RecyclerView.LayoutManager createLayoutManager(RecFeedResultData data) {
    return new GridLayoutManager(mContext, 3);
  }

  @Override
  public int getLayoutResId() {
    return FeedLayoutIds.LAYOUT_TUBE_FEED;
  }

  @Override
  public void onMainStart() {
    super.onMainStart();
    // Set after the base start so presenters reading loadHelper see this fragment only once the
    // page has started; before that the field holds whatever the context was created with.
    callerContext.loadHelper = this;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    View container = findViewById(FeedResIds.CONTAINER_VIEW_ID);
    // Adds 8dp to whatever top padding the container already has instead of replacing it, keeping
    // the other sides as they are.
    container.setPadding(
        container.getPaddingLeft(),
        container.getPaddingTop() + ViewUtils2.dp2px(container.getContext(), 8.0F),
        container.getPaddingRight(),
        container.getPaddingBottom());
  }

  @Override
  public void addPresenters(@NonNull Presenter presenter) {
    // Order matters only in that presenters are attached in this sequence; later ones may rely on
    // state set up by earlier ones in the shared context.
    presenter.add(new VisibilityPresenter());
    presenter.add(new BackToTopPresenter());
    presenter.add(new RecFeedListPresenter());
    presenter.add(new TubeTagFilterPresenter());
    presenter.add(new TagFilterPresenter());
    presenter.add(new ScrollStatePresenter());
    presenter.add(new BackPressExitPresenter());
    presenter.add(new TubeLoginRefreshPresenter());
    presenter.add(new LastViewPresenter());
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override
  public int getPageStyle() {
    return AppConfig.getDefaultPageStyle();
  }

  @Override
  public int getRecyclerViewId() {
    return FeedResIds.RECYCLER_VIEW_ID;
  }

  @Override
  public RefreshLayout createRefreshLayout() {
    return (RefreshLayout) findViewById(FeedResIds.REFRESH_LAYOUT_ID);
  }

  @Override
  public boolean enableLazy() {
    // Lazy loading is on, so the feed loads when it first becomes visible rather than on creation.
    return true;
  }

  @Override
  public boolean enableSetUserVisibleHint() {
    return true;
  }

  @Override
  public String getPage2() {
    return "TUBE_HOME_RECO";
  }

  @Override
  public boolean checkArguments() {
    return true;
  }
}
