package com.velrilio.sdk.host;

/**
 * Setters for an origin URL string and an untyped device context object.
 */
public interface IPluginUpdater {
    void setDeviceContext(Object deviceContext);

    void setOriginUrl(String originUrl);
}
