/*
 * Empty event type with no fields, so an instance carries nothing but its class.
 */
package com.kwai.theater.component.novel.read.event;

public final class HideCloseAdViewEvent {
    public HideCloseAdViewEvent() {
    }
}
