/*
 * Looks up a host service by its class and returns it typed as that class.
 */
package com.kwai.theater.api.host;

import androidx.annotation.Keep;

@Keep
public interface IHostServiceManager {
    <T> T getHostService(Class<T> serviceClass);
}
