/*
 * Config handed to an offline component's init; it exposes ComponentSettings.
 */
package com.kwad.components.offline.api;

import com.kwad.components.offline.api.core.api.ComponentSettings;

/**
 * 组件的配置参数
 */
public interface ComponentsConfig {
    ComponentSettings getSettings();
}
