/*
 * String constants naming the type of a logged photo, grouped in an annotation.
 */
package com.kwai.theater.component.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention, the compiler discards this annotation.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ConanLogPhotoType {
    /**
     * 主线剧
     * 二创剧
     */
    String MAIN = "MAIN";
    String RE_CREATION = "RE_CREATION";
}
