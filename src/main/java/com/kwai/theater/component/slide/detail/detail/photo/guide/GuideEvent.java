/*
 * An immutable, name-only message posted on EventBus; GuideManager matches it against each guide's
 * getEventName.
 */
package com.kwai.theater.component.slide.detail.detail.photo.guide;

public class GuideEvent {
  public final String eventName;

  public GuideEvent(String eventName) {
    this.eventName = eventName;
  }
}
