/*
 * Event type with no fields, so only its class carries any meaning.
 */
package com.kwai.theater.component.slide.detail.event;

public final class HideHorCoverEvent {
}
