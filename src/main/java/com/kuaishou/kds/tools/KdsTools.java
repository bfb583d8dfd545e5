/*
 * Holds the process-wide KdsConfig. The getter lazily builds a default config. initialize accepts
 * only the first non-null config, and it still replaces an earlier lazy default.
 */
package com.kuaishou.kds.tools;

import androidx.annotation.NonNull;

public class KdsTools {

    private static KdsConfig sKdsConfig;

    /**
     * Stays false for a lazy default, so initialize can still replace it.
     */
    private static boolean sValidInitialized;

    @NonNull
    public static synchronized KdsConfig getKdsConfig()  {
        // Synchronized with initialize(); concurrent first calls build a single default config.
        if (sKdsConfig == null) {
            // 初始化default config
            sKdsConfig = new KdsConfig.Builder().build();
            sValidInitialized = false;
        }
        return sKdsConfig;
    }

    public static synchronized void initialize(@NonNull KdsConfig config) {
        if (sValidInitialized || config == null) {
            return;
        }
        sKdsConfig = config;
        sValidInitialized = true;
    }

}
