/*
 * Source-only marker for int fields, parameters and methods holding a like state: UNLIKE is 1,
 * LIKE is 2.
 */
package com.kwai.theater.component.slide.detail.photo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface LikeState {
    int UNLIKE = 1;
    int LIKE = 2;
}
