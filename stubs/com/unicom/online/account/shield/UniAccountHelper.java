package com.unicom.online.account.shield;

import android.content.Context;

/**
 * Stand-in for the China Unicom one-key sign-in SDK (a sign-in service: no registry serves it).
 * It keeps the app's settings but reaches no operator gateway, so every request for the masked
 * number or a login token answers that the gateway can't be reached.
 */
public final class UniAccountHelper {
    /** The code that the operator gateway answers when it can't be reached. */
    public static final String CODE_NO_GATEWAY = "1101";

    private static final UniAccountHelper INSTANCE = new UniAccountHelper();

    private String mAppId;
    private boolean mUseCache;

    /** The outcome of one request. */
    public interface ResultListener {
        void onSuccess(String masked, String accessCode);

        void onFailure(String code, String message);
    }

    private UniAccountHelper() {
    }

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, boolean debug) {
        mAppId = appId;
    }

    public void setUseCacheFlag(boolean useCache) {
        mUseCache = useCache;
    }

    /** Asks the gateway for the masked number of this SIM and an access code for it. */
    public void preGetPhone(ResultListener listener) {
        fail(listener);
    }

    /** Trades the access code of {@link #preGetPhone} for a login token. */
    public void getLoginToken(String accessCode, ResultListener listener) {
        fail(listener);
    }

    private void fail(ResultListener listener) {
        if (listener != null) {
            listener.onFailure(CODE_NO_GATEWAY,
                    mAppId == null ? "not initialised" : "operator gateway unreachable");
        }
    }
}
