/*
 * Gson model of one upload credential: the token string, structured EndPoint entries, and plain
 * http endpoint strings. These are collected in UploadTokens.
 */
package com.kwai.middleware.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 上传token
 */
public class UploadToken implements Serializable {

    private static final long serialVersionUID = 2395121968299375860L;

    @SerializedName("uploadToken")
    public String uploadToken;

    @SerializedName("endpoints")
    public List<EndPoint> endpoints;

    @SerializedName("httpEndpoints")
    public List<String> httpEndpoints;

}
