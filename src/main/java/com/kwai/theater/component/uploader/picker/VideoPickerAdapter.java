/*
 * Adapter for the picker grid of VideoFileInfo items. Every row is inflated from the same layout
 * and driven by a composite presenter holding an info presenter and a click presenter. On each
 * bind, the item's caller context gets a link to the fragment-level caller context. Through that
 * link item presenters can reach shared state such as the initialSelectedFilePath set by
 * VideoPickerFragment.
 */
package com.kwai.theater.component.uploader.picker;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.uploader.R;
import com.kwai.theater.component.uploader.picker.item.mvp.VideoPickerItemCallerContext;
import com.kwai.theater.component.uploader.picker.item.presenter.VideoPickerItemClickPresenter;
import com.kwai.theater.component.uploader.picker.item.presenter.VideoPickerItemInfoPresenter;
import com.kwai.theater.component.uploader.picker.model.VideoFileInfo;
import com.kwai.theater.component.uploader.picker.mvp.VideoPickerCallerContext;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class VideoPickerAdapter extends RecyclerAdapter<VideoFileInfo, VideoPickerItemCallerContext> {
  /**
   * Reference received from VideoPickerFragment when the adapter is built; stored as given and
   * attached to every item on bind.
   */
  private VideoPickerCallerContext mVideoPickerCallerContext;

  public VideoPickerAdapter(BaseKSFragment fragment,
                            RecyclerView recyclerView,
                            VideoPickerCallerContext videoPickerCallerContext) {
    super(fragment, recyclerView);
    mVideoPickerCallerContext = videoPickerCallerContext;
  }

  @Override
  public View onCreateItemView(ViewGroup parent, int viewType) {
    // Not attached to the parent here; RecyclerView attaches the view itself.
    return ViewUtils.inflate(parent, R.layout.video_picker_item_layout, false);
  }

  @Override
  public Presenter onCreatePresenter(int viewType) {
    Presenter presenter = new Presenter();
    // viewType is ignored, so every item gets the same two presenters in this order.
    presenter.addPresenter(new VideoPickerItemInfoPresenter());
    presenter.addPresenter(new VideoPickerItemClickPresenter());
    return presenter;
  }

  @Override
  public VideoPickerItemCallerContext onCreateCallerContext() {
    return new VideoPickerItemCallerContext();
  }

  @Override
  public void onBindRecyclerContext(VideoPickerItemCallerContext context, int position) {
    // The base binding runs first, then the link is set again on every bind, so reused contexts
    // also point at the current fragment context.
    super.onBindRecyclerContext(context, position);
    context.mFragmentCallerContext = mVideoPickerCallerContext;
  }

}
