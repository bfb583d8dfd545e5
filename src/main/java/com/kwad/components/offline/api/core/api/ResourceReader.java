/*
 * Reads files as text or bytes, reads named resources, and fetches response data for a URL.
 */
package com.kwad.components.offline.api.core.api;

import java.io.File;

public interface ResourceReader {
    String readText(File file);

    byte[] readBytes(File file);

    String readResource(String name);

    String getResponseData(String url);
}
