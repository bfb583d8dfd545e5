/*
 * Picks an IdSupplier for the running device, caches it in OaidStrategyHolder.provider, and asks
 * it to deliver the OAID to the given OaidPersister. The choice walks a fixed order of SystemProps
 * checks, system property reads and one package probe. When the pick is null or not ready, it
 * falls back through two generic providers and finally UnsupportedOaidStrategy. A later call finds
 * the cached supplier and dispatches to it directly, skipping every check.
 */
package com.velrilio.sdk.release;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public abstract class OaidInitializer {

    public static void init(Context context, OaidPersister persister) {
        // A non-Application context is swapped for its application context so suppliers are built
        // with it; a null context stays null.
        Context instance = context;
        if (instance != null && !(context instanceof Application)) {
            Context applicationContext = instance.getApplicationContext();
            instance = applicationContext;
        }
        IdSupplier selected = OaidStrategyHolder.provider;
        if (selected == null) {
            // Order matters: the first matching check wins, so a device that matches several is
            // served by the earliest branch.
            if (SystemProps.isZuiOs() || SystemProps.isZuiLiteOs()) {
                selected = new ZuiOaidProvider(instance);
            } else if (SystemProps.isProviderOs()) {
                selected = new ProviderOaidProvider(instance);
            } else if (SystemProps.isProviderFetcherOs()) {
                selected = new ProviderOaidFetcher(instance);
            } else if (SystemProps.isMiuiOs()
                    || !TextUtils.isEmpty(SystemProps.getProperty("ro.miui.ui.version.name", ""))
                    || SystemProps.isFlymeOs()) {
                selected = new GenericDeviceIdProvider(instance);
            } else if (SystemProps.isProviderDeviceOs()) {
                selected = new ProviderDeviceIdProvider(instance);
            } else if (SystemProps.isVivoOs()) {
                selected = new VivoIdSupplier(instance);
            } else if (SystemProps.isAsusOs()) {
                selected = new AsusDeviceIdProvider(instance);
            } else {
                // When this is taken, a ProviderIdFetcher is tried first and kept only if ready;
                // otherwise the same chain as the else-branches below runs.
                if (SystemProps.isOppoOs() && !SystemProps.isEmuiOs()) {
                    ProviderIdFetcher oppoProvider = new ProviderIdFetcher(instance);
                    selected = oppoProvider;
                    // A ready fetcher stays selected and every remaining check in this branch is
                    // skipped.
                    if (oppoProvider.isReady()) {
                        // no-op
                    } else if (SystemProps.isEmuiOs() || !TextUtils.isEmpty(SystemProps.getProperty("ro.build.version.emui", ""))) {
                        selected = new EmuiDeviceIdProvider(instance);
                    } else if (SystemProps.isSmartisanOs() || SystemProps.isGioneeOs()) {
                        MsaOaidFetcher2 msaFetcher = new MsaOaidFetcher2(instance);
                        selected = msaFetcher;
                        // A fetcher that is not ready is replaced by ServiceOaidFetcher, whose
                        // readiness is checked only after the choice, further down.
                        if (!msaFetcher.isReady()) {
                            selected = new ServiceOaidFetcher(instance);
                        }
                    } else {
                        try {
                            // Succeeds only when the package is installed; a missing package, or a
                            // null instance, throws and moves on to the manufacturer and build
                            // property checks.
                            instance.getPackageManager().getPackageInfo("com.coolpad.deviceidsupport", 0);
                            selected = new PackageDeviceIdProvider(instance);
                        } catch (Exception exception) {
                            String product = SystemProps.getProperty("ro.odm.manufacturer", "");
                            // Case-insensitive match on the manufacturer property.
                            if (product.equalsIgnoreCase("PRIZE")) {
                                selected = new PrizeDeviceIdProvider(instance);
                            } else if (!TextUtils.isEmpty(SystemProps.getProperty("ro.build.freeme.label", ""))) {
                                selected = new CreatorOaidProvider(instance);
                            } else if (!TextUtils.isEmpty(SystemProps.getProperty("ro.build.uiversion", ""))) {
                                selected = new UiVersionDeviceIdProvider(instance);
                            } else {
                                // No check matched; the null pick is caught by the fallback check
                                // below.
                                selected = null;
                            }
                        }
                    }
                } else if (SystemProps.isEmuiOs() || !TextUtils.isEmpty(SystemProps.getProperty("ro.build.version.emui", ""))) {
                    selected = new EmuiDeviceIdProvider(instance);
                } else if (SystemProps.isSmartisanOs() || SystemProps.isGioneeOs()) {
                    MsaOaidFetcher2 msaFetcher = new MsaOaidFetcher2(instance);
                    selected = msaFetcher;
                    if (!msaFetcher.isReady()) {
                        selected = new ServiceOaidFetcher(instance);
                    }
                } else {
                    try {
                        instance.getPackageManager().getPackageInfo("com.coolpad.deviceidsupport", 0);
                        selected = new PackageDeviceIdProvider(instance);
                    } catch (Exception exception) {
                        String product = SystemProps.getProperty("ro.odm.manufacturer", "");
                        if (product.equalsIgnoreCase("PRIZE")) {
                            selected = new PrizeDeviceIdProvider(instance);
                        } else if (!TextUtils.isEmpty(SystemProps.getProperty("ro.build.freeme.label", ""))) {
                            selected = new CreatorOaidProvider(instance);
                        } else if (!TextUtils.isEmpty(SystemProps.getProperty("ro.build.uiversion", ""))) {
                            selected = new UiVersionDeviceIdProvider(instance);
                        } else {
                            selected = null;
                        }
                    }
                }
            }
            // The pick is cached before its readiness is known, and the fallback block overwrites
            // it if it turns out null or not ready.
            OaidStrategyHolder.provider = selected;
            // Example: a device matching no branch gets null, so FallbackDeviceIdProvider is
            // tried, then SecondaryFallbackProvider, and UnsupportedOaidStrategy is used if
            // neither is ready.
            if (selected == null || !selected.isReady()) {
                FallbackDeviceIdProvider fallback = new FallbackDeviceIdProvider(instance);
                selected = fallback;
                if (!fallback.isReady()) {
                    SecondaryFallbackProvider secondaryFallback = new SecondaryFallbackProvider(instance);
                    selected = secondaryFallback;
                    if (!secondaryFallback.isReady()) {
                        // UnsupportedOaidStrategy is kept without a readiness check, so dispatch
                        // below always has a non-null supplier.
                        selected = new UnsupportedOaidStrategy();
                    }
                }
                OaidStrategyHolder.provider = selected;
            } else {
                // Reads back the pick just cached, which is the same ready supplier.
                selected = OaidStrategyHolder.provider;
            }
        }
        // Dispatch runs on every call, whether the supplier was just chosen or came from the
        // cache.
        selected.dispatch(persister);
    }
}
