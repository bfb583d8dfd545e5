package com.kwai.theater.api.core.constant;

/**
 * What the host can do only through the plug-in, installed in ApiEnv once the plug-in has loaded.
 */
public interface IHostProvider {
    void reportException(Throwable throwable);

    boolean isExternalRun();
}
