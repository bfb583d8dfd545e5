/*
 * Gson wrapper reading the "uploadTokens" array into a list of UploadToken; the list is null when
 * the key is absent.
 */
package com.kwai.middleware.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 上传Token集合
 */
public class UploadTokens implements Serializable {

    private static final long serialVersionUID = -8500302939784743397L;

    @SerializedName("uploadTokens")
    public List<UploadToken> uploadTokens;

}
