package com.kwai.sdk.pay.api;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.sdk.pay.api.callback.OnPhoneBindListener;

/**
 * Stand-in for the Kwai pay SDK (not served by any registry): what the host provides for a withdrawal (binding
 * a phone number).
 */
public interface WithDrawConfig {
  void bindPhone(@NonNull Activity activity, @Nullable OnPhoneBindListener listener);
}
