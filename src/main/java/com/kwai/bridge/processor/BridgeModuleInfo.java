/*
 * Holds one module's collected data for Gson, and each SerializedName fixes its JSON key even if
 * the field is renamed.
 */
package com.kwai.bridge.processor;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class BridgeModuleInfo {
    @SerializedName("namespace")
    public String namespace;

    @SerializedName("autoRegister")
    public boolean autoRegister;

    @SerializedName("api")
    public String api;

    @SerializedName("impl")
    public String impl;

    @SerializedName("bridges")
    public Set<String> bridges;
}
