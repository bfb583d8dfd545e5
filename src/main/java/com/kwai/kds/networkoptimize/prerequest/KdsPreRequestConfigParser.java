package com.kwai.kds.networkoptimize.prerequest;

import android.os.Bundle;

/** Reads a page's pre-request configs; their parameters may come from a bridge call (CallbackV1). */
public final class KdsPreRequestConfigParser {

    private KdsPreRequestConfigParser() {
    }

    /** The answer of the bridge call that supplies a pre-request's parameters. */
    public interface CallbackV1 {
        void onSuccess(Object result);

        void onError(int errorCode, String errorMessage, Object data, Bundle errorBundle);
    }
}
