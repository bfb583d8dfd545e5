/*
 * Integer tab ids 1 to 7, each distinct; the declaration order differs from numeric order.
 */
package com.kwai.theater.component.model.conan.param;

public @interface LogTabId {
    int REC_SLIDE_TUBE = 1;
    int REC_FEED_TUBE = 3;
    int REC_HOT_BOARD = 2;
    int REC_NOVEL = 4;
    int REC_HOT_TUBE = 5;
    int REC_DRAMA_LIST = 6;
    int REC_SLIDE_GAME = 7;
}
