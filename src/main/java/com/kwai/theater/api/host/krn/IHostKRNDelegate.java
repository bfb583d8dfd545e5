package com.kwai.theater.api.host.krn;

/**
 * Implemented in KRNServiceManager.
 */
public interface IHostKRNDelegate {
    boolean onBackPressed();
}
