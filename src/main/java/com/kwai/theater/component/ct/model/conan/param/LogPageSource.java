/*
 * Two page-source strings whose values also appear, unchanged, in SearchPageEnterSource.
 */
package com.kwai.theater.component.ct.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogPageSource {
    String HOT = "HOT";
    String THEATER_TUBE = "THEATER_TUBE";
}
