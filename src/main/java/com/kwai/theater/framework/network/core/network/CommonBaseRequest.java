package com.kwai.theater.framework.network.core.network;

/**
 * The request most API calls extend: a JSON body posted to the app's server.
 */
public abstract class CommonBaseRequest extends BaseRequest {
}
