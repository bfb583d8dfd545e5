/*
 * Events for a tab item, with no members beyond those of the base Event class.
 */
package com.kwai.kcmp.core.views;

import com.kwai.kcmp.core.base.event.Event;

public final class TabItemEvent
        extends Event {
}
