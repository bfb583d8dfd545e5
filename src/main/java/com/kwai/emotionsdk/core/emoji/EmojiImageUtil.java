/*
 * Bitmap helpers: one decodes the bundled loading placeholder, and the other makes an immutable
 * copy of a bitmap without letting copy errors escape.
 */
package com.kwai.emotionsdk.core.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kwai.emotionsdk.R;
import com.kwai.emotionsdk.log.EmotionLogger;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.GlobalConfig;

public class EmojiImageUtil {

    /**
     * Null when the global context is unset; otherwise a new bitmap is decoded on each call.
     */
    public static Bitmap getDefaultImage() {
        Object result = PatchProxy.apply(null, EmojiImageUtil.class, "1");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        Context context = GlobalConfig.CONTEXT;
        if (context == null) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(),
                R.drawable.kwai_emotion_sdk_loading);
    }

    /**
     * The copy keeps the source config and is not mutable; null or recycled input, or an exception
     * during the copy, gives null, and Bitmap.copy can itself return null for a config it cannot
     * produce.
     */
    public static Bitmap safeCopyBitmap(Bitmap src) {
        Object result = PatchProxy.applyOneRefs(src, null, EmojiImageUtil.class, "2");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        if (src == null || src.isRecycled()) {
            return null;
        }
        Bitmap newBitmap;
        try {
            newBitmap = src.copy(src.getConfig(), false);
        } catch (Exception e) {
            EmotionLogger.log("safeCopyBitmap", "copy bitmap error: " + e.getMessage());
            newBitmap = null;
        }
        return newBitmap;
    }

}
