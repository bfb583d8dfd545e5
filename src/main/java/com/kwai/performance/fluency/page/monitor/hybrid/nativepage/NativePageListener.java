/*
 * Receives page events by string key; HybridPageRegistry calls it only after it has derived a
 * non-null key.
 */
package com.kwai.performance.fluency.page.monitor.hybrid.nativepage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NativePageListener {

    /**
     * config arrives unchanged from updatePage and may be null.
     */
    void onPageUpdate(@NotNull String pageKey, @Nullable String config);

    void onPageRemove(@NotNull String pageKey);

    void onPageRecycle(@NotNull String pageKey);

}
