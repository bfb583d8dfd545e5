/*
 * Unchecked exception used when an identifier supplier fails to bind or read a value.
 */
package com.velrilio.sdk.release;

public final class IdsSupplierException extends RuntimeException {

    public IdsSupplierException(String message) {
        super(message);
    }

    public IdsSupplierException(Throwable cause) {
        super(cause);
    }
}
