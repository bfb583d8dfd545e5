/*
 * Integer codes for blocking modes, from DEFAULT (0) up to BLOCK_AD_FREE (3).
 */
package com.kwai.theater.component.model.feed;

public @interface BlockType {
    int DEFAULT = 0;
    int BLOCK = 1;
    int AD_FREE = 2;
    int BLOCK_AD_FREE = 3;
}
