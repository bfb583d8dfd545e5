// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves: what the SDK tells
// of the device's advertising id.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    boolean isSupported();

    boolean isLimited();

    boolean isSupportRequestOAIDPermission();
}
