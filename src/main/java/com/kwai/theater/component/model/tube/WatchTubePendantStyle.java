/*
 * Declares integer constants 0 to 2 for pendant styles inside an annotation type.
 */
package com.kwai.theater.component.model.tube;

public @interface WatchTubePendantStyle {
    int DEFAULT = 0;
    int BAG_STYLE = 1;
    int RED_PACKET_STYLE = 2;
}
