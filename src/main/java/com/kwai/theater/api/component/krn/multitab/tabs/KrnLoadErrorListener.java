/*
 * Callback for reporting a load failure, whose cause may be null.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import org.jetbrains.annotations.Nullable;

public interface KrnLoadErrorListener {
    void onLoadError(@Nullable Throwable error);
}
