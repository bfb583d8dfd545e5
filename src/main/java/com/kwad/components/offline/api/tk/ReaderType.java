package com.kwad.components.offline.api.tk;

/**
 * The template preload callback ({@link PreloadCallback}) under the name that the preload
 * request's caller uses.
 */
public interface ReaderType extends PreloadCallback {
}
