/*
 * Empty marker event; receivers can only react to its type.
 */
package com.kwai.theater.component.event;

public class LastWatchEvent {
}
