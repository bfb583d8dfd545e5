/*
 * Gson model of one endpoint, with a host, an int port and a protocol string, listed in
 * UploadToken.endpoints. A missing port reads as 0.
 */
package com.kwai.middleware.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EndPoint implements Serializable {

    private static final long serialVersionUID = 1360877628348518619L;

    @SerializedName("host")
    public String host;

    @SerializedName("port")
    public int port;

    @SerializedName("protocol")
    public String protocol;

}
