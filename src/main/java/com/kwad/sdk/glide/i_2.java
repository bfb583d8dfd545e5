package com.kwad.sdk.glide;

/**
 * RequestBuilder under the other short name that callers cast a load to (`(i_2) Glide.with(ctx).a(url)`);
 * the loads that a RequestManager starts are of this class, so both short names hold for them.
 */
public class i_2<TranscodeType> extends f_2<TranscodeType> {

    i_2(RequestManager requestManager, com.bumptech.glide.RequestBuilder<TranscodeType> request) {
        super(requestManager, request);
    }
}
