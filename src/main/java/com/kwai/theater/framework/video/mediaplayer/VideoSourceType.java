/*
 * Lists the kinds of source a video can be played from.
 */
package com.kwai.theater.framework.video.mediaplayer;

/**
 * 视频资源的类型
 */
public enum VideoSourceType {
    URL,
    MANIFEST,
}
