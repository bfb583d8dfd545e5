/*
 * String constants shared as tag keys; the private constructor leaves INSTANCE as the only
 * instance.
 */
package com.kwai.theater.component.slide.detail.danmaku.data;

import org.jetbrains.annotations.NotNull;

public final class DanmakuItemTags {

    @NotNull
    public static final String TAG_DANMAKU_COLOR_STATE = "TAG_DANMAKU_COLOR_STATE";

    @NotNull
    public static final String TAG_INFINITY_ACTIONS = "danmaku_infinity";

    @NotNull
    public static final DanmakuItemTags INSTANCE = new DanmakuItemTags();

    private DanmakuItemTags() {
    }
}
