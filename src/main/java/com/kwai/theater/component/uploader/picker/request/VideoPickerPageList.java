/*
 * Serves the video picker's pages from memory only. Caching is on and no network request is
 * created. Each cache read wraps the list's current items in a new result, which is then unpacked
 * back into page items.
 */
package com.kwai.theater.component.uploader.picker.request;

import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.uploader.picker.model.VideoFileInfo;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import java.util.List;

public class VideoPickerPageList extends DataPageList<VideoFileInfo, VideoPickerResultData> {
    @Override
    public boolean isUsingCache() {
        return true;
    }

    @Override
    public Networking<IRequest, VideoPickerResultData> onCreateRequest() {
        return null;
    }

    @Override
    public VideoPickerResultData getCacheData(boolean firstRequest) {
        // The items are copied into a new list on each call, so later adds to or removals from the
        // page list do not change a result already returned.
        VideoPickerResultData videoPickerResultData = new VideoPickerResultData();
        videoPickerResultData.videoFileInfoList.clear();
        videoPickerResultData.videoFileInfoList.addAll(this.mItems);
        return videoPickerResultData;
    }

    @Override
    public List<VideoFileInfo> getCurrentPageItemsFromResponse(VideoPickerResultData videoPickerResultData, boolean fromCache) {
        return videoPickerResultData.videoFileInfoList;
    }
}
