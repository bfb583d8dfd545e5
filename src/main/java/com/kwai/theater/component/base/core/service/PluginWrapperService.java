/*
 * Gives plugin code the underlying Context for one the host may have wrapped, by delegating to
 * WrapperUtils.unWrapContextIfNeed after the usual PatchProxy check.
 */
package com.kwai.theater.component.base.core.service;

import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.plugin.common.IPluginWrapperService;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;

public class PluginWrapperService implements IPluginWrapperService {
    @Override
    public Context unWrapper(Context context) {
        Object result = PatchProxy.applyOneRefs(context, this, PluginWrapperService.class, "1");
        if (result != PatchProxyResult.class) {
            return (Context) result;
        }
        return WrapperUtils.unWrapContextIfNeed(context);
    }
}
