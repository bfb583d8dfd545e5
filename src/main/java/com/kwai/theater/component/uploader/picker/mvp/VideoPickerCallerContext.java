/*
 * Shared state for the video picker's list presenters. On top of the RecyclerView caller context
 * it carries an initial selected file path and a selected position, which starts at -1, an index
 * no list item has.
 */
package com.kwai.theater.component.uploader.picker.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.uploader.picker.model.VideoFileInfo;
import com.kwai.theater.component.uploader.picker.request.VideoPickerResultData;

public class VideoPickerCallerContext extends RecyclerViewCallerContext<VideoPickerResultData, VideoFileInfo> {
    /**
     * Left null unless a caller assigns it.
     */
    public String initialSelectedFilePath;
    public int selectedPosition;

    public VideoPickerCallerContext() {
        if (PatchProxy.applyVoid(this, VideoPickerCallerContext.class, "1")) {
            return;
        }
        this.selectedPosition = -1;
    }
}
