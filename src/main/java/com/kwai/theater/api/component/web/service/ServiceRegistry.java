package com.kwai.theater.api.component.web.service;

/**
 * service registry.
 *
 */
public interface ServiceRegistry {

    <T extends WebService> T getService(Class<T> clazz);

    <T extends WebService> void putService(Class<T> clazz, T service);
}
