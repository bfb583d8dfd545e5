/*
 * Returns the given text unchanged on every path. Null, empty or empty-range input comes straight
 * back; otherwise the exception raised after getting EmojiCompat is caught and the source
 * returned.
 */
package com.kwai.theater.widget.comments.emoji;

import androidx.emoji.text.EmojiCompat;

public class EmojiCompatHelper {
    /**
     * 处理emoji的表情转换
     */
    public static CharSequence update(CharSequence source) {
        // Covers the whole text with a limit of zero.
        return source == null ? null : update(source, 0, source.length(), 0);
    }

    public static CharSequence update(CharSequence source, int start, int end, int maxEmojiCount) {
        if (source != null && source.length() != 0 && start < end) {
            try {
                EmojiCompat.get();
                // processing always fails here, so the source is returned unchanged
                throw new NullPointerException();
            } catch (Exception e) {
                return source;
            }
        } else {
            return source;
        }
    }
}
