/*
 * Keeps one WebService per class key in a HashMap. A second putService with the same class
 * replaces the first, and getService returns null for a class never put.
 */
package com.kwai.theater.api.component.web.service;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistryImpl implements ServiceRegistry {

    public Map<Class<? extends WebService>, WebService> services = new HashMap<>();

    @Override
    public <T extends WebService> T getService(Class<T> clazz) {
        // The cast matches what putService stores, since that method only accepts a T under
        // Class<T>.
        return (T) services.get(clazz);
    }

    @Override
    public <T extends WebService> void putService(Class<T> clazz, T service) {
        services.put(clazz, service);
    }

}
