/*
 * Two-state enum, OPEN or CLOSE, for the clear-screen mode.
 */
package com.kwai.theater.component.slide.detail.home.constant;

public enum ClearScreenModel {
    OPEN,
    CLOSE
}
