package com.kwai.theater.framework.network.core.network;

/**
 * A request that NormalNetworking sends as it is: to any address, with the HTTP method it names
 * (a JSON body, or a form body when getBodyMap is not null, for methods that carry one).
 */
public interface NormalRequest extends IRequest {
    String getMethod();
}
