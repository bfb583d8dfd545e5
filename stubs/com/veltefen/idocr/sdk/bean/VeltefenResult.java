package com.veltefen.idocr.sdk.bean;

/** Stand-in for the eID reader SDK's result of one read: the service's request id. */
public class VeltefenResult {
    public String reqId;
}
