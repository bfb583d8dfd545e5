/*
 * Implements the EmojiProvider interface by passing lookups by emoji string to the EmojiManager
 * singleton. It keeps no state of its own, and callers share one static instance.
 */
package com.kwai.emotionsdk.core.emoji.intercepter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.kwai.emotionsdk.bean.EmojiData;
import com.kwai.emotionsdk.core.emoji.EmojiManager;
import com.kwai.emotionsdk.core.emoji.EmojiSpan;
import com.kwai.emotionsdk.core.emoji.EmojiSpanInfo;
import com.kwai.emotionsdk.util.EmojiProvider;

public class EmojiInterceptor implements EmojiProvider {
    /**
     * Created eagerly when the class loads; getInstance returns this same object.
     */
    public static final EmojiInterceptor INSTANCE = new EmojiInterceptor();

    public static EmojiInterceptor getInstance() {
        return INSTANCE;
    }

    @Override
    public float getEmojiSizeRatio(String emojiStr) {
        EmojiData emojiData = EmojiManager.getInstance().getEmojiData(emojiStr);
        // Strings with no EmojiData fall back to a ratio of 1f, so a caller scaling by this value
        // gets an unchanged size rather than a null dereference.
        return emojiData != null ? emojiData.sizeRatio() : 1f;
    }

    @Override
    public EmojiSpanInfo getEmojiSpanInfo(String emojiStr) {
        return EmojiManager.getInstance().getEmojiSpanInfo(emojiStr);
    }

    @Override
    public Bitmap getEmojiBitmap(String emojiStr) {
        return EmojiManager.getInstance().getEmojiBitmap(emojiStr);
    }

    @Override
    public boolean hasEmoji(String emojiStr) {
        return EmojiManager.getInstance().hasEmoji(emojiStr);
    }

    @Nullable
    @Override
    public EmojiSpan createEmojiSpan(Drawable drawable, String source) {
        // Returns null for every drawable and source, as the @Nullable annotation allows, so
        // callers must handle a missing span.
        return null;
    }
}
