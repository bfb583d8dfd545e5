/*
 * Declares afterDeserialize, a no-argument hook with no result, for implementing types.
 */
package com.kwai.theater.component.network.gson;

public interface PostDeserializable {
    void afterDeserialize();
}
