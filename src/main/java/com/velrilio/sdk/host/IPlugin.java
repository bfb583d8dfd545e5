package com.velrilio.sdk.host;

/**
 * Describes a loaded plugin: its class loader, name, signature, type, version and local path.
 */
public interface IPlugin {
    ClassLoader getClassLoader();

    String getName();

    String getSignature();

    int getType();

    String getVersion();

    String localPath();
}
