package com.kwai.theater.framework.network.core.network;

/**
 * A request whose answer parseData reads as JSON; sent and reported as NetworkRequest2 does.
 */
public abstract class JsonRequest<R extends IRequest, T> extends NetworkRequest2<R, T> {
}
