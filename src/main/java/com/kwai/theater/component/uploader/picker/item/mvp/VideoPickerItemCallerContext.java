/*
 * Per-item recycler context for video picker rows, adding a link to the picker's caller context.
 */
package com.kwai.theater.component.uploader.picker.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.uploader.picker.model.VideoFileInfo;
import com.kwai.theater.component.uploader.picker.mvp.VideoPickerCallerContext;

public class VideoPickerItemCallerContext
    extends PresenterHolder.RecyclerContext<VideoFileInfo> {
    /**
     * Carries selectedPosition, which the item presenters read and write.
     */
    public VideoPickerCallerContext mFragmentCallerContext;
}
