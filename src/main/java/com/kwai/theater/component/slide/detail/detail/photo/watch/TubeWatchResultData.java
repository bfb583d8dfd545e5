package com.kwai.theater.component.slide.detail.detail.photo.watch;

import com.kwai.theater.framework.core.response.model.BaseResultData;

/** The answer to a watch report: its result code and message only. */
public class TubeWatchResultData extends BaseResultData {
    private static final long serialVersionUID = 1L;
}
