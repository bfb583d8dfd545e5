/*
 * Pairs each ad task state with a fixed integer code: unfinished 1, finished 2.
 */
package com.kuaishou.novel.read.ad.model;

public enum AdTaskStatus {
    UNFINISHED(1),
    FINISHED(2);

    private final int status;

    AdTaskStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return this.status;
    }
}
