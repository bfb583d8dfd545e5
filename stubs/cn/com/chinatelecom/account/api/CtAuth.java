package cn.com.chinatelecom.account.api;

import android.content.Context;

/**
 * Stand-in for the China Telecom one-key sign-in SDK (a sign-in service: no registry serves it).
 * It keeps the app's credentials but reaches no operator gateway, so every request for the masked
 * number or a login token answers that the gateway can't be reached.
 */
public final class CtAuth {
    /** The code that the operator gateway answers when it can't be reached. */
    public static final String CODE_NO_GATEWAY = "-8001";

    private static final CtAuth INSTANCE = new CtAuth();

    private String mAppId;

    /** The outcome of one request: a JSON answer with a result code, or a failure. */
    public interface ResultListener {
        void onSuccess(String masked, String accessCode);

        void onFailure(String code, String message);
    }

    private CtAuth() {
    }

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, Object config) {
        mAppId = appId;
    }

    /** Asks the gateway for the masked number of this SIM and an access code for it. */
    public void requestPreLogin(ResultListener listener) {
        fail(listener);
    }

    /** Trades the access code of {@link #requestPreLogin} for a login token. */
    public void requestLogin(String accessCode, ResultListener listener) {
        fail(listener);
    }

    private void fail(ResultListener listener) {
        if (listener != null) {
            listener.onFailure(CODE_NO_GATEWAY,
                    mAppId == null ? "not initialised" : "operator gateway unreachable");
        }
    }
}
