/*
 * Copies five configuration switches into static fields of ReactFeatureFlags and keeps them
 * current. For each switch, an init method reads the value through FeatureSwitchManager, stores it
 * in the matching field, then registers an observer whose callback calls the static setter with
 * each new value. initAll runs all five and is called from FeatureSwitchManager.setDelegate, so it
 * works against whatever delegate was just installed; with none, getBoolean yields the default and
 * addObserver does nothing. Failures are caught per switch, so one failing key does not stop the
 * others.
 */
package app.config2;

import logging.AppLogger;

public class FeatureFlagInitializer {
    /**
     * Holder's static field is created when Holder is first loaded, which the JVM does once and
     * thread-safely, so the singleton is built lazily without locks.
     */
    public static final class Holder {
        private static final FeatureFlagInitializer INSTANCE = new FeatureFlagInitializer();

        public static FeatureFlagInitializer get() {
            return INSTANCE;
        }
    }

    public static FeatureFlagInitializer getInstance() {
        return Holder.get();
    }

    /**
     * The field is assigned before the observer is registered, so a change delivered right after
     * registration overwrites the initial read rather than being overwritten by it.
     */
    public final void initUseSnapshotWhenCreating() {
        try {
            ReactFeatureFlags.useSnapshotWhenCreating = FeatureSwitchManager.getInstance().getBoolean("krnUseSnapshotWhenCreating", false);
            FeatureSwitchManager.getInstance().addObserver("krnUseSnapshotWhenCreating", boolean.class, Boolean.FALSE,  v -> {
                setUseSnapshotWhenCreatingEnabled(v);
            });
        } catch (Throwable e) {
            // If the read throws, the field keeps its previous value; if registration throws, the
            // read value stays but later changes are missed. This message carries no exception
            // object.
            AppLogger.log("ReactNative", "initUseSnapshotWhenCreating failed ");
        }
    }

    /**
     * Each step writes a different field, so the order only decides the sequence in which
     * observers are registered.
     */
    public void initAll() {
        initNativeModuleOptimize();
        initUseSnapshotWhenCreating();
        initComponentNameMap();
        initJsQueueMonitor();
        initPackageOrderFix();
    }

    /**
     * Serves as the observer callback; being public and static, any caller can also set the flag
     * directly, and the next change notification overwrites it.
     */
    public static void setUseSnapshotWhenCreatingEnabled(Boolean enabled) 
    {     
        ReactFeatureFlags.useSnapshotWhenCreating = enabled;
    }

    public final void initNativeModuleOptimize() {
        try {
            // The default true matches the field's initial value in ReactFeatureFlags, so the flag
            // reads the same before and after a delegate is set.
            ReactFeatureFlags.nativeModuleOptimizeEnabled = FeatureSwitchManager.getInstance().getBoolean("KrnNativeModuleOptimize", true);
            FeatureSwitchManager.getInstance().addObserver("KrnNativeModuleOptimize", boolean.class, Boolean.TRUE,  value -> {
                setNativeModuleOptimizeEnabled(value);}
            );
        } catch (Throwable e) {
            AppLogger.log("ReactNative", "initNativeModuleOptimize failed ");
        }
    }

    public static void setNativeModuleOptimizeEnabled(Boolean enabled) {
        ReactFeatureFlags.nativeModuleOptimizeEnabled = enabled;
    }

    public final void initComponentNameMap() {
        try {
            ReactFeatureFlags.componentNameMapEnabled = FeatureSwitchManager.getInstance().getBoolean("kdsComponentNameMap", false);
            FeatureSwitchManager.getInstance().addObserver("kdsComponentNameMap", boolean.class, Boolean.FALSE, v -> {
                    setComponentNameMapEnabled(v);
            });
        } catch (Throwable e) {
            AppLogger.log("ReactNative", "initEnableComponentNameMap failed ");
        }
    }

    public static void setComponentNameMapEnabled(Boolean enabled) {
        ReactFeatureFlags.componentNameMapEnabled = enabled;
    }

    public final void initJsQueueMonitor() {
        try {
            ReactFeatureFlags.jsQueueMonitorEnabled = FeatureSwitchManager.getInstance().getBoolean("KDSEnableJSQueueMonitor", false);
            FeatureSwitchManager.getInstance().addObserver("KDSEnableJSQueueMonitor", boolean.class, Boolean.FALSE, value -> {
                setJsQueueMonitorEnabled(value);
            });
        } catch (Throwable e) {
            // Unlike the first three init methods, this passes the exception to logError so its
            // stack trace is kept.
            AppLogger.logError("ReactNative", "initEnableJSQueueMonitor failed ", e);
        }
    }

    public static void setJsQueueMonitorEnabled(Boolean enabled) {
        ReactFeatureFlags.jsQueueMonitorEnabled = enabled;
    }

    public final void initPackageOrderFix() {
        try {
            ReactFeatureFlags.packageOrderFixEnabled = FeatureSwitchManager.getInstance().getBoolean("KrnPackageOrderFix", true);
            FeatureSwitchManager.getInstance().addObserver("KrnPackageOrderFix", boolean.class, Boolean.TRUE, value -> {
                setPackageOrderFixEnabled(value);
            });
        } catch (Throwable e) {
            AppLogger.logError("ReactNative", "initPackageOrderFix failed ", e);
        }
    }

    public static void setPackageOrderFixEnabled(Boolean enabled) {
        ReactFeatureFlags.packageOrderFixEnabled = enabled;
    }
}
