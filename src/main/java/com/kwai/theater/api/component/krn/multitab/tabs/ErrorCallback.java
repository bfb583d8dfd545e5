/*
 * Callback that receives a failure whose cause may be null.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import org.jetbrains.annotations.Nullable;

public interface ErrorCallback {
    void onFailure(@Nullable Throwable throwable);
}
