/*
 * Static registry for network setup. Only the ServiceLocator is stored: setInstance keeps it in a
 * static field, and create uses that field to build services by class and int key. The Gson, call
 * and client configure methods return their argument without storing it. Builder methods forward
 * straight to these statics, so each setter takes effect immediately and there is no build step.
 */
package com.kwai.theater.component.network.global;

import com.google.gson.Gson;

public class NetworkRegistry {
    /**
     * Null until setInstance runs, so calling create before that throws NullPointerException.
     */
    public static ServiceLocator instance;

    public static ServiceLocator setInstance(ServiceLocator serviceLocator) {
        instance = serviceLocator;
        return serviceLocator;
    }

    public static CallConfig configureCall(CallConfig callConfig) {
        return callConfig;
    }

    public static Gson configureGson(Gson gson) {
        return gson;
    }

    public static ClientConfig configureClient(ClientConfig clientConfig) {
        return clientConfig;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static <T> T create(Class<T> cls, int key) {
        return instance.create(cls, key);
    }

    public static class Builder {
        public Builder setInstance(ServiceLocator serviceLocator) {
            NetworkRegistry.setInstance(serviceLocator);
            return this;
        }

        public Builder setGson(Gson gson) {
            NetworkRegistry.configureGson(gson);
            return this;
        }

        public Builder setCallConfig(CallConfig callConfig) {
            NetworkRegistry.configureCall(callConfig);
            return this;
        }

        public Builder setClientConfig(ClientConfig clientConfig) {
            NetworkRegistry.configureClient(clientConfig);
            return this;
        }
    }

    public interface CallConfig {
    }

    public interface ClientConfig {
    }

    public interface ServiceLocator {
        <T> T create(Class<T> cls, int key);
    }
}
