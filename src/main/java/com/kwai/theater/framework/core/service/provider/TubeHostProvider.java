/*
 * Provides a host string and maps a URL to its transformed form.
 */
package com.kwai.theater.framework.core.service.provider;

public interface TubeHostProvider {
    String getHost();

    String getTransformUrl(String url);
}
