/*
 * Looks up a plugin service by its interface class, and the generic return type matches the class
 * passed in.
 */
package com.kwai.theater.api.plugin;

import androidx.annotation.Keep;

@Keep
public interface IPluginServiceManager {

    <T> T getPluginService(Class<T> clazz);
}
