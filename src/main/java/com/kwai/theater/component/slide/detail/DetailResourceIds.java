package com.kwai.theater.component.slide.detail;

import com.kwai.theater.R;

/**
 * The strings that the bullet-comment helpers show, each under the name they use.
 */
public final class DetailResourceIds {
    /** Toast when a like or report could not reach the server. */
    public static final int networkError = R.string.ksad_network_error_toast;
    /** Toast once a bullet comment's text is copied. */
    public static final int copySuccess = R.string.danmaku_copy_success;
    /** The like button's text while a bullet comment has no likes. */
    public static final int likeCountPlaceholder = R.string.danmaku_like_count_placeholder;

    private DetailResourceIds() {
    }
}
