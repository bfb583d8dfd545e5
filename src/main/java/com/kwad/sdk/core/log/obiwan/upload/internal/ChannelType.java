/*
 * Holds the two log-retrieval channel names as string constants inside an annotation type whose
 * retention is source-only, so its uses leave no trace in compiled classes.
 */
package com.kwad.sdk.core.log.obiwan.upload.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ChannelType {
    /**
     * 渠道1：客户端定制化捞取
     */
    String CUSTOM_UPLOAD_RETRIEVE = "CUSTOM_UPLOAD_RETRIEVE";

    /**
     * 渠道2：短日志捞取
     */
    String SHORT_LOG_RETRIEVE = "SHORT_LOG_RETRIEVE";
}
