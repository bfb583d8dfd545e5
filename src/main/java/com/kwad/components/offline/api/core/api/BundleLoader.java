/*
 * Loads a bundle from a file path or from a string, reporting the outcome through LoadCallback,
 * and unloads a bundle by its string.
 */
package com.kwad.components.offline.api.core.api;

import android.content.Context;

/**
 * bundleloader接口
 */
public interface BundleLoader {
    void loadBundle(Context context, String bundlePath, LoadCallback callback);

    void loadBundleWithString(Context context, String bundle, LoadCallback callback);

    void unloadBundle(String bundle);
}
