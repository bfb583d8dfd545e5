/*
 * Gson model reading the single "succ" string field into mUnBindSnsName.
 */
package com.kwai.middleware.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnBindResponse implements Serializable {

    private static final long serialVersionUID = 4476029514052924167L;

    @SerializedName("succ")
    public String mUnBindSnsName;

}
