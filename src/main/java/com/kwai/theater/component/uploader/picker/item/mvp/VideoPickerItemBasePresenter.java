/*
 * Fixes the model type to VideoFileInfo and the context type to VideoPickerItemCallerContext for
 * every video picker item presenter.
 */
package com.kwai.theater.component.uploader.picker.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.component.uploader.picker.model.VideoFileInfo;

public abstract class VideoPickerItemBasePresenter
    extends RecyclerItemBasePresenter<VideoFileInfo, VideoPickerItemCallerContext> {}
