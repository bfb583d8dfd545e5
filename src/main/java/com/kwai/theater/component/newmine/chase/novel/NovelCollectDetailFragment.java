/*
 * Lists the user's collected books in a three-column vertical grid, loaded through
 * NovelCollectDetailPageList and bound by NovelCollectDetailAdapter. It is built only through
 * newInstance, which stores a serialized NovelCollectDetailParam. onCreate rejects a missing or
 * mistyped param by finishing the activity. onCreateCallerContext shares the fragment, param,
 * adapter and recycler view with the four page presenters. A FragmentUINotifier listener restyles
 * the list when the host switches title mode, and onViewCreated sizes the loading view against the
 * parent fragment's height.
 */
package com.kwai.theater.component.newmine.chase.novel;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.newmine.chase.novel.model.NovelCollectDetailParam;
import com.kwai.theater.component.newmine.chase.novel.mvp.NovelCollectDetailCallerContext;
import com.kwai.theater.component.newmine.chase.novel.presenter.NovelCollectDetailBatchEditPresenter;
import com.kwai.theater.component.newmine.chase.novel.presenter.NovelCollectDetailInfoPresenter;
import com.kwai.theater.component.newmine.chase.novel.presenter.NovelCollectDetailLoadingPresenter;
import com.kwai.theater.component.newmine.chase.novel.presenter.NovelCollectDetailUpdatePresenter;
import com.kwai.theater.component.newmine.chase.novel.request.NovelCollectDetailPageList;
import com.kwai.theater.component.newmine.chase.novel.request.NovelCollectDetailResultData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.ViewUtils;

import java.io.Serializable;

public class NovelCollectDetailFragment extends RecyclerFragment<NovelCollectDetailResultData, Book, NovelCollectDetailCallerContext> {

  public static final String KEY_CHANNEL_DETAIL_PARAM = "KEY_CHANNEL_DETAIL_PARAM";

  private NovelCollectDetailParam mNovelDetailParam;
  private KSPageLoadingView mPageLoadingView;

  private FragmentPageVisibleHelper mFragmentPageVisibleHelper;
  private NovelCollectDetailCallerContext mCallerContext;

  /**
   * Returns false when there are no arguments or the stored value is not a
   * NovelCollectDetailParam, for example null; only then is mNovelDetailParam left unset.
   */
  private boolean handleParam() {
    Bundle arguments = getArguments();
    if (arguments == null) {
      return false;
    }
    Serializable detailParam = arguments.getSerializable(KEY_CHANNEL_DETAIL_PARAM);
    if (detailParam instanceof NovelCollectDetailParam) {
      mNovelDetailParam = (NovelCollectDetailParam) detailParam;
    } else {
      return false;
    }
    return true;
  }

  public static NovelCollectDetailFragment newInstance(NovelCollectDetailParam param) {
    Bundle args = new Bundle();
    args.putSerializable(KEY_CHANNEL_DETAIL_PARAM, param);
    NovelCollectDetailFragment fragment = new NovelCollectDetailFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Page-level presenters handle info, loading state, list updates and batch edit; they share the
   * caller context built below.
   */
  @Override
  public void appendPresenter(@NonNull Presenter presenter) {
    presenter.addPresenter(new NovelCollectDetailInfoPresenter());
    presenter.addPresenter(new NovelCollectDetailLoadingPresenter());
    presenter.addPresenter(new NovelCollectDetailUpdatePresenter());
    presenter.addPresenter(new NovelCollectDetailBatchEditPresenter());
  }

  @Override
  public int getLayoutResId() {
    return R.layout.mine_chase_novel_layout;
  }

  @Override
  public boolean enableLazy() {
    return false;
  }

  @Override
  public int getRecyclerViewId() {
    return R.id.ksad_novel_detail_recycler_view;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Rebinds every item so the rows are redrawn after the configuration change.
    mRecyclerAdapter.notifyDataSetChanged();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    boolean isOK = handleParam();
    // An invalid param finishes the activity and returns before super.onCreate. If there is no
    // activity, creation continues with a null param.
    if (!isOK && getActivity() != null) {
      getActivity().finish();
      return;
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public String getPage2() {
    return "NOVEL_COLLECT";
  }

  @Override
  public RecyclerAdapter<Book, ?> onCreateAdapter() {
    // The shared caller context is handed to the adapter, which copies it into every item context.
    return new NovelCollectDetailAdapter(this, this.mRecyclerView, mCallerContext);
  }

  @Override
  public PageList<NovelCollectDetailResultData, Book> onCreatePageList() {
    return new NovelCollectDetailPageList();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    FragmentUINotifier.getInstance().unregister(mFragmentUIListener);
    // Null check covers the case where onCreateCallerContext never ran; release is called only
    // after the listener is removed.
    if (mCallerContext != null) {
      mCallerContext.release();
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FragmentUINotifier.getInstance().register(mFragmentUIListener);
    this.mPageLoadingView = view.findViewById(R.id.ksad_page_loading);
    // Posted so that it runs after layout, when the parent's height is known. For a 2x screen and
    // a parent 800px tall, the height becomes 800 - 60 = 740px and the top margin becomes -30px.
    this.mPageLoadingView.post(new SafeRunnable() {
      @Override
      public void doTask() {
        KSFragment parentFragment = getParentFragment();
        if (parentFragment == null) {
          return;
        }
        View parentView = parentFragment.getView();
        if (parentView == null) {
          return;
        }
        int curHeight = parentView.getHeight();
        ViewGroup.LayoutParams params = mPageLoadingView.getLayoutParams();
        params.height = curHeight - ViewUtils.dip2px(parentView.getContext(), 30.0f);
        if (params instanceof ViewGroup.MarginLayoutParams) {
          ((ViewGroup.MarginLayoutParams) params).topMargin = -ViewUtils.dip2px(parentView.getContext(), 15.0f);
        }
        mPageLoadingView.setLayoutParams(params);
      }
    });
  }

  @Override
  public NovelCollectDetailCallerContext onCreateCallerContext() {
    // The instance is stored so that onCreateAdapter and onDestroyView can reach the same context.
    mCallerContext = new NovelCollectDetailCallerContext();
    mCallerContext.mFragment = this;
    mCallerContext.mNovelDetailParam = mNovelDetailParam;
    mCallerContext.mRecyclerAdapter = mRecyclerAdapter;
    mCallerContext.mRecyclerView = this.mRecyclerView;
    return mCallerContext;
  }

  @Override
  public RecyclerView.ItemDecoration onCreateItemDecoration(@Nullable NovelCollectDetailResultData data) {
    // Must match the three columns of the layout manager below, so the 8dp gaps and 12dp edge
    // padding line up with the grid.
    int columnCount = 3;
    int columnSpace = ViewUtils.dip2px(mContext, 8);
    int mPaddingHorizontal = ViewUtils.dip2px(mContext, 12);
    int mPaddingVertical = ViewUtils.dip2px(mContext, 12);
    return new PhotoItemDecoration(columnCount, columnSpace, mPaddingHorizontal, mPaddingVertical);
  }

  @NonNull
  @Override
  public RecyclerView.LayoutManager onCreateLayoutManager(@Nullable NovelCollectDetailResultData data) {
    int columnCount = 3;
    return new GridLayoutManager(mContext, columnCount, RecyclerView.VERTICAL, false);
  }

  /**
   * In custom-title mode the list drops its gradient and top padding. Otherwise it gets the
   * gradient and a 12dp top padding, with a 7dp bottom padding in both modes. It then jumps back
   * to the first item.
   */
  private final FragmentUINotifier.Listener mFragmentUIListener = new FragmentUINotifier.Listener() {
    @Override
    public void onTitleBarAndTabChanged(boolean showCustomTitle) {
      if (mRecyclerView != null) {
        mRecyclerView.setBackground(showCustomTitle ? null : ContextCompat.getDrawable(mRecyclerView.getContext(), R.drawable.mine_vertical_gradient));
        mRecyclerView.setPadding(0, ViewUtils.dip2px(mRecyclerView.getContext(), showCustomTitle ? 0.0f : 12.0f),
            0, ViewUtils.dip2px(mRecyclerView.getContext(), 7.0f));
        mRecyclerView.scrollToPosition(0);
      }
    }
  };
}
