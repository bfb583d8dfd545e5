/*
 * Groups three string constants under an annotation whose SOURCE retention leaves no trace of it
 * in compiled classes.
 */
package com.kwai.theater.component.ct.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ClickEnterSource {
    String FEED = "FEED";
    String BOTTOM_BAR = "BOTTOM_BAR";
    String UNKNOWN = "UNKNOWN";
}
