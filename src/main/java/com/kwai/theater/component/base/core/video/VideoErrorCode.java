/*
 * Groups video error code constants; only the invalid-URL code is defined.
 */
package com.kwai.theater.component.base.core.video;

public interface VideoErrorCode {
    int URL_INVALID = -2403;
}
