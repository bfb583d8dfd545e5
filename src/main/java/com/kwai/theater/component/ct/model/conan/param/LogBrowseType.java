/*
 * Three browse-type strings, each equal to its field name and inlined as a compile-time constant
 * wherever it is used.
 */
package com.kwai.theater.component.ct.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogBrowseType {
    String SINGLE = "SINGLE";
    String DOUBLE_PLAY = "DOUBLE_PLAY";
    String DOUBLE_NOT_PLAY = "DOUBLE_NOT_PLAY";
}
