/*
 * Field names Full and Half are mixed case, but their values are uppercase FULL and HALF.
 */
package com.kwai.theater.component.ct.model.conan.param;

public @interface PageType {
    String Full = "FULL";
    String Half = "HALF";
}
