/*
 * String constants naming how playback was entered, such as feed, slides, auto-enter and popup or
 * button entries.
 */
package com.kwai.theater.component.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the annotation itself is dropped at compile time, but these fields remain
 * inlined constants. FEED and TUBE_SELECT_SERIES_BUTTON reuse the exact strings of
 * ClickEnterSource.FEED and ConanElementName.TUBE_SELECT_SERIES_BUTTON.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ConanLogEnterAction {
    // 非封面进入播放器
    String NO_COVER_ENTER = "NO_COVER_ENTER";
    // 信息流进入播放器
    String FEED = "FEED";
    // 上滑进入播放器
    String SLIDE_UP = "SLIDE_UP";
    // 下滑进入播放器
    String SLIDE_DOWN = "SLIDE_DOWN";
    // 自动进入
    String AUTO_ENTER = "AUTO_ENTER";
    // 挽留弹窗进入
    String CONTENT_TUBE_RETAIN_POPUP = "CONTENT_TUBE_RETAIN_POPUP";
    // 选集按钮进入
    String TUBE_SELECT_SERIES_BUTTON = "TUBE_SELECT_SERIES_BUTTON";

    /**
     * This constant has no descriptive comment. Its value repeats its identifier like every other
     * constant here.
     */
    String OTHER = "OTHER";
}
