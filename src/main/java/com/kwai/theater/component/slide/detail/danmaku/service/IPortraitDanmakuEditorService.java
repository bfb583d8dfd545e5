/*
 * Danmaku service contract for the portrait editor: opening its panel, setting reply context,
 * sending text, and returning the last input info, which may be null.
 */
package com.kwai.theater.component.slide.detail.danmaku.service;

import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuInputTextInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IPortraitDanmakuEditorService extends IDanmakuService {
    public void showEditorPanel(boolean showKeyboard, boolean isLandscape, boolean animate);

    /**
     * userName, content and danmakuId may each be null; only source must be non-null.
     */
    public void setReply(@Nullable String userName, @Nullable String content, @Nullable Long danmakuId, boolean enabled, @NotNull String source);

    public void sendDanmaku(@NotNull String text, @Nullable DanmakuInputTextInfo danmakuInputTextInfo);

    @Nullable
    public DanmakuInputTextInfo getLastText();
}
