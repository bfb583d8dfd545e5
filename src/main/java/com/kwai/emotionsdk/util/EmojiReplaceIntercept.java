package com.kwai.emotionsdk.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.emotionsdk.core.emoji.EmojiImageHolder;
import com.kwai.emotionsdk.core.emoji.EmojiSpan;

/**
 * Emoji 表情相关替换拦截器
 */

public interface EmojiReplaceIntercept {
    /**
     * 获取指定名称的 EmojiImageHolder 图片资源接口
     *
     * @param name
     * @return 返回对应的 EmojiImageHolder
     */
    @Nullable
    EmojiImageHolder getEmojiImageHolder(@NonNull String name);

    /**
     * 获取指定名称的图片接口
     *
     * @param name
     * @return 返回图片
     */
    @Nullable
    Bitmap getImage(@NonNull String name);

    /**
     * 获取指定名称的图片大小倍数
     *
     * @param name
     * @return 返回 size 倍数
     */
    float getSizeRatio(@NonNull String name);

    /**
     * 输入名字是否是合法的表情名称，如果是则显示对应图片, 否则直接显示 name
     *
     * @param name
     * @return 如果返回 true, 则 IM 必须继续调用接口获取到相关的图片信息，否则认为替换失败
     */
    boolean containsEmoji(@NonNull String name);

    /**
     * 自定义 Emoji Span
     *
     * @param drawable 表情图片
     * @param name     表情名称
     * @return the emoji span.
     */
    @Nullable
    EmojiSpan createSpan(Drawable drawable, String name);
}
