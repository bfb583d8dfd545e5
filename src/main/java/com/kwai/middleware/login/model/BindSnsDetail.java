/*
 * Gson model pairing an sns name with a nickname; it is the element type of
 * BindListResponse.mBindSnsDetailList.
 */
package com.kwai.middleware.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BindSnsDetail implements Serializable {

    private static final long serialVersionUID = -2756421275532604211L;

    @SerializedName("snsName")
    public String mSnsName;

    @SerializedName("nickName")
    public String mNickName;

}
