/*
 * Holds only a private constant tag string named after IDanmakuContext.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine;

import org.jetbrains.annotations.NotNull;

public final class IDanmakuContextKt {

    @NotNull
    private static final String TAG = "IDanmakuContext";
}
