/*
 * Plain holder for an event's type, success flag, message and position.
 */
package com.kwai.theater.component.api.detail.event;

public class DetailEvent {

    public int eventType;
    public boolean success;
    public String message;
    public int position;
}
