/*
 * Plain event object with four public mutable fields and no behaviour.
 */
package com.kwai.theater.component.api.detail.event;

public class HotBoardEvent {
    public int hotBoardId;
    public boolean isRecHot;
    public int position;
    public String tubeId;
}
