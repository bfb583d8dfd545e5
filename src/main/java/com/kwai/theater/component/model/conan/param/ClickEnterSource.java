/*
 * String constants naming where a click entry came from: bottom bar, feed, or unknown.
 */
package com.kwai.theater.component.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention means the compiler discards this annotation, while its String fields stay
 * ordinary compile-time constants.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ClickEnterSource {
    // 底边栏
    String BOTTOM_BAR = "BOTTOM_BAR";

    // 信息流
    String FEED = "FEED";

    String UNKNOWN = "UNKNOWN";
}
