package com.kwai.theater.api.component.video.core.kwai;

/**
 * 视频资源类型
 */
public enum VideoSourceType {
    /**
     * Source given by a direct play address.
     */
    URL, // 直接的播放地址
    /**
     * Source described by a manifest.
     */
    MANIFEST // manifest 描述的播放地址
}
