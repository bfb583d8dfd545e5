/*
 * Page-entry source strings; HOT and THEATER_TUBE match LogPageSource, and UNKNOWN appears only
 * here.
 */
package com.kwai.theater.component.ct.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SearchPageEnterSource {
    String HOT = "HOT";
    String THEATER_TUBE = "THEATER_TUBE";
    String UNKNOWN = "UNKNOWN";
}
