/*
 * Source-only marker annotation for int like-state values, holding the two allowed constants, LIKE
 * as 2 and UNLIKE as 1.
 */
package com.kwai.theater.component.slide.detail.detail.photo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface LikeState {
    int LIKE = 2;
    int UNLIKE = 1;
}
