/*
 * Pairs an int type tag with a generic payload, bound to the JSON keys "type" and "data".
 */
package com.kwai.theater.component.network.gson;

import com.google.gson.annotations.SerializedName;

public class CustomMsgModel<T> {
    public static final int NOT_SUPPORT = -10000;
    public static final int TYPE_FEEDBACK_CARD = 10002;

    @SerializedName("type")
    public int type;
    @SerializedName("data")
    public T data;
}
