/*
 * Generic wrapper holding one payload under the JSON key "data".
 */
package com.kwai.theater.component.network.gson;

import com.google.gson.annotations.SerializedName;

public class DataEnvelope<T> {
    @SerializedName("data")
    public T data;
}
