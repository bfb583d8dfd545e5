/*
 * Two-value enum whose constants, OPEN and CLOSE, carry no fields or behavior.
 */
package com.kwai.theater.component.slide.home.constant;

public enum ClearScreenModel {
    OPEN,
    CLOSE
}
