package com.kwai.sdk.switchconfig;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Handed in by the host (ISwitchInitConfig): opens the stores the switches and their report state
 * are kept in.
 */
public interface SharedPreferenceProvider {
    SharedPreferences obtain(Context context, String name, int mode);
}
