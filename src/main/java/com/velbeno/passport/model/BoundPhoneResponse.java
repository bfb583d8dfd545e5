/*
 * Holds a bound phone number and its country code, which Gson reads from the "phone" and
 * "countryCode" JSON keys.
 */
package com.velbeno.passport.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BoundPhoneResponse implements Serializable {
    private static final long serialVersionUID = 38890051110945384L;

    @SerializedName("phone")
    public String mPhone;

    @SerializedName("countryCode")
    public String mCountryCode;

}
