/*
 * Two source-retained click event strings, CLICK and DOUBLE_CLICK, each equal to its field name.
 */
package com.kwai.theater.component.ct.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogClickEventType {
    String CLICK = "CLICK";
    String DOUBLE_CLICK = "DOUBLE_CLICK";
}
