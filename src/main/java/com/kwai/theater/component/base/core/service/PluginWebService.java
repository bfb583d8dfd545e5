/*
 * Passes web URL jump requests from plugins to WebComponent and returns whether it handled the
 * scheme, after the usual PatchProxy check.
 */
package com.kwai.theater.component.base.core.service;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.plugin.common.IPluginWebService;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.framework.core.components.ComponentsManager;

import java.util.Map;
import java.util.Objects;

public class PluginWebService implements IPluginWebService {
    @Override
    public boolean handleWbeUrlJump(Activity activity, String scheme, @Nullable Map<String, Object> props) {
        Object result = PatchProxy.applyThreeRefs(activity, scheme, props, this, PluginWebService.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        WebComponent component = ComponentsManager.get(WebComponent.class);
        // A missing WebComponent throws NullPointerException here rather than returning false as
        // other methods in this package do.
        Objects.requireNonNull(component);
        return component.handleWbeUrlJump(activity, scheme, props);
    }
}
