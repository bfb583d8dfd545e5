/*
 * Thin wrappers that hand emoji replacement to AndroidX EmojiCompat and return the input unchanged
 * whenever processing cannot run.
 */
package com.kwai.theater.widget.comments.emoji;

import androidx.emoji.text.EmojiCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class EmojiHelperApi19 {
    public static CharSequence update(CharSequence charSequence) {
        Object applyOneRefs = PatchProxy.applyOneRefs(charSequence, null, EmojiHelperApi19.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (CharSequence) applyOneRefs;
        }
        if (charSequence == null) {
            return null;
        }
        // 0 is EmojiCompat.REPLACE_STRATEGY_DEFAULT, applied over the full text.
        return update(charSequence, 0, charSequence.length(), 0);
    }

    public static CharSequence update(CharSequence charSequence, int start, int end, int replaceStrategy) {
        if (PatchProxy.isSupport(EmojiHelperApi19.class)) {
            Object applyFourRefs = PatchProxy.applyFourRefs(charSequence, Integer.valueOf(start), Integer.valueOf(end), Integer.valueOf(replaceStrategy), null, EmojiHelperApi19.class, "2");
            if (applyFourRefs != PatchProxyResult.class) {
                return (CharSequence) applyFourRefs;
            }
        }
        // Null text, empty text or an empty range is returned unchanged.
        if (charSequence != null && charSequence.length() != 0 && start < end) {
            try {
                // Integer.MAX_VALUE lifts the limit on how many emoji are replaced. Any exception,
                // such as EmojiCompat not being initialized or loaded, falls back to the original
                // text.
                return EmojiCompat.get().process(charSequence, start, end, Integer.MAX_VALUE, replaceStrategy);
            } catch (Exception unused) {
                return charSequence;
            }
        }
        return charSequence;
    }
}
