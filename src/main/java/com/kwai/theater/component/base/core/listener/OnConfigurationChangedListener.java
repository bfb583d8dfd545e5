package com.kwai.theater.component.base.core.listener;

import android.content.res.Configuration;

/**
 * Told when the episode page's configuration changes (a turn to landscape and back); the detail
 * fragments hand each change to the listeners their caller context holds.
 */
public interface OnConfigurationChangedListener {
    void onConfigurationChanged(Configuration newConfig);
}
