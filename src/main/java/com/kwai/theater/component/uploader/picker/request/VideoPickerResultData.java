/*
 * Result container for picked video files. The list starts empty rather than null, so callers can
 * clear and fill it directly.
 */
package com.kwai.theater.component.uploader.picker.request;

import com.kwai.theater.component.uploader.picker.model.VideoFileInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;

import java.util.ArrayList;
import java.util.List;

public class VideoPickerResultData extends BaseResultData {
    private static final long serialVersionUID = -154204195595610198L;
    public List<VideoFileInfo> videoFileInfoList = new ArrayList<>();
}
