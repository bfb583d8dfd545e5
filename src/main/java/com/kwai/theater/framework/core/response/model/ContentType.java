package com.kwai.theater.framework.core.response.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds a feed item's content type (DetailInfo.contentType): the codes of
 * com.kwai.kmp.sdk.constants.ContentType, and the client's own ad and live codes (-100 a template
 * ad, -101 a live ad, -102 a third-party ad, -103 a live room).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ContentType {
}
