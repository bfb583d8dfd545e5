/*
 * Receives an install task's result: its status, an error code and an optional stack-trace
 * message.
 */
package com.kwai.plugin.dva.install.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PluginInstallTaskResultListener {

    void onResult(long id, @NonNull String name, int status, int exceptionCode,
                  @Nullable String message);
}
