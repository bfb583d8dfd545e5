/*
 * Combines several EmojiReplaceIntercept instances into one, querying them in array order and
 * taking the first meaningful answer. containsEmoji is true if any member reports the code,
 * getImage and getEmojiImageHolder return the first non-null result, and getSizeRatio returns the
 * first ratio other than 1.0. A null varargs array becomes an empty one, so every lookup then
 * returns false, null or 1.0.
 */
package com.kwai.emotionsdk.core.emoji.intercepter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.kwai.emotionsdk.core.emoji.EmojiImageHolder;
import com.kwai.emotionsdk.core.emoji.EmojiSpan;
import com.kwai.emotionsdk.util.EmojiReplaceIntercept;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class CompositeEmojiReplaceIntercept implements EmojiReplaceIntercept {

    /**
     * Array order is priority order: an earlier intercept's answer hides every later one.
     */
    private EmojiReplaceIntercept[] intercepts;

    public CompositeEmojiReplaceIntercept(EmojiReplaceIntercept... intercepts) {
        if (PatchProxy.applyVoidOneRefs(intercepts, this, CompositeEmojiReplaceIntercept.class, "1")) {
            return;
        }
        this.intercepts = intercepts != null ? intercepts : new EmojiReplaceIntercept[0];
    }

    @Override
    public boolean containsEmoji(String code) {
        Object result = PatchProxy.applyOneRefs(code, this, CompositeEmojiReplaceIntercept.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Stops at the first member that reports the code, so later members are not queried.
        for (EmojiReplaceIntercept intercept : intercepts) {
            if (intercept.containsEmoji(code)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Bitmap getImage(String code) {
        Object result = PatchProxy.applyOneRefs(code, this, CompositeEmojiReplaceIntercept.class, "3");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        for (EmojiReplaceIntercept intercept : intercepts) {
            Bitmap bitmap = intercept.getImage(code);
            if (bitmap != null)
                return bitmap;
        }
        return null;
    }

    @Override
    public float getSizeRatio(String code) {
        Object result = PatchProxy.applyOneRefs(code, this, CompositeEmojiReplaceIntercept.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }
        for (EmojiReplaceIntercept intercept : intercepts) {
            float sizeRatio = intercept.getSizeRatio(code);
            // 1.0 doubles as no answer, so a member that returns exactly 1.0 cannot override later
            // members. Example: members returning 1.0 then 1.5 give 1.5; members returning 0.8
            // then 1.5 give 0.8.
            if (sizeRatio != 1.0f)
                return sizeRatio;
        }
        return 1.0f;
    }

    /**
     * Returns null instead of asking the members for a span.
     */
    @Nullable
    @Override
    public EmojiSpan createSpan(Drawable drawable, String source) {
        return null;
    }

    @Override
    public EmojiImageHolder getEmojiImageHolder(String code) {
        Object result = PatchProxy.applyOneRefs(code, this, CompositeEmojiReplaceIntercept.class, "5");
        if (result != PatchProxyResult.class) {
            return (EmojiImageHolder) result;
        }
        // The first non-null holder wins even if a later member could also supply one for the same
        // code.
        for (EmojiReplaceIntercept intercept : intercepts) {
            EmojiImageHolder emojiImageHolder = intercept.getEmojiImageHolder(code);
            if (emojiImageHolder != null)
                return emojiImageHolder;
        }
        return null;
    }

}
