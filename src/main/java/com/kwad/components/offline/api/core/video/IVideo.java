package com.kwad.components.offline.api.core.video;

import android.content.Context;

/**
 * 视频播放器工厂：先建视图，再在该视图上建播放器
 */
public interface IVideo {

    MediaPlayerView createMediaPlayerView(Context context);

    /**
     * @param mediaPlayerView 由 createMediaPlayerView 创建的视图
     */
    VideoMediaPlayer createMediaPlayer(IMediaPlayerView mediaPlayerView);
}
