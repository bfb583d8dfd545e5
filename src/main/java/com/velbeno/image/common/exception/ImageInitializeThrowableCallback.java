/*
 * Callback through which image setup failures are handed to a listener.
 */
package com.velbeno.image.common.exception;

public interface ImageInitializeThrowableCallback {

    void initializeException(ImageInitializeThrowable exception);
}
