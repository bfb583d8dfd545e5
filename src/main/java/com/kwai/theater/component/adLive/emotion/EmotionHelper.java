package com.kwai.theater.component.adLive.emotion;

import android.content.Context;

/**
 * The live page's emotion (emoji) resources: init keeps the application context they are loaded
 * from, once, when the live detail flow is on at start (LiveAdComponentImpl.init).
 */
public class EmotionHelper {
    private static Context sContext;

    public static void init(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
