package com.kwai.theater.component.adLive.emotion;

import android.content.Context;

/**
 * The live page's emotion (emoji) resources: init is called once, when the live detail flow is on
 * at start (LiveAdComponentImpl.init); no emotion resource is loaded from it yet.
 */
public class EmotionHelper {

    public static void init(Context context) {
    }
}
