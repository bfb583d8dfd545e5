package com.kuaishou.krn.configs;

import android.content.Context;
import com.facebook.react.ReactPackage;
import com.kuaishou.krn.bundle.preload.KrnPreloadBundle;
import com.kuaishou.krn.network.download.KrnDownloadBehavior;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the host hands KRN at start (KrnManager.initialize): its common parameters, its downloader,
 * the React packages whose native modules and views every KRN page gets, and the host's handlers
 * for debug links, exceptions and custom log events.
 */
public interface KrnInitParams {
    KrnInitCommonParams getCommonParams();

    KrnDownloadBehavior getDownloadBehavior();

    List<ReactPackage> getReactPackages();

    boolean handleDebugUriJump(Context context, String url);

    void handleException(Throwable e);

    void handleJSInterfaceParams(String url);

    void handleLogCustomEvent(String category, String message);

    void handleLogCustomStatEvent(String category, String message);

    void kwaiOnlineSystraceBegin();

    void kwaiOnlineSystraceEnd();

    List<Map<String, String>> kwaiOnlineSystraceConfig();

    /** Whether the device is short of disk, so that caches and screenshots are not stored. */
    default boolean isLowDiskMode() {
        return false;
    }

    default int getNetworkRetryTimes() {
        return 0;
    }

    default boolean enablePreloadBusinessBundles() {
        return false;
    }

    default boolean isForceRGB() {
        return false;
    }

    /** The business bundles to preload with the engine (KrnReactRootPreloadManager); none by default. */
    default List<KrnPreloadBundle> getPreloadBundleList() {
        return new ArrayList<>();
    }
}
