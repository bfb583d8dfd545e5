/*
 * Adapts a KrnRequest to KRNRequest by passing the converted parameter map to the parent and
 * reporting the owning request's url.
 */
package com.kwai.theater.component.base.core.service;

import com.kwai.theater.component.base.request.KRNRequest;

import java.util.Map;

public class KrnRequestImpl extends KRNRequest {
    private final KrnRequest krnRequest;

    public KrnRequestImpl(KrnRequest krnRequest, Map map) {
        super(map);
        this.krnRequest = krnRequest;
    }

    /**
     * The url is read from the KrnRequest on each call, not copied.
     */
    @Override
    public String getUrl() {
        return this.krnRequest.url;
    }
}
