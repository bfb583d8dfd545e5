/*
 * Static hooks that report the start and result of bundle install and load to an event listener;
 * result calls also carry a bundle count and an optional error. All four bodies are empty, so each
 * call returns at once.
 */
package krn.listener;

import androidx.annotation.Nullable;

import com.kuaishou.krn.log.KrnBundleEventListener;

public final class BundleListenerHelper {
    public static void reportInstallStart(KrnBundleEventListener listener) {
    }

    public static void reportInstallResult(KrnBundleEventListener listener, long bundleCount,
            @Nullable Throwable throwable) {
    }

    public static void reportLoadStart(KrnBundleEventListener listener) {
    }

    public static void reportLoadResult(KrnBundleEventListener listener, long bundleCount,
            @Nullable Throwable throwable) {
    }

}
