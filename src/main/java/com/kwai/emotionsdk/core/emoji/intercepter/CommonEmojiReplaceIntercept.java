/*
 * Answers emoji lookups by code through the shared EmojiDataManagerInternal singleton and is
 * itself exposed as a single instance via getInstance. Each lookup first offers the call to
 * PatchProxy and returns its result whenever that result is not the PatchProxyResult class marker;
 * otherwise it delegates to the data manager. createSpan returns null.
 */
package com.kwai.emotionsdk.core.emoji.intercepter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.kwai.emotionsdk.bean.EmojiData;
import com.kwai.emotionsdk.core.emoji.EmojiDataManagerInternal;
import com.kwai.emotionsdk.core.emoji.EmojiImageHolder;
import com.kwai.emotionsdk.core.emoji.EmojiSpan;
import com.kwai.emotionsdk.util.EmojiReplaceIntercept;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class CommonEmojiReplaceIntercept implements EmojiReplaceIntercept {

    private final static CommonEmojiReplaceIntercept INSTANCE = new CommonEmojiReplaceIntercept();

    public static CommonEmojiReplaceIntercept getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean containsEmoji(String code) {
        Object result = PatchProxy.applyOneRefs(code, this, CommonEmojiReplaceIntercept.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return EmojiDataManagerInternal.getInstance().containsEmoji(code);
    }

    @Override
    public Bitmap getImage(String code) {
        Object result = PatchProxy.applyOneRefs(code, this, CommonEmojiReplaceIntercept.class, "2");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        return EmojiDataManagerInternal.getInstance().getImage(code);
    }

    /**
     * Declared Nullable and always null here, so callers must cope with no custom span being
     * supplied.
     */
    @Nullable
    @Override
    public EmojiSpan createSpan(Drawable drawable, String source) {
        return null;
    }

    @Override
    public float getSizeRatio(String code) {
        Object result = PatchProxy.applyOneRefs(code, this, CommonEmojiReplaceIntercept.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }
        EmojiData emoji = EmojiDataManagerInternal.getInstance().getEmojiDataByCode(code);
        // An unknown code gets ratio 1.0, the neutral size, which CompositeEmojiReplaceIntercept
        // treats as no answer and passes over.
        return emoji != null ? emoji.sizeRatio() : 1.0f;
    }


    @Override
    public EmojiImageHolder getEmojiImageHolder(String code) {
        Object result = PatchProxy.applyOneRefs(code, this, CommonEmojiReplaceIntercept.class, "4");
        if (result != PatchProxyResult.class) {
            return (EmojiImageHolder) result;
        }
        return EmojiDataManagerInternal.getInstance().getEmotionImageHolder(code);
    }

}
