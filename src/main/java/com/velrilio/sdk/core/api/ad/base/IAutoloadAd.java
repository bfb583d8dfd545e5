/*
 * A single auto-load callback hook, extended by IWMBaseAd.
 */
package com.velrilio.sdk.core.api.ad.base;

public interface IAutoloadAd {
    void onAutoLoad();
}
