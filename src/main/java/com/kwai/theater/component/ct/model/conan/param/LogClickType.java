/*
 * Two strings, ON and OFF, kept as compile-time constants in a source-retained annotation.
 */
package com.kwai.theater.component.ct.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogClickType {
    String ON = "ON";
    String OFF = "OFF";

}
