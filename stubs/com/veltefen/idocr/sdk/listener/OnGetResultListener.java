package com.veltefen.idocr.sdk.listener;

import com.veltefen.idocr.sdk.bean.VeltefenResult;

/** Stand-in for the eID reader SDK's callback of one read. */
public abstract class OnGetResultListener {
    public void onStart() {
    }

    public abstract void onSuccess(VeltefenResult result);

    public abstract void onFailed(int error, String errorMessage, String reqId);
}
