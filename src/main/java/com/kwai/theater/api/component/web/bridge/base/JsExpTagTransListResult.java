/*
 * Gson-serialized reply that carries a result code, an optional error message and an array of
 * Auto_ExpTagTrans entries. The constructor keeps the caller's array reference as given, so later
 * changes to that array appear in the output.
 */
package com.kwai.theater.api.component.web.bridge.base;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.kwai.theater.api.host.azeroth.model.Auto_ExpTagTrans;

import java.io.Serializable;

public class JsExpTagTransListResult implements Serializable {

    private static final long serialVersionUID = -1733993373183985543L;
    //返回结果
    @SerializedName("result")
    public int mResult;

    /**
     * Null when no message is supplied. A default Gson omits null fields, so the key is then
     * missing.
     */
    @SerializedName("error_msg")
    @Nullable
    public String mErrorMsg;

    @SerializedName("expTagTransList")
    public Auto_ExpTagTrans[] mExpTagTransList;

    public JsExpTagTransListResult(@JsErrorCode int result, @Nullable String errorMsg, Auto_ExpTagTrans[] expTagTransList) {
        mResult = result;
        mErrorMsg = errorMsg;
        mExpTagTransList = expTagTransList;
    }
}
