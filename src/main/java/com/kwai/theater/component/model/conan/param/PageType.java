/*
 * Two page-size string constants; the names are mixed case while the values are upper case.
 */
package com.kwai.theater.component.model.conan.param;

public @interface PageType {
    String Half = "HALF";
    String Full = "FULL";
}
