/*
 * Declares the single hook that draws one barrage into a given view, with the item context from
 * the infinity render library passed alongside.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper;

import android.view.View;

import com.kwai.library.infinity.render.delegate.DanmakuItemContext;
import com.kwai.theater.component.slide.detail.danmaku.model.Barrage;

import org.jetbrains.annotations.NotNull;

public interface DanmakuRenderer {

    void render(@NotNull View view,
                @NotNull Barrage barrage,
                @NotNull DanmakuItemContext itemContext);
}
