/*
 * Holds a ticket, bizName and display flag that Gson parses from a JavaScript request.
 */
package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsEvaluateBiomtricParams implements Serializable {

    @SerializedName("ticket")
    public String ticket;

    @SerializedName("bizName")
    public String bizName;

    /**
     * Read from JSON key disableNativeHUD as an int, despite the field name.
     */
    @SerializedName("disableNativeHUD")
    public int disableToast;
}
