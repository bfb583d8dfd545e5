/*
 * Mutable event holder whose three public fields are written directly, since no constructor or
 * setters exist.
 */
package com.kwai.theater.component.event;

public class HotBoardEvent {
    public int hotBoardId;
    public boolean isRecHot;
    public int position;
}
