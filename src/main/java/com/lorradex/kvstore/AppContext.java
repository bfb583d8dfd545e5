/*
 * Holds one process-wide application Context, set by the first initialize call with a non-null
 * context; later calls leave it unchanged.
 */
package com.lorradex.kvstore;

import android.content.Context;

public class AppContext {

    public static volatile Context appContext;

    public static Context getContext() {
        return appContext;
    }

    public static void initialize(Context context) {
        if (appContext != null) {
            return;
        }
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();
    }
}
