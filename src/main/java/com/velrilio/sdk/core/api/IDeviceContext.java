/*
 * Device identifiers, carrier data and location, plus isCustom* flags paired with several of those
 * values and a switch on whether storage space size may be read.
 */
package com.velrilio.sdk.core.api;

import android.location.Location;

/**
 * The interface store device information for networks.
 */
public interface IDeviceContext {
    String getImei1();

    String getImei2();

    String getImei();

    String getAndroidId();

    String getOaid();

    String getCarrier();

    String getCarrierName();

    Location getLocation();

    boolean allowReadSpaceSize();

    boolean isCustomAndroidId();

    boolean isCustomOperatorCode();

    boolean isCustomOaId();

    boolean isCustomOperatorName();

    boolean isCustomPhoneState();
}
