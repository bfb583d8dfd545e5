package com.kwai.theater.framework.network.proxy;

/**
 * Told the answer's status and length when AdHttpProxy.downloadUrlToStream starts reading.
 */
public interface AdHttpResponseListener {
    void onResponseStart(int code, long contentLength);
}
