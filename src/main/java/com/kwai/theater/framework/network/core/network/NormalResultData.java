package com.kwai.theater.framework.network.core.network;

import com.kwai.theater.framework.core.response.model.BaseResultData;

/**
 * The plain answer of a report or action call: its result and error message. NormalNetworking
 * fills in the HTTP code, the message (errorMsg) and the body (data) as they came.
 */
public class NormalResultData extends BaseResultData {
    private static final long serialVersionUID = 1L;

    public int code;
    public String data;
}
