/*
 * Fetches locally stored KRN bundles by id through Kop, logging before and after each lookup.
 * loadCoreAndBusinessBundle runs that lookup for a business bundle and then for the React
 * framework bundle, and discards both results.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import com.kuaishou.krn.KrnConstants;
import com.kuaishou.krn.instance.JsFramework;
import com.kwai.kop.Kop;
import com.kwai.kop.model.KopBundle;
import com.kwai.theater.api.core.util.Logger2;
import com.velbeno.utility.Utils;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BundleHelper {
    @NotNull
    public static final BundleHelper instance = new BundleHelper();

    @JvmStatic
    @Nullable
    public static final KopBundle getBundle(@Nullable String bundleId) {
        // The thread check runs before the id check, so a null or empty id still goes through it.
        Utils.ensureNotOnMainThread();
        if (bundleId == null || bundleId.length() == 0) {
            return null;
        }
        Logger2.info(KrnConstants.TAG, "get bundle start, bundleId: " + bundleId);
        // Every lookup passes "rt" as the first key.
        KopBundle bundle = Kop.INSTANCE.getLocalBundle("rt", bundleId);
        Logger2.info(KrnConstants.TAG, "get bundle end, bundleId: " + bundleId);
        return bundle;
    }

    /**
     * Loads the given business bundle and then the core React bundle; failures are only logged.
     */
    @JvmStatic
    public static final void loadCoreAndBusinessBundle(@Nullable String bundleId) {
        // One try block covers both lookups, so if the business lookup throws, the core bundle is
        // never fetched. A null or empty bundleId returns at once, so only the core lookup does
        // any work.
        try {
            getBundle(bundleId);
            getBundle(JsFramework.REACT.getBundleId());
        } catch (Throwable th) {
            Logger2.error(KrnConstants.TAG, "getInstalledCoreAndBusinessBundle failed", th);
        }
    }
}
