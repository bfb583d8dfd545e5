/*
 * Gson model of a bind result; only the "userId" field is read, into mUserID.
 */
package com.kwai.middleware.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BindResponse implements Serializable {

    private static final long serialVersionUID = 65515098597786465L;

    @SerializedName("userId")
    public String mUserID;

}
