package com.kwai.theater.framework.network.core.network;

/**
 * The listener of NetworkRequest2 under the name its callers use: a RequestListenerAdapter.
 */
public class NetworkCallback<R extends IRequest, T> extends RequestListenerAdapter<R, T> {
}
