/*
 * Exposes one shared ApplicationResolver so every caller resolves into the same application field.
 */
package com.velrilio.sdk.release;

public abstract class ContextHolder {

    public static final ApplicationResolver resolver = new ApplicationResolver();

}
