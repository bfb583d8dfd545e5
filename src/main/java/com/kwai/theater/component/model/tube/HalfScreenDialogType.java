/*
 * Int codes for half-screen dialog types, numbered from 1 to 3.
 */
package com.kwai.theater.component.model.tube;

public @interface HalfScreenDialogType {
    int INTRODUCTION_SELECTION = 1;
    int GRID_SELECTION = 2;
    int LANDSCAPE_GRID_SELECTION = 3;
}
