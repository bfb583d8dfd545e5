/*
 * Throwable raised when image setup fails, prefixing the caller's message with a fixed label.
 */
package com.velbeno.image.common.exception;

public class ImageInitializeThrowable extends Throwable {

    public ImageInitializeThrowable(String message, Throwable cause) {
        super("[Image initialization error occurred and error msg]:" + message, cause);
    }
}
