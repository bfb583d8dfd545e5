/*
 * Callback contract for read results, notifications, cancellation and signing data.
 */
package com.veltefen.idocr.reader;

public interface ReadCallback {
    public void onResult(String resultStr);

    public void onNotify(String data);

    public void cancel();

    public String sign(String data);
}
