package com.velrilio.sdk.base;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TBErrorTest {

    /** Customising a copy of a shared error leaves the lookup by code on the shared constant. */
    @Test
    public void lookupByCodeStillGivesConstantAfterCopy() {
        TBError copy = TBError.ERROR_NETWORK.copy();
        copy.setInternalCode(42);
        copy.setMessage("custom");
        assertSame(TBError.ERROR_NETWORK, TBError.getWindAdError(TBError.ERROR_NETWORK.getErrorCode()));
    }
}
