/*
 * Source that reports readiness and dispatches its result to an OaidPersister.
 */
package com.velrilio.sdk.release;

public interface IdSupplier {
    boolean isReady();

    void dispatch(OaidPersister listener);
}
