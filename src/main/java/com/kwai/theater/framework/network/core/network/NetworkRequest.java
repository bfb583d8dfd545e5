package com.kwai.theater.framework.network.core.network;

/**
 * The request type under the name that NetworkRequest2's callers use; every BaseRequest is one.
 */
public interface NetworkRequest extends IRequest {
}
