package com.kwai.theater.framework.network.core.network;

import com.kwai.theater.framework.core.response.model.BaseResultData;

/**
 * The plain answer of a report or action call: its result and error message.
 */
public class NormalResultData extends BaseResultData {
    private static final long serialVersionUID = 1L;
}
