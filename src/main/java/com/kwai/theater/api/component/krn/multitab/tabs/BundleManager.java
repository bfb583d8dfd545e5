/*
 * Looks up locally installed bundles of type "rt" through Kop, and must be used off the main
 * thread. getInstalledBundle returns null for a missing id and logs before and after each lookup.
 * getInstalledCoreAndBusinessBundle looks up a business bundle and then the React framework
 * bundle, drops both results and logs any failure instead of throwing it.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import com.kuaishou.krn.KrnConstants;
import com.kuaishou.krn.instance.JsFramework;
import com.kwai.kop.Kop;
import com.kwai.kop.model.KopBundle;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.util.Logger;
import com.velbeno.utility.Utils;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BundleManager {
    @NotNull
    public static final BundleManager INSTANCE = new BundleManager();

    private BundleManager() {
    }

    @JvmStatic
    @Nullable
    public static final KopBundle getInstalledBundle(@Nullable String bundleId) {
        Object result = PatchProxy.applyOneRefs(bundleId, null, BundleManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (KopBundle) result;
        }
        // Checked before the id, so a main-thread call goes through this check even for an empty
        // id.
        Utils.ensureNotOnMainThread();
        if (bundleId == null || bundleId.length() == 0) {
            return null;
        }
        Logger.i(KrnConstants.TAG, "get bundle start, bundleId: " + bundleId);
        KopBundle localBundle = Kop.INSTANCE.getLocalBundle("rt", bundleId);
        Logger.i(KrnConstants.TAG, "get bundle end, bundleId: " + bundleId);
        return localBundle;
    }

    @JvmStatic
    public static final void getInstalledCoreAndBusinessBundle(@Nullable String bundleId) {
        if (PatchProxy.applyVoidOneRefs(bundleId, null, BundleManager.class, "2")) {
            return;
        }
        try {
            // Business bundle first; if that lookup throws, the framework lookup is skipped and
            // the error is only logged.
            getInstalledBundle(bundleId);
            getInstalledBundle(JsFramework.REACT.getBundleId());
        } catch (Throwable th) {
            Logger.e(KrnConstants.TAG, "getInstalledCoreAndBusinessBundle failed", th);
        }
    }
}
