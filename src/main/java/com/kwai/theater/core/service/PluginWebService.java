/*
 * Forwards web URL jump handling to the WebComponent from ComponentsManager and returns its
 * result. Objects.requireNonNull throws NullPointerException when no WebComponent is available.
 */
package com.kwai.theater.core.service;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwai.theater.api.plugin.common.IPluginWebService;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.framework.core.components.ComponentsManager;

import java.util.Map;
import java.util.Objects;

public class PluginWebService implements IPluginWebService {

    @Override
    public boolean handleWbeUrlJump(Activity activity, String url, @Nullable Map<String, Object> params) {
        return Objects.requireNonNull(ComponentsManager.get(WebComponent.class)).handleWbeUrlJump(activity, url, params);
    }
}
