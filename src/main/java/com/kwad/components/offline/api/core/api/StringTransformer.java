/*
 * One-method String conversion, returned by OfflineApi.cache().
 */
package com.kwad.components.offline.api.core.api;

public interface StringTransformer {
    String transform(String value);
}
