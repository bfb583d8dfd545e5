/*
 * An IEmojiCounter that reports zero emojis, zero cached and no package; EmojiManager falls back
 * to such an instance when it has no real counter.
 */
package com.kwai.theater.component.base.emotion.core;

import androidx.annotation.Nullable;

import com.kwai.theater.component.base.emotion.model.EmotionPackage;

public class DefaultEmojiCounter implements IEmojiCounter {
    @Override
    public int getCachedCount() {
        return 0;
    }

    @Override
    public int getEmojiCount() {
        return 0;
    }

    @Override
    @Nullable
    public EmotionPackage getEmojiPackage() {
        return null;
    }
}
