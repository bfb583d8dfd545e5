package com.kwai.theater.framework.network.core.network;

import java.util.Map;

import org.json.JSONObject;

/**
 * A request that Networking sends: where it goes, its headers and its body (a JSON body, or a form
 * body when getBodyMap is not null).
 */
public interface IRequest {
    String getUrl();

    Map<String, String> getHeader();

    JSONObject getBody();

    Map<String, String> getBodyMap();
}
