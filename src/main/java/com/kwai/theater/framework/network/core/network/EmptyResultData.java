package com.kwai.theater.framework.network.core.network;

import com.kwai.theater.framework.core.response.model.BaseResultData;

/**
 * The answer of a call that carries nothing but its result and error message.
 */
public class EmptyResultData extends BaseResultData {
    private static final long serialVersionUID = 1L;
}
