package com.kuaishou.krn.bundle.preload;

/** Hears a business bundle's preload start, end, fail, or stop before it starts and why. */
public interface KrnPreLoadBundleListener {

    enum PreLoadBundleStopReason {
        /** The bundle's preload is running already. */
        PRELOADED,
        /** An engine preloaded with the bundle exists already. */
        EXISTED
    }

    void onPreLoadBusinessBundleStart();

    void onPreLoadBusinessBundleEnd();

    void onPreLoadBusinessBundleError(Throwable error);

    void onPreLoadBusinessBundleStop(PreLoadBundleStopReason reason);
}
