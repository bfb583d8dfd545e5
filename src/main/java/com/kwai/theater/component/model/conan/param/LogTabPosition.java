/*
 * Two string constants for tab positions, each equal to its name.
 */
package com.kwai.theater.component.model.conan.param;

public @interface LogTabPosition {
    String HOME = "HOME";
    String HOT = "HOT";
}
