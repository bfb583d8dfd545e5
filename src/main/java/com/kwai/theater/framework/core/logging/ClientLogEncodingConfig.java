/*
 * Gson-mapped, serializable holder for a client log encoding name and its integer level.
 */
package com.kwai.theater.framework.core.logging;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClientLogEncodingConfig implements Serializable {
    @SerializedName("encoding")
    public String encoding;
    @SerializedName("level")
    public int level;
}
