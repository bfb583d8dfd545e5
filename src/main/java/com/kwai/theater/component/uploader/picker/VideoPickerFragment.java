/*
 * Shows videos in a three-column vertical grid, loaded by VideoPickerPageList in a single load
 * with lazy loading and load-more turned off. handleArguments turns the VIDEO_ID argument into a
 * file path through FilePathCache. onCreateCallerContext copies that path into the fragment's
 * caller context. The adapter hands that context to each item, so the path only arrives if
 * handleArguments runs before onCreateCallerContext.
 */
package com.kwai.theater.component.uploader.picker;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.uploader.R;
import com.kwai.theater.component.uploader.picker.model.VideoFileInfo;
import com.kwai.theater.component.uploader.picker.mvp.VideoPickerCallerContext;
import com.kwai.theater.component.uploader.picker.presenter.VideoPickerGuidePresenter;
import com.kwai.theater.component.uploader.picker.presenter.VideoPickerInfoPresenter;
import com.kwai.theater.component.uploader.picker.presenter.VideoPickerLoadPresenter;
import com.kwai.theater.component.uploader.picker.request.VideoPickerPageList;
import com.kwai.theater.component.uploader.picker.request.VideoPickerResultData;
import com.kwai.theater.component.uploader.utils.FilePathCache;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoPickerFragment extends RecyclerFragment<VideoPickerResultData, VideoFileInfo, VideoPickerCallerContext> {

  /**
   * Stays null when the arguments carry no VIDEO_ID; otherwise holds whatever FilePathCache
   * returns for that id.
   */
  @Nullable
  private String mFilePath;

  @Override
  public int getLayoutResId() {
    return R.layout.media_picker_layout;
  }

  @Override
  public int getRecyclerViewId() {
    return R.id.media_file_recycler_view;
  }

  @NotNull
  @Override
  public PageList<VideoPickerResultData, VideoFileInfo> onCreatePageList() {
    return new VideoPickerPageList();
  }

  @NotNull
  @Override
  public RecyclerAdapter<VideoFileInfo, ?> onCreateAdapter() {
    // The adapter keeps the mCallerContext reference it gets here, so items see the context only
    // if onCreateCallerContext has already assigned it.
    return new VideoPickerAdapter(this, mRecyclerView, mCallerContext);
  }

  @Override
  public boolean enableLazy() {
    return false;
  }

  @Override
  public boolean enableLoadMore() {
    // Together with enableLazy, this turns both of those base-class options off for the picker.
    return false;
  }

  @Override
  public void appendPresenter(@NotNull Presenter presenter) {
    // Added in this order to the presenter passed in.
    presenter.addPresenter(new VideoPickerLoadPresenter());
    presenter.addPresenter(new VideoPickerGuidePresenter());
    presenter.addPresenter(new VideoPickerInfoPresenter());
  }

  @Override
  public boolean handleArguments() {
    Bundle arguments = getArguments();
    if (arguments == null) {
      // MediaPickerActivityImpl always sets arguments, so this is reached only when the fragment
      // is created some other way.
      return false;
    }
    String videoId = arguments.getString(MediaPickerActivityImpl.VIDEO_ID);
    // A null id, which happens when the launcher got an empty id, skips the cache lookup.
    if (videoId != null) {
      mFilePath = FilePathCache.INSTANCE.getVideoFilePathWithVideoId(videoId);
    }
    return true;
  }

  @Override
  public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
      // Top padding equal to the status bar height keeps the grid below the bar when the window
      // draws behind it.
      view.setPadding(0, ViewUtils.getStatusBarHeight(mContext), 0, 0);
    }
  }

  @NotNull
  @Override
  public VideoPickerCallerContext onCreateCallerContext() {
    mCallerContext = new VideoPickerCallerContext();
    // Items read this through mFragmentCallerContext.
    mCallerContext.initialSelectedFilePath = mFilePath;
    return mCallerContext;
  }

  @Nullable
  @Override
  public RecyclerView.ItemDecoration onCreateItemDecoration(@Nullable VideoPickerResultData videoPickerResultData) {
    // Two density-independent pixels, e.g. 6 px at density 3.0, used for every gap.
    int dividerHeight = ViewUtils.dip2px(mContext, 2f);
    // Must match the span count of 3 in onCreateLayoutManager or the spacing misaligns.
    int columNum = 3;
    return new PhotoItemDecoration(columNum, dividerHeight, dividerHeight,
        dividerHeight);
  }

  @NotNull
  @Override
  public GridLayoutManager onCreateLayoutManager(@Nullable VideoPickerResultData videoPickerResultData) {
    // Three columns, scrolling vertically, not reversed.
    return new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
  }


}
