/*
 * Declares a final class with no members, so an instance carries meaning only through its type.
 */
package com.kwai.theater.component.base.event;

public final class LastWatchViewBecomeSmall {
}
