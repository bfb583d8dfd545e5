/*
 * Final empty marker event; instances carry no state beyond their type.
 */
package com.kwai.theater.component.event.iaa;

public final class EpisodeUnlockEvent {
}
