/*
 * Error reply that Gson turns into a result code and a message for a JavaScript callback.
 */
package com.kwai.theater.api.component.web.bridge.base;

import androidx.annotation.StringRes;

import com.google.gson.annotations.SerializedName;
import com.kwai.theater.api.component.web.api.XFKwaiWebApi;

import java.io.Serializable;

/**
 * 每个无特殊说明的方法执行失败后都会返回同样的错误码列表{@link JsErrorCode}
 */
public final class JsErrorResult implements Serializable {
    // 异常错误码
    @SerializedName("result")
    public int mResult;
    // 错误详细信息
    @SerializedName("error_msg")
    public String mErrorMsg;

    public JsErrorResult(@JsErrorCode int result, String errorMsg) {
        mResult = result;
        mErrorMsg = errorMsg;
    }

    public JsErrorResult(@JsErrorCode int errorCode, @StringRes int stringResId) {
        // Resolves the message from a string resource through the host Application, so the host
        // must be set up first. An unknown resource id makes getString throw.
        this(errorCode, XFKwaiWebApi.getApp().getString(stringResId));
    }
}
