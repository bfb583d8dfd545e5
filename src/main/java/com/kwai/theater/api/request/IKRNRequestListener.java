/*
 * Callback that receives either an error message or a success message, each as a plain string.
 */
package com.kwai.theater.api.request;

import androidx.annotation.Keep;

@Keep
public interface IKRNRequestListener {
    void onFailed(String errorMsg);

    void onSuccess(String successMsg);
}
