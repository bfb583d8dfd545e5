/*
 * Marker event class with no fields or methods.
 */
package com.kwai.theater.component.search.home.event;

public final class SearchHomeEnterEvent {
}
