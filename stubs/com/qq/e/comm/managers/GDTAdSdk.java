// Stand-in for the GDT ad SDK's entry, which no registry serves: it keeps the app id, and start
// succeeds once the SDK has been initialised with one (there is no ad server to reach).
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static Context sContext;
    private static String sAppId;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
        sContext = context;
        sAppId = appId;
    }

    public static void start(OnStartListener listener) {
        if (sContext == null || sAppId == null) {
            listener.onStartFailed(new IllegalStateException("initWithoutStart was not called"));
            return;
        }
        listener.onStartSuccess();
    }
}
