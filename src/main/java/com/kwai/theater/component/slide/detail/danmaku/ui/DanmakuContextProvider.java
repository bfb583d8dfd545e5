/*
 * Supplies a non-null Android Context to danmaku code that needs one.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface DanmakuContextProvider {

    @NotNull Context getContext();
}
