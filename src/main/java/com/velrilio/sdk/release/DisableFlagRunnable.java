package com.velrilio.sdk.release;

/**
 * Runnable for the failure case; clears the persister's availability flag.
 */
public final class DisableFlagRunnable implements Runnable {

    public final OaidPersister target;

    /**
     * The exception is accepted but not kept; only the flag is cleared.
     */
    public DisableFlagRunnable(OaidPersister persister, OaidException e) {
        target = persister;
    }

    @Override public final void run() {
        // Runs on the executing thread and writes the shared metadata without synchronization.
        target.metadata.available = false;
    }
}
