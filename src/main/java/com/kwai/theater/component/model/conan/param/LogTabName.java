/*
 * Source-only string constants naming five tabs, each equal to its name; the HOT value also
 * appears in other constant sets.
 */
package com.kwai.theater.component.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogTabName {
    String THEATER = "THEATER";
    String HOT = "HOT";
    String BENEFITS = "BENEFITS";
    String CHASE = "CHASE";
    String MY = "MY";
}
