// Stand-in for the Sigmob ad SDK, which no registry serves: starts at once, and each feed ad request is filled with a placeholder ad (see natives.WindNativeUnifiedAd).
package com.sigmob.windad;

import android.content.Context;

public final class WindAds {
    private static final WindAds INSTANCE = new WindAds();

    private boolean mInitialized;

    private WindAds() {
    }

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public void setDebugEnable(boolean enable) {
    }

    public void setAdult(boolean adult) {
    }

    /** Initialises with the app's id; an options object without one fails. */
    public void init(Context context, WindAdOptions options, OnInitializationListener listener) {
        if (context == null || options == null || options.getAppId() == null || options.getAppId().isEmpty()) {
            listener.onInitializationFail("no app id");
            return;
        }
        mInitialized = true;
        listener.onInitializationSuccess();
    }

    public void start(OnStartListener listener) {
        if (mInitialized) {
            listener.onStartSuccess();
        } else {
            listener.onStartFail("not initialised");
        }
    }
}
