/*
 * Static slot for the IdSupplier in use, null until assigned.
 */
package com.velrilio.sdk.release;

public abstract class OaidStrategyHolder {

    public static IdSupplier provider;

}
