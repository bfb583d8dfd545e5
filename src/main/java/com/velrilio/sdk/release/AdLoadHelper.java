/*
 * Supplier whose get returns the public ad filter field, which stays null until something assigns
 * it.
 */
package com.velrilio.sdk.release;

import com.velrilio.sdk.WMAdFilter;
import com.velrilio.sdk.common.function.Supplier;

public final class AdLoadHelper implements Supplier {

    public WMAdFilter adFilter;

    @Override
    public final Object get() {
        return this.adFilter;
    }
}
