/*
 * Source-only string constants for two page sources; each value equals its constant name.
 */
package com.kwai.theater.component.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogPageSource {
    String THEATER_TUBE = "THEATER_TUBE";
    String HOT = "HOT";
}
