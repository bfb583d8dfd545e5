/*
 * Source-only string constants for five login channels; each value equals its constant name, so an
 * edit changes the recorded string.
 */
package com.kwai.theater.component.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogLoginChannel {
    String QUICK_PHONE = "QUICK_PHONE";
    String PHONE = "PHONE";
    String WECAHT = "WECAHT";
    String QQ = "QQ";
    String KWAI = "KWAI";
}
