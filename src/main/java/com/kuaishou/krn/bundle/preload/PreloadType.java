package com.kuaishou.krn.bundle.preload;

/**
 * How far a business bundle is preloaded (KrnPreloadBundle.preloadType holds the ordinal). Each
 * stage runs the ones before it: the JS runtime alone, then the bundle's script, then its full
 * code cache, then its components run once.
 */
public enum PreloadType {
    JS_RUNTIME,
    BUNDLE,
    GENERATE_CODE_CACHE,
    RUN_APPLICATION
}
