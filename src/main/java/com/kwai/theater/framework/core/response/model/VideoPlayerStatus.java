package com.kwai.theater.framework.core.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.annotaion.VideoPlayerBehavior;
import com.kwai.theater.framework.core.annotaion.VideoPlayerType;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

/** Which player plays a video, and whether it plays by itself (the default) or on a click. */
@KsJson
public class VideoPlayerStatus extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    @VideoPlayerType
    public int mVideoPlayerType;
    @VideoPlayerBehavior
    public int mVideoPlayerBehavior = VideoPlayerBehavior.AUTO_PLAY;
}
