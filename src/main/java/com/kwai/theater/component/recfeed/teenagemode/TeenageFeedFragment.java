/*
 * Shows the teenage-mode feed as a three-column grid of TubeInfo items, reusing the tube feed's
 * adapter, page list and TubeFeedView caller context. createAdapter and createPageList both pass
 * the callerContext field, so they depend on createCallerContext having set it first; the same
 * TubeFeedView instance is then shared by the adapter, the page list and the presenters. The
 * layout follows the current dark or light theme, the status bar is made transparent and padded
 * around, and an exit presenter sits beside the visibility and list presenters.
 */
package com.kwai.theater.component.recfeed.teenagemode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.fragment.PageFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.GridSpaceItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.refreshview.RefreshLayout;
import com.kwai.theater.component.rec.feed.FeedLayoutIds;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.component.recfeed.tube.TubeFeedAdapter;
import com.kwai.theater.component.recfeed.tube.mvp.TubeFeedView;
import com.kwai.theater.component.recfeed.tube.presenter.RecFeedListPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.VisibilityPresenter;
import com.kwai.theater.component.recfeed.tube.request.RecFeedResultData;
import com.kwai.theater.component.recfeed.tube.request.TubeFeedPageList;
import com.kwai.theater.component.recfeed.teenagemode.presenter.TeenageExitPresenter;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class TeenageFeedFragment extends PageFragment<RecFeedResultData, TubeInfo, TubeFeedView> {

  public static TeenageFeedFragment newInstance() {
    Bundle arguments = new Bundle();
    TeenageFeedFragment fragment = new TeenageFeedFragment();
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
    // Stores the new context in the field as well as returning it, because the adapter and page
    // list read the field rather than this return value.
    callerContext = new TubeFeedView();
    return callerContext;
  }

  @Override
  public RecyclerView.ItemDecoration createItemDecoration(RecFeedResultData data) {
    // Spacing is given in dp and converted to pixels, so on a density 2.0 screen it becomes 16px
    // across, 40px above and 24px below; the 3 must match the span count of the GridLayoutManager.
    int hSpacing = ViewUtils2.dp2px(mContext, 8.0F);
    int topSpacing = ViewUtils2.dp2px(mContext, 20.0F);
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
    int layoutId;
    // The theme is read only when the layout is requested, so switching theme later does not swap
    // an already inflated layout.
    if (ThemeUtils.isDarkMode()) {
      layoutId = FeedLayoutIds.LAYOUT_TEENAGE_DARK;
    } else {
      layoutId = FeedLayoutIds.LAYOUT_TEENAGE;
    }
    return layoutId;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Activity activity = getActivity();
    if (activity != null) {
      // With a transparent status bar the content can draw under it, so when padding is needed the
      // status bar view gets a top padding equal to the bar height to push the header below it.
      CompactUtils.setStatusBarTransparent(activity, 0, true);
      if (CompactUtils.needStatusBarPadding(getActivity())) {
        View statusBarView = view.findViewById(FeedResIds.STATUS_BAR_VIEW_ID);
        statusBarView.setPadding(0, ViewUtils2.getStatusBarHeight(mContext), 0, 0);
      }
    }
  }

  @Override
  public void addPresenters(@NonNull Presenter presenter) {
    // Presenters are added in this order, which is the order they are attached to the page.
    presenter.add(new VisibilityPresenter());
    presenter.add(new RecFeedListPresenter());
    presenter.add(new TeenageExitPresenter());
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
    // Lazy loading is off, so this feed loads as soon as it is created rather than on first
    // becoming visible.
    return false;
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
