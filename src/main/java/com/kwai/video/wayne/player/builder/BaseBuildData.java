/*
 * Playback options common to player build data, plus fluent setters that return the concrete
 * subclass. The self-type parameter T lets a chain such as
 * setStartPosition(500).setStartPlayType(StartPlayType.PreLoad) keep its subclass type, and the
 * unchecked cast to T is sound only when the subclass names itself as T.
 */
package com.kwai.video.wayne.player.builder;

import com.kwai.video.wayne.player.listeners.PlayerEventListener;

/**
 * 公共数据模型
 */
public abstract class BaseBuildData<T extends BaseBuildData> {
    public int selectedIndex = -1;
    /**
     * 是否自动播放
     */
    public boolean autoPlay = true;
    /**
     * 起播时是否静音
     */
    public boolean mute = false;
    /**
     * 播放视频的起始位置
     */
    public long startPosition = 0;
    public PlayerEventListener listener;

    /**
     * 0: preDecode
     * 1: PreLoad
     * 2: StartOnPrepare
     */
    @StartPlayType
    public int startPlayType = 0;

    @StartPlayType
    public int getStartPlayType() {
        return startPlayType;
    }

    /**
     * 播放视频的起始位置
     */
    public T setStartPosition(long startPosition) {
        this.startPosition = startPosition;
        return (T) this;
    }

    public T setStartPlayType(int startPlayType) {
        this.startPlayType = startPlayType;
        return (T) this;
    }
}
