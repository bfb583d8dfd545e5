package com.kwai.theater.framework.network.core.network;

/**
 * The same listener under the name some callers use.
 */
public interface IRequestListener<R extends IRequest, T> extends RequestListener<R, T> {
}
