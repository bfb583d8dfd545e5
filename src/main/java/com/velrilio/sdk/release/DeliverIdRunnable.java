package com.velrilio.sdk.release;

/**
 * Runnable that hands an OAID to the persister.
 */
public final class DeliverIdRunnable implements Runnable {

    public final OaidPersister target;
    public final String oaid;

    public DeliverIdRunnable(OaidPersister persister, String oaid) {
        target = persister;
        this.oaid = oaid;
    }

    @Override public final void run() {
        // Runs on whatever thread executes this runnable; the id is passed through unchanged.
        target.saveOaid(oaid);
    }
}
