/*
 * Static helpers that turn an EmotionInfo into a panel EmojiData and build the language key used
 * to pick which code of an emotion is shown.
 */
package com.kwai.emotionsdk.core.emoji;

import com.kwai.emotionsdk.EmotionSDKConfig;
import com.kwai.emotionsdk.KwaiEmotionManager;
import com.kwai.emotionsdk.bean.EmojiData;
import com.kwai.emotionsdk.bean.EmotionInfo;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.TextUtils;

public class EmojiDataUtil {
    /**
     * Returns null for null input or any mBizType other than 1; the code comes from the last
     * matching-language entry that has codes, stays empty when none matches, and hidePanel is
     * always false.
     */
    public static EmojiData transEmotionInfo2EmojiData(EmotionInfo info) {
        Object result = PatchProxy.applyOneRefs(info, null, EmojiDataUtil.class, "1");
        if (result != PatchProxyResult.class) {
            return (EmojiData) result;
        }
        if (info == null || info.mBizType != 1) {
            return null;
        }
        String lanuage = getLanguage();
        String code = "";
        if (!CollectionUtils.isEmpty(info.mEmotionCode)) {
            for (EmotionInfo.EmotionCode emotionCode : info.mEmotionCode) {
                if (TextUtils.equals(emotionCode.mLanguage, lanuage)) {
                    if (!CollectionUtils.isEmpty(emotionCode.mCode)) {
                        code = emotionCode.mCode.get(0);
                    }
                }
            }
        }
        return new EmojiData(code, info.mId, info.mEmotionImageSmallUrl,
                info.mEmotionImageBigUrl, false, info.mScene, info.mWidth, info.mHeight
        );
    }

    /**
     * Joins language and country with an underscore, so "en" and "US" give "en_US", the form
     * compared with EmotionCode.mLanguage; with no config it falls back to "zh_CN".
     */
    public static String getLanguage() {
        Object result = PatchProxy.apply(null, EmojiDataUtil.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        EmotionSDKConfig emotionSDKConfig = KwaiEmotionManager.getInstance().getConfig();
        if (null == emotionSDKConfig) {
            return "zh_CN";
        }
        return emotionSDKConfig.getCurSettings().getCurLanguage() + "_"
                + emotionSDKConfig.getCurSettings().getCurCountry();
    }
}
