/*
 * Receives one page name at a time when the preload manager asks for that page to be preloaded.
 */
package com.kwai.theater.framework.core.preload;

public interface PreloadCallback {
    void preload(String pageName);
}
