package com.kwai.theater.api.core.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM's details that the host's web pages are told.
 */
public class HostPhoneUtils {

    /**
     * The SIM operator's MCC+MNC (e.g. "46000"), or "" with no SIM or no telephony.
     */
    public static String getTelephoneOperator(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = manager != null ? manager.getSimOperator() : null;
            return operator != null ? operator : "";
        } catch (Throwable e) {
            return "";
        }
    }
}
