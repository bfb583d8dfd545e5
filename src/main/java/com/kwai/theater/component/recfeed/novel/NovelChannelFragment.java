/*
 * Shows one gender channel of the novel mall as a paged recycler list. The gender parameter
 * travels in the fragment arguments, is read back in onCreate, and is copied into the shared
 * NovelFeedMvpParams that createCallerContext builds. Those params also carry the fragment, a
 * VisibleHelper, the recycler view and the adapter. The adapter and page list are given the same
 * params object, so presenters, rows and requests all see one shared state. getPageParams turns
 * the gender into the refer value sent with requests.
 */
package com.kwai.theater.component.recfeed.novel;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.fragment.PageFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.SpaceItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.refreshview.RefreshLayout;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.rec.feed.FeedLayoutIds;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.recfeed.novel.model.NovelFeedModel;
import com.kwai.theater.component.recfeed.novel.mvp.NovelFeedMvpParams;
import com.kwai.theater.component.recfeed.novel.presenter.NovelFeedBackPresenter;
import com.kwai.theater.component.recfeed.novel.presenter.NovelFeedListPresenter;
import com.kwai.theater.component.recfeed.novel.presenter.NovelFeedVisiblePresenter;
import com.kwai.theater.component.recfeed.novel.request.NovelChannelPageList;
import com.kwai.theater.component.recfeed.novel.request.NovelChannelResultData;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

import java.io.Serializable;

public class NovelChannelFragment extends PageFragment<NovelChannelResultData, NovelFeedModel, NovelFeedMvpParams> {
  public VisibleHelper visibleHelper;
  /**
   * createAdapter and createPageList pass whatever this field holds when they are called, which is
   * null before createCallerContext has run. It is released in onDestroyView.
   */
  public NovelFeedMvpParams callerContext;
  /**
   * Null when the arguments are missing or hold a different type.
   */
  public NovelGenderParam genderParam;
  /**
   * The same key is used to write the argument in newInstance and to read it in readGenderParam.
   */
  private static final String KEY_TUBE_PROFILE_PARAM = "KEY_TUBE_PROFILE_PARAM";

  public static NovelChannelFragment newInstance(NovelGenderParam profileParams) {
    Bundle args = new Bundle();
    // Putting the param in the arguments lets it survive recreation of the fragment by the system.
    args.putSerializable(KEY_TUBE_PROFILE_PARAM, profileParams);
    NovelChannelFragment fragment = new NovelChannelFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public RecyclerAdapter<NovelFeedModel, ?> createAdapter() {
    return new NovelListAdapter(this, this.recyclerView, this.callerContext);
  }

  @Override
  public PageList<NovelChannelResultData, NovelFeedModel> createPageList() {
    return new NovelChannelPageList(this.callerContext);
  }

  @NonNull
  @Override
  public RecyclerView.LayoutManager createLayoutManager(NovelChannelResultData mTubeRequestParams) {
    return new LinearLayoutManager(this.mContext);
  }

  @Override
  public RecyclerView.ItemDecoration createItemDecoration(NovelChannelResultData mTubeRequestParams) {
    return new SpaceItemDecoration(1, 0, 0);
  }

  /**
   * Returns true only when a NovelGenderParam is found under the key; a missing bundle or another
   * type leaves genderParam unchanged and returns false.
   */
  public final boolean readGenderParam() {
    Bundle arguments = this.getArguments();
    if (arguments == null) {
      return false;
    } else {
      Serializable o = arguments.getSerializable(KEY_TUBE_PROFILE_PARAM);
      if (o instanceof NovelGenderParam) {
        this.genderParam = (NovelGenderParam) o;
        return true;
      } else {
        return false;
      }
    }
  }

  @Override
  public void addPresenters(@NonNull Presenter presenter) {
    presenter.addPresenter(new NovelFeedVisiblePresenter());
    presenter.addPresenter(new NovelFeedListPresenter());
    presenter.addPresenter(new NovelFeedBackPresenter());
  }

  @Override
  public int getLayoutResId() {
    return FeedLayoutIds.novelChannelLayout;
  }

  @Override
  public int getPageStyle() {
    return AppConfig.getPageStyle();
  }

  @Override
  public NovelFeedMvpParams createCallerContext() {
    this.callerContext = new NovelFeedMvpParams();
    this.callerContext.fragment = this;
    // The helper is started here and paused in onPause.
    this.visibleHelper = new VisibleHelper(this, this.mContainerView, 70);
    this.visibleHelper.start();
    NovelFeedMvpParams callerContext = this.callerContext;
    callerContext.visibleHelper = this.visibleHelper;
    // Copied by reference at this moment, so readGenderParam in onCreate must already have run, or
    // the params hold null. recyclerView and adapter are likewise captured as they are now.
    callerContext.genderParam = this.genderParam;
    callerContext.recyclerView = this.recyclerView;
    callerContext.adapter = this.adapter;
    return callerContext;
  }

  @Override
  public void onMainStart() {
    super.onMainStart();
    // A one-value margin array is applied only in the new style: 11 when the param is marked as
    // coming from the rec feed, 12 otherwise, including when genderParam is null.
    if (ThemeUtils.isNewStyle()) {
      Float[] params;
      if (this.genderParam != null && this.genderParam.mIsFromRecFeed) {
        params = new Float[]{Float.valueOf(11.0F)};
      } else {
        params = new Float[]{Float.valueOf(12.0F)};
      }

      ViewUtils2.setViewMargins(this.recyclerView, params);
    }

  }

  @Override
  public void onPause() {
    super.onPause();
    if (this.visibleHelper != null) {
      this.visibleHelper.pause();
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (this.callerContext != null) {
      this.callerContext.release();
    }

  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.readGenderParam();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public boolean enableLazy() {
    return false;
  }

  @Override
  public int getRecyclerViewId() {
    return FeedResIds.recyclerViewId;
  }

  @Override
  public RefreshLayout createRefreshLayout() {
    return (RefreshLayout) this.findViewById(FeedResIds.refreshLayoutId);
  }

  @Override
  public String getPage2() {
    return "NOVEL_BOOK_MALL";
  }

  @Override
  public String getPageParams() {
    // Reads the gender through callerContext rather than the field. A value other than 1 or 2
    // gives an empty refer, e.g. 1 gives "BOY" and 0 gives "".
    int value = this.callerContext.genderParam.mGender;
    String refer = "";
    if (value == 1) {
      refer = "BOY";
    } else if (value == 2) {
      refer = "GIRL";
    }

    return ConanRequestParams.create().setRefer(refer).toJsonString();
  }
}
