/*
 * Reports emoji download progress as cached versus total counts, and exposes the related package,
 * which may be null.
 */
package com.kwai.theater.component.base.emotion.core;

import androidx.annotation.Nullable;

import com.kwai.theater.component.base.emotion.model.EmotionPackage;

public interface IEmojiCounter {
    /**
     * 已下载成功的表情个数
     */
    int getCachedCount();

    /**
     * 总的表情数
     */
    int getEmojiCount();

    /**
     * 获取一组表情
     */
    @Nullable
    EmotionPackage getEmojiPackage();
}
