/*
 * Contract for turning one danmaku's data into the text shown in its view, with a plain and a rich
 * variant. Both receive the item's delegate, its text view, the data, the config and the total end
 * margin, and must return non-null text.
 */
package com.kwai.theater.component.slide.detail.danmaku.viewholder.base;

import com.kwai.library.infinity.DanmakuConfig;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;
import com.kwai.theater.component.slide.detail.danmaku.ui.DanmakuTextViewInterface;

import org.jetbrains.annotations.NotNull;

public interface InfinityDanmakuTextHandler {
    @NotNull
    CharSequence processContent(@NotNull DanmakuBaseItemViewDelegate baseDanmakuItemViewDelegate, @NotNull DanmakuTextViewInterface danmakuTextViewInterface, @NotNull DanmakuData danmakuData, @NotNull DanmakuConfig danmaKuConfig, float totalMarginEnd);

    @NotNull
    CharSequence processRichContent(@NotNull DanmakuBaseItemViewDelegate danmakuBaseItemViewDelegate, @NotNull DanmakuTextViewInterface danmakuTextViewInterface, @NotNull DanmakuData danmakuData, @NotNull DanmakuConfig danmakuConfig, float totalMarginEnd);
}
