/*
 * Gson model of a user's bindings: the user ID, bound sns names, an optional bound phone, and
 * per-sns nickname details from BindSnsDetail.
 */
package com.kwai.middleware.login.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BindListResponse implements Serializable {

    private static final long serialVersionUID = 4796482067816515752L;

    @SerializedName("userId")
    public String mUserID;

    @SerializedName("bindSnsName")
    public List<String> mBindSnsNameList;

    /**
     * Null whenever the JSON has no bindPhone value.
     */
    @SerializedName("bindPhone")
    @Nullable
    public String mBindPhone;

    @SerializedName("bindSnsDetail")
    public List<BindSnsDetail> mBindSnsDetailList;


}
