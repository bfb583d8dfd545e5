/*
 * IdSupplier that is never ready and, when dispatched, marks the persister's state as unsupported.
 */
package com.velrilio.sdk.release;

public final class UnsupportedOaidStrategy implements IdSupplier {

    @Override
    public final void dispatch(OaidPersister oaidPersister) {
        new IdsSupplierException("Unsupported");
        oaidPersister.state.supported = false;
    }

    @Override
    public final boolean isReady() {
        return false;
    }
}
