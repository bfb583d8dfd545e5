/*
 * Plugin application hooks in which only onAppCreated does anything: it copies four host
 * timestamps into AppLaunchMonitor's companion for launch timing.
 */
package com.kwai.theater.core.service;

import com.kwai.theater.api.plugin.common.IPluginAppService;
import com.kwai.theater.framework.core.launch.AppLaunchMonitor;

public class PluginAppService implements IPluginAppService {

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onAppCreate() {

    }

    @Override
    public void onAppCreated(long l, long l1, long l2, long l3) {
        AppLaunchMonitor.Companion companion = AppLaunchMonitor.Companion;
        // The order is fixed: l, l1, l2 and l3 are the pre-attach, post-attach, pre-create and
        // post-create times.
        companion.setApplicationPreAttachContextTime(l);
        companion.setApplicationPostAttachContextTime(l1);
        companion.setApplicationPreCreateTime(l2);
        companion.setApplicationPostCreateTime(l3);
    }
}
