/*
 * Assigns each ad style an integer type, 1 through 3, read via getType.
 */
package com.kuaishou.novel.read.ad.model;

public enum NovelAdStyle {
    COUNTDOWN(1),
    FREE(2),
    COIN(3);

    private final int type;

    NovelAdStyle(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
