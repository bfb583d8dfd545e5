/*
 * Lets danmaku overlay code get a non-null Android Context from its host.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface DanmakuOverlayHost {

    @NotNull Context getContext();
}
