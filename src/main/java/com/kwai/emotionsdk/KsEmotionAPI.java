/*
 * Static entry point that starts the emotion SDK from a host application and then hands shared
 * objects to the rest of the SDK. init stores the application, the host provider and a
 * UnionResponse parsed from JSON in static fields, then builds a default config and passes both to
 * KwaiEmotionManager. The other methods forward to that manager or return the stored objects,
 * which stay null until init has run.
 */
package com.kwai.emotionsdk;

import android.app.Application;

import com.google.gson.Gson;
import com.kwai.emotionsdk.http.UnionResponse;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class KsEmotionAPI {
    private static Gson sGson;
    private static UnionResponse sUnionResponse;
    private static Application sApplication;
    private static EmotionProvider sEmotionHostProvider;

    public static void init(Application context, String unionResponseJson, EmotionProvider emotionProvider) {
        if (PatchProxy.applyVoidThreeRefs(context, unionResponseJson, emotionProvider, null, KsEmotionAPI.class, "1")) {
            return;
        }
        sGson = new Gson();
        sApplication = context;
        sEmotionHostProvider = emotionProvider;
        // Parsed after the other fields are set; a null JSON string gives a null response from
        // Gson.
        sUnionResponse = sGson.fromJson(unionResponseJson, UnionResponse.class);
        EmotionSDKConfig initConfig = DefaultInitConfig.getDefault(sApplication);
        KwaiEmotionManager.getInstance().init(context, initConfig);
    }

    public static void loadData(boolean useCache) {
        if (PatchProxy.applyVoidBoolean(KsEmotionAPI.class, "2", null, useCache)) {
            return;
        }
        KwaiEmotionManager.getInstance().loadData(false);
    }

    public static CharSequence generateBasicEmoji(CharSequence charSequence, float emojiSize) {
        Object applyObjectFloat = PatchProxy.applyObjectFloat(KsEmotionAPI.class, "3", null, charSequence, emojiSize);
        if (applyObjectFloat != PatchProxyResult.class) {
            return (CharSequence) applyObjectFloat;
        }
        return KwaiEmotionManager.getInstance().generateBasicEmoji(charSequence, emojiSize);
    }

    public static UnionResponse obtainFromCurrent() {
        return sUnionResponse;
    }

    public static Application getApp() {
        return sApplication;
    }

    public static EmotionProvider getEmotionHostProvider() {
        return sEmotionHostProvider;
    }

}
