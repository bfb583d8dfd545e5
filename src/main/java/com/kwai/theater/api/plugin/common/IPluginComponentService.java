/*
 * Returns a component proxy for a class, and the caller picks T, bounded by IComponentProxy,
 * through a generic return.
 */
package com.kwai.theater.api.plugin.common;

import androidx.annotation.Keep;

import com.kwai.theater.api.core.activity.IComponentProxy;
import com.kwai.theater.api.plugin.IPluginService;

@Keep
public interface IPluginComponentService extends IPluginService {
    <T extends IComponentProxy> T getProxyComponent(Class<?> clz, Object registerClient);
}
