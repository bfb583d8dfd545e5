package com.kwai.sdk.pay.api;

import android.app.Activity;

import com.kwai.sdk.pay.api.callback.OnPhoneBindListener;

/**
 * Stand-in for the pay SDK's (a billing service; no registry serves it) withdraw hook that the
 * host hands in: a withdraw needs a bound phone, and the host binds it.
 */
public interface WithDrawConfig {
    void bindPhone(Activity activity, OnPhoneBindListener listener);
}
