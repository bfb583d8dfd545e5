/*
 * Receives task status changes; the adapter reports 90 percent progress as STATE_DOWNLOADED.
 */
package com.kwai.plugin.dva.install.listener;

import androidx.annotation.NonNull;

public interface PluginInstallTaskStateUpdatedListener {

    int STATE_DOWNLOADED = 10190;

    void onStateUpdate(long id, @NonNull String name, int status);
}
