/*
 * Checked exception that keeps an optional cause in its own field; the cause constructor takes the
 * cause's message and throws NullPointerException on a null cause.
 */
package com.alipay.alipaysecuritysdk.modules.core;

public class SdkException extends Exception{

    public Throwable cause;

    public SdkException(String message) {
        super(message);
    }

    public SdkException(Throwable cause) {
        super(cause.getMessage());
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return this.cause;
    }
}
