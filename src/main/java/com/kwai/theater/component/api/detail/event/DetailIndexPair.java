/*
 * Holds two positions: first is the previous one, second the current one.
 */
package com.kwai.theater.component.api.detail.event;

public class DetailIndexPair {
    /**
     * 上一个position
     */
    public int first;
    /**
     * 当前position
     */
    public int second;

}
