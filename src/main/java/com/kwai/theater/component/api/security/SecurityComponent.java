/*
 * Contract for signing and security values. getSecurityValue declares a checked Exception that
 * callers must handle.
 */
package com.kwai.theater.component.api.security;

import com.kwai.theater.framework.core.components.Components;

public interface SecurityComponent extends Components {

    String atlasSig3(String data);

    String atlasSig4(String base64Url, String kwsign);

    String getSecurityValue(int requestId) throws Exception;
}
