/*
 * Reports whether the system font is set large by asking the font-scale callback in the
 * KwaiEmotionManager config, and answers false when there is no config or no callback. As in the
 * other utilities, PatchProxy may supply the answer first.
 */
package com.kwai.emotionsdk.util;

import com.kwai.emotionsdk.EmotionSDKConfig;
import com.kwai.emotionsdk.KwaiEmotionManager;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class EmotionFontScaleUtil {

    /**
     * Return whether the system font setting is big, need to depend on the FontScaleCallback
     */
    public static boolean isBigFont() {
        Object result = PatchProxy.apply(null, EmotionFontScaleUtil.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        EmotionSDKConfig config = KwaiEmotionManager.getInstance().getConfig();
        if (config != null && config.getFontScaleCallback() != null) {
            return config.getFontScaleCallback().isBigFont();
        } else {
            return false;
        }
    }
}
