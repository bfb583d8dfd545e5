package com.kwad.sdk.glide;

/**
 * RequestBuilder under the short name that some callers use; the loads that a RequestManager
 * starts are of this class.
 */
public class f_2<TranscodeType> extends RequestBuilder<TranscodeType> {

    f_2(RequestManager requestManager, com.bumptech.glide.RequestBuilder<TranscodeType> request) {
        super(requestManager, request);
    }
}
