package com.kwad.components.offline.api.core.video;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 播放器视图：由 IVideo.createMediaPlayerView 创建，播放器画在其中
 */
public abstract class MediaPlayerView extends FrameLayout implements IMediaPlayerView {

    public MediaPlayerView(Context context) {
        super(context);
    }

    /**
     * 按视频宽高调整画面
     */
    public abstract void adaptVideoSize(int videoWidth, int videoHeight);
}
