/*
 * Int gender constants 0 to 2; SOURCE retention means the annotation exists only at compile time.
 */
package com.kwai.theater.framework.core.model.novel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NovelGender {
    int UNKNOWN = 0;
    int MALE = 1;
    int FEMALE = 2;
}
