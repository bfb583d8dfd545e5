/*
 * Stores several named values on one OkHttp request by keeping a Map as the request's single tag,
 * and reads them back by key.
 */
package com.kwai.theater.component.network.utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class RequestTagUtils {

    public static <T> T getTag(Request request, String tag) {
        Object requestTag = request.tag();
        if (requestTag instanceof Map) {
            // Unchecked cast: a wrong T shows up as ClassCastException at the caller, and a
            // non-Map tag or a missing key gives null.
            return (T) ((Map) requestTag).get(tag);
        }
        return null;
    }

    public static Request setTag(Request request, String tagKey, Object tag) {
        Map<String, Object> tagMap;
        Object requestTag = request.tag();
        if (requestTag instanceof Map) {
            // Reuses the existing map itself, so the new entry also appears on the original
            // request, which shares it.
            tagMap = (Map) requestTag;
        } else {
            tagMap = new HashMap<>();
        }
        tagMap.put(tagKey, tag);
        return request.newBuilder()
                .tag(tagMap)
                .build();
    }
}
