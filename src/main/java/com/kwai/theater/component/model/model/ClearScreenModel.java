/*
 * Three clear-screen modes: open, closed or translucent.
 */
package com.kwai.theater.component.model.model;

public enum ClearScreenModel {
    OPEN,
    CLOSE,
    TRANSLUCENT;

    ClearScreenModel() {
    }
}
