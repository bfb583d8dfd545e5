/*
 * Declares a single-method source of an untyped value.
 */
package com.velrilio.sdk.release;

public interface ValueProvider {
  Object get();
}
