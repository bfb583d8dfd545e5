package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the QQ sign-in SDK (a sign-in service: no registry serves it). It reaches no QQ
 * app, so a sign-in answers that QQ can't be reached.
 */
public final class Tencent {
    public static final int ERROR_NO_QQ = -6;

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NO_QQ, "QQ can't be reached", mAppId));
        }
        return ERROR_NO_QQ;
    }
}
