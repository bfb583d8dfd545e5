/*
 * Source-only string constants marking a login as first or repeated; each value equals its name.
 */
package com.kwai.theater.component.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogIsAgainLogin {
    String FIRST = "FIRST";
    String AGAIN = "AGAIN";
}
