// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves. The device here has
// no vendor id service: a certificate is taken when one is given, InitSdk answers "device not
// supported" (1008612), and the OAID permission is denied.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;

import java.util.Collections;

public class MdidSdkHelper {
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    private static final int INIT_ERROR_CERT_ERROR = 1008616;
    private static boolean sCertSet;
    private static long sTimeoutMs;

    public static boolean InitCert(Context context, String cert) {
        sCertSet = cert != null && !cert.isEmpty();
        return sCertSet;
    }

    public static void setGlobalTimeout(long timeoutMs) {
        sTimeoutMs = timeoutMs;
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID, IIdentifierListener listener) {
        return sCertSet ? INIT_ERROR_DEVICE_NOSUPPORT : INIT_ERROR_CERT_ERROR;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        listener.onDenied(Collections.singletonList("oaid"));
    }
}
