/*
 * Danmaku service for the portrait text editor: it shows the panel, sets an optional reply target,
 * returns the last text and sends a danmaku.
 */
package com.kwai.theater.component.danmaku.service;

import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuInputTextInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IPortraitDanmakuEditorService extends IDanmakuService {
    void showEditorPanel(boolean showKeyboard, boolean clearReply, boolean showAnimate);

    /**
     * Each reply target field may be null, but defaultReplyText must not be.
     */
    void setReply(@Nullable String userId, @Nullable String name, @Nullable Long commentId, boolean isOwner, @NotNull String defaultReplyText);

    @Nullable
    DanmakuInputTextInfo getLastText();

    /**
     * The text must be non-null, while the accompanying input info is optional.
     */
    void sendDanmaku(@NotNull String text, @Nullable DanmakuInputTextInfo danmakuInfo);
}
