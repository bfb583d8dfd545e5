/*
 * Plugin-side application callbacks in which only onAppCreated does work, forwarding the host's
 * four launch timestamps to AppLaunchMonitor.
 */
package com.kwai.theater.component.base.core.service;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.plugin.common.IPluginAppService;
import com.kwai.theater.framework.core.launch.AppLaunchMonitor;

public class PluginAppService implements IPluginAppService {
    @Override
    public void onAppCreate() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onAppCreated(long preAttachContextTime, long postAttachContextTime, long preCreateTime, long postCreateTime) {
        // isSupport is checked first, and && skips the patch call when it is false, so the times
        // below are then recorded.
        if (PatchProxy.isSupport(PluginAppService.class) && PatchProxy.applyVoidFourRefs(preAttachContextTime, postAttachContextTime, preCreateTime, postCreateTime, this, PluginAppService.class, "1")) {
            return;
        }
        // Each value goes to its own setter; nothing here checks their order or range.
        AppLaunchMonitor.Companion.setApplicationPreAttachContextTime(preAttachContextTime);
        AppLaunchMonitor.Companion.setApplicationPostAttachContextTime(postAttachContextTime);
        AppLaunchMonitor.Companion.setApplicationPreCreateTime(preCreateTime);
        AppLaunchMonitor.Companion.setApplicationPostCreateTime(postCreateTime);
    }
}
